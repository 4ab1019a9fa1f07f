/*
 * Hosts the dismiss-group screen and passes the "chat_id" intent extra to DismissGroupPresenter;
 * the id is null if the extra is missing.
 */
package com.elverix.aajachat.business.chat.group.dismiss;

import com.elverix.aajachat.base.BasePresenter;
import com.elverix.aajachat.base.BasePresenterActivity;

public class DismissGroupActivity extends BasePresenterActivity {

    private String getChatId() {
        return getIntent().getStringExtra("chat_id");
    }

    @Override
    protected BasePresenter createPresenter() {
        return new DismissGroupPresenter(this, getChatId());
    }
}

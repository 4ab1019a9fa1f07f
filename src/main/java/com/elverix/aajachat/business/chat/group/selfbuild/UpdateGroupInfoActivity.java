/*
 * Reads the chat_id and group_name extras, either of which is null if absent, and hands them to a
 * CreateGroupPresenter that drives this screen.
 */
package com.elverix.aajachat.business.chat.group.selfbuild;

import com.elverix.aajachat.base.BasePresenter;
import com.elverix.aajachat.base.BasePresenterActivity;

public class UpdateGroupInfoActivity extends BasePresenterActivity {

    @Override
    protected BasePresenter createPresenter() {
        String chatId = getChatId();
        return new CreateGroupPresenter(this, chatId, getGroupName());
    }

    private String getChatId() {
        return getIntent().getStringExtra("chat_id");
    }

    private String getGroupName() {
        return getIntent().getStringExtra("group_name");
    }
}

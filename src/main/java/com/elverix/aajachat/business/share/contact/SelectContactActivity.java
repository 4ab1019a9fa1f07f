/*
 * Reads the message to forward and the text to show on success from the launching intent and
 * builds a SelectContactPresenter from them.
 */
package com.elverix.aajachat.business.share.contact;

import android.os.Bundle;

import com.elverix.aajachat.base.BasePresenterActivity;
import com.elverix.aajachat.common.dao.ChatMessage;

public class SelectContactActivity extends BasePresenterActivity<SelectContactPresenter> {

    private ChatMessage getChatMessage() {

        // Returns null when the extra is absent; the presenter's isExcluded checks for a null
        // message.
        return (ChatMessage) getIntent().getSerializableExtra("chat_message");
    }

    private String getSuccessShowContent() {

        return getIntent().getStringExtra("success_show_content");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    protected SelectContactPresenter createPresenter() {

        return new SelectContactPresenter(this, getChatMessage(), getSuccessShowContent());
    }
}

/*
 * Screen that hosts SelectGroupPresenter, handing it the message to forward and the success text
 * taken from the launching intent.
 */
package com.elverix.aajachat.business.share.group;

import android.os.Bundle;

import com.elverix.aajachat.base.BasePresenterActivity;
import com.elverix.aajachat.common.dao.ChatMessage;

/**
 * 群列表页面
 *
 */

public class SelectGroupActivity extends BasePresenterActivity<SelectGroupPresenter> {
    private ChatMessage getChatMessage() {
        return (ChatMessage) getIntent().getSerializableExtra("chat_message");
    }

    private String getSuccessContent() {
        return getIntent().getStringExtra("success_show_content");
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected SelectGroupPresenter createPresenter() {
        // Both extras are read when the presenter is created; an intent without them gives the
        // presenter null for each.
        return new SelectGroupPresenter(this, getChatMessage(), getSuccessContent());
    }
}

/*
 * Activity for a group chat's resource screen, with its behaviour delegated to a ResourcePresenter
 * built from the "chat_id" intent extra.
 */
package com.elverix.aajachat.business.chat.resource;

import android.text.TextUtils;

import com.elverix.aajachat.base.BasePresenterActivity;

public class GroupResourceActivity extends BasePresenterActivity<ResourcePresenter> {

    private String getChatId() {
        String chatId = getIntent().getStringExtra("chat_id");
        // A missing or empty extra throws, which makes presenter creation fail.
        if (TextUtils.isEmpty(chatId)) {
            throw new RuntimeException("chat id empty");
        }
        return chatId;
    }

    @Override
    public void onBackPressed() {
        // The presenter gets the first chance, for example to leave select mode; only if it
        // declines does the activity close.
        if (!presenter.handleBack()) {
            super.onBackPressed();
        }
    }

    @Override
    protected ResourcePresenter createPresenter() {
        return new ResourcePresenter(this, getChatId());
    }

}

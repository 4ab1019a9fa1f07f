package com.elverix.aajachat.business.chat.wishchat;

import com.elverix.aajachat.business.chat.basechat.BaseChatActivity;
import com.elverix.aajachat.business.chat.basechat.BaseChatPresenter;

/**
 * 许愿树聊天室
 */

public class WishChatActivity extends BaseChatActivity {

    /**
     * Builds a wish chat presenter with the navigation bean from fitContentToSystemWindows,
     * despite the method's name.
     */
    @Override
    protected BaseChatPresenter createPresenter() {
        return new WishChatPresenter(this, fitContentToSystemWindows());
    }
}

package com.elverix.aajachat.business.chat.wishchat.member;

import android.content.Context;

import com.elverix.aajachat.business.chat.basechat.ChatNavigateBean;
import com.elverix.aajachat.business.chat.basechat.presenter.GroupChatPresenter;
import com.elverix.aajachat.common.dao.ChatUser;

/**
 * 许愿树聊天室
 */

public class WishChatMemberView extends GroupChatPresenter {

    public WishChatMemberView(Context context, ChatNavigateBean chatNavigateBean, ChatCallback callback) {
        super(context, chatNavigateBean, callback);
    }

    /**
     * Left empty on purpose so that tapping a member in a wish chat does nothing.
     */
    @Override
    public void onUserClick(ChatUser user) {
        //DO NOT response user click
    }
}

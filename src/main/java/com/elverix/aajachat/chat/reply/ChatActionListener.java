/*
 * Declares the callbacks a chat message list raises toward its host for message, user, avatar,
 * selection and sharing actions. It also declares queries the list makes back to the host for the
 * group, the message count and the member count, plus a request to load more.
 */
package com.elverix.aajachat.chat.reply;

import android.view.View;

import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.common.dao.ChatMessage;
import com.elverix.aajachat.common.dao.ChatUser;
import com.elverix.aajachat.common.share.ShareChat.bean.BaseShareBean;

public interface ChatActionListener {
    void onResendFailed(ChatMessage message);

    void onStar(ChatMessage message);

    void onUserClick(ChatUser user);

    void onShareSelect(BaseShareBean shareBean);

    void onCacheMessage(ChatMessage message);

    GroupBean getGroup();

    void onAvatarClick();

    void onAvatarLongClick();

    void onUserLongPress(ChatUser user);

    void onQuickForward(ChatMessage message);

    void onTranslate(ChatMessage message);

    void onQuickDownload(ChatMessage message);

    void onMessageLongPress(ChatMessage message, View view);

    void onSelectMessage(ChatMessage message);

    int getMessageCount();

    void onLoadMore();

    int getMemberCount();
}

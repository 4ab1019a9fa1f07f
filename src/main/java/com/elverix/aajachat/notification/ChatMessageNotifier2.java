/*
 * Decides how a chat message of push type 2 or 16 reaches the user. handleMessage drops a message
 * that is null, has no user, belongs to a chat ChatUserManager lacks (unless it is a wishing-tree
 * message) or to a no-disturb chat, and drops a wishing-tree message while the wishing-tree
 * session list is on top. In the foreground it calls showMessageBanner, playMessageSound and
 * vibrateForMessage in turn, and each of these checks its own setting. In the background the
 * message goes only to PushNotifier.scheduleChatPush. The banner becomes a system notification
 * when notifications are allowed, and an in-app session popup otherwise.
 */
package com.elverix.aajachat.notification;

import com.elverix.aajachat.a.a.c.MessagePreviewText;
import com.elverix.aajachat.base.ActivityTracker;
import com.elverix.aajachat.business.wishingtree.session.WishingTreeSessionListActivity;
import com.elverix.aajachat.chat.session2.ChatSessionManager;
import com.elverix.aajachat.chat.user.ChatUserManager;
import com.elverix.aajachat.common.dao.ChatMessage;
import com.elverix.aajachat.common.dao.ChatSession;
import com.elverix.aajachat.notification.push.PushNotifier;

class ChatMessageNotifier2 implements MessageHandler {

    /**
     * A banner is skipped when its chat is the open chat, when the main activity is on top while
     * NotifyStatus.foregroundFlag is 0, when message banners are switched off, or when no session
     * exists for the chat id.
     */
    private void showMessageBanner(ChatMessage chatMessage) {
        if (chatMessage.getUser() == null) return;
        if (ChatSessionManager.getInstance().isCurrentChat(chatMessage.getChatId())) {
            return;
        }
        if (ActivityTracker.isMainActivityTop() && NotifyStatus.foregroundFlag == 0) {
            return;
        }
        if (!NotifySettings.isMsgBannersEnabled()) {
            return;
        }
        final ChatSession chatSession = ChatSessionManager.getInstance().getSession(chatMessage.getChatId());
        if (chatSession == null) return;
        // The preview is built from the message type and content, so it can differ from the raw
        // content.
        String preView = MessagePreviewText.formatPreviewPrefix(chatMessage.getType(), chatMessage.getContent());
        // The in-app popup is used only when the app may not post system notifications.
        if (NotifyManager2.isNotificationEnabled()) {
            PushNotifier.showChatNotification(chatSession.getChatId(), chatSession.getIcon(), chatSession.getName(), chatSession.getLastMsgId(), preView);
        } else {
            // The unread count is added only above one. For example, 3 unread and preview "hi"
            // give "[3]hi", while 1 unread leaves "hi".
            if (chatSession.getUnreadNum() > 1) {
                preView = "[" + chatSession.getUnreadNum() + "]" + preView;
            }
            NotifyManager2.showSessionBanner(chatSession, preView);
        }
    }

    @Override
    public void handleMessage(int pushType, ChatMessage chatMessage) {
        if (chatMessage == null || chatMessage.getUser() == null) return;
        // Wishing-tree messages pass this check even for chats unknown to ChatUserManager.
        if (!ChatUserManager.getInstance().hasChat(chatMessage.getChatId()) && !chatMessage.isWishingTreeType()) {
            return;
        }
        if (ChatSessionManager.getInstance().isNoDisturb(chatMessage.getChatId())) {
            return;
        }
        if (chatMessage.isWishingTreeType() && ActivityTracker.getTopActivity() instanceof WishingTreeSessionListActivity) {
            return;
        }
        // Sound and vibration are only given in the foreground, and the background path schedules
        // a push instead.
        if (ActivityTracker.isForeground()) {
            showMessageBanner(chatMessage);
            playMessageSound(chatMessage);
            vibrateForMessage();
        } else {
            PushNotifier.scheduleChatPush(chatMessage);
        }
    }

    private void playMessageSound(ChatMessage chatMessage) {
        // No sound plays for the chat that is currently open, even with the sound setting on.
        if (NotifySettings.isMsgSoundEnabled() && !ChatSessionManager.getInstance().isCurrentChat(chatMessage.getChatId())) {
            NotifyManager2.playReceiveSound();
        }
    }

    private void vibrateForMessage() {
        if (NotifySettings.isMsgVibrateEnabled()) {
            NotifyManager2.vibrateNotify();
        }
    }

    @Override
    public boolean acceptsType(int pushType) {
        if (pushType == 2 || pushType == 16) {
            return true;
        }
        return false;
    }
}

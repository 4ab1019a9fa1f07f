/*
 * Turns incoming chat messages of types 2 and 16 into alerts. handleMessage drops messages with no
 * user, chats for which ChatUserManager.hasChat is true, wishing-tree messages and no-disturb
 * chats. The rest go to a scheduled push when the app is in the background. Otherwise they go to
 * notifyNewMessage, a receive sound and a vibration, each gated by the group settings in
 * NotifySettings.
 */
package com.elverix.aajachat.notification;

import com.elverix.aajachat.base.ActivityTracker;
import com.elverix.aajachat.common.dao.ChatMessage;
import com.elverix.aajachat.common.dao.ChatSession;
import com.elverix.aajachat.common.dao.ChatUser;
import com.elverix.aajachat.a.a.c.MessagePreviewText;
import com.elverix.aajachat.notification.push.PushNotifier;
import com.elverix.aajachat.chat.session2.ChatSessionManager;
import com.elverix.aajachat.chat.user.ChatUserManager;

class ChatMessageNotifier implements MessageHandler {

    @Override
    public boolean acceptsType(int type) {
        return type == 2 || type == 16;
    }

    @Override
    public void handleMessage(int type, ChatMessage message) {
        if (message == null || message.getUser() == null) {
            return;
        }
        if (ChatUserManager.getInstance().hasChat(message.getChatId())) {
            return;
        }
        if (message.isWishingTreeType()) {
            return;
        }
        if (ChatSessionManager.getInstance().isNoDisturb(message.getChatId())) {
            return;
        }

        if (!ActivityTracker.isForeground()) {
            PushNotifier.scheduleChatPush(message);
        } else {
            notifyNewMessage(message);
            refreshBadgeIfUnread(message);
            playAlertIfNeeded();
        }
    }

    private void refreshBadgeIfUnread(ChatMessage message) {
        if (NotifySettings.isGroupSoundEnabled()){
            // Plays no sound while the chat is the current (open) one, the same condition that
            // suppresses the banner.
            if (!ChatSessionManager.getInstance().isCurrentChat(message.getChatId())) {
                 NotifyManager2.playReceiveSound();
            }
        }
    }

    private void playAlertIfNeeded() {
        // Vibrates on every foreground message that gets this far, unlike the sound, which skips
        // the open chat.
        if (NotifySettings.isGroupVibrateEnabled()){
            NotifyManager2.vibrateNotify();
        }
    }

    private void notifyNewMessage(ChatMessage message) {
        ChatUser user = message.getUser();
        if (user == null) {
            return;
        }
        // Messages for the chat currently open never raise a banner or notification.
        if (ChatSessionManager.getInstance().isCurrentChat(message.getChatId())) {
            return;
        }
        // A banner is shown only when the main activity is not on top, or when
        // NotifyStatus.foregroundFlag is nonzero.
        if (!ActivityTracker.isMainActivityTop() || NotifyStatus.foregroundFlag != 0) {
            if (NotifySettings.isGroupBannersEnabled()) {
                ChatSession session = ChatSessionManager.getInstance().getSession(message.getChatId());
                if (session == null) {
                    return;
                }
                // The preview is the sender's name, a colon and the formatted message text.
                String contentPreview = user.getUserName() + ": " + MessagePreviewText.formatPreviewPrefix(message.getType(), message.getContent());
                if (NotifyManager2.isNotificationEnabled()) {
                    PushNotifier.showChatNotification(session.getChatId(), session.getIcon(), session.getName(), session.getLastMsgId(), contentPreview);
                } else {
                    // Without system notifications an in-app banner is used, prefixed with the
                    // unread count once it exceeds one: unread 3 gives "[3]name: text", unread 1
                    // gives just "name: text".
                    NotifyManager2.showSessionBanner(session, session.getUnreadNum() > 1 ? "[" + session.getUnreadNum() + "]" + contentPreview : contentPreview);
                }
            }

        }
    }


}

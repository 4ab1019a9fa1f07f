package com.elverix.aajachat.notification;

import com.elverix.aajachat.base.ActivityTracker;
import com.elverix.aajachat.chat.session2.ChatSessionManager;
import com.elverix.aajachat.chat.user.ChatUserManager;
import com.elverix.aajachat.common.dao.ChatMessage;

/**
 * Plays the send sound for group pushes of type 4, and only while the app is in the foreground.
 * Null messages, messages without a user and no-disturb chats are skipped. A chat known to
 * ChatUserManager is gated by the message sound setting. Any other chat is gated by the group
 * sound setting.
 */
class GroupMessageNotifier implements MessageHandler {

    @Override
    public void handleMessage(int pushType, ChatMessage chatMessage) {
        if (chatMessage == null || chatMessage.getUser() == null) {
            return;
        }
        if (!ActivityTracker.isForeground()) {
            return;
        }
        // Muted chats make no sound here.
        if (ChatSessionManager.getInstance().isNoDisturb(chatMessage.getChatId())) {
            return;
        }
        // Both branches play the same send sound and differ only in which setting allows it.
        if (ChatUserManager.getInstance().hasChat(chatMessage.getChatId())) {
            if (NotifySettings.isMsgSoundEnabled()) {
                NotifyManager2.playSendSound();
            }
        } else if (NotifySettings.isGroupSoundEnabled()) {
            NotifyManager2.playSendSound();
        }
    }

    @Override
    public boolean acceptsType(int pushType) {
        if (pushType == 4) {
            return true;
        }
        return false;
    }
}

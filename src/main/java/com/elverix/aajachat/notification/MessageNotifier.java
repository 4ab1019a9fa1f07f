/*
 * Alerts for incoming messages of type 9, skipping chat type 1 and any message id that
 * PushDeduplicator already holds. In the background the message becomes a scheduled push. In the
 * foreground its id is recorded first, so a repeat delivery is dropped, and then a user banner is
 * posted through TaskScheduler while sound and vibration follow the message settings.
 */
package com.elverix.aajachat.notification;

import lib.shared.base.util.thread.scheduler.TaskScheduler;

import com.elverix.aajachat.base.ActivityTracker;
import com.elverix.aajachat.common.dao.ChatMessage;
import com.elverix.aajachat.common.dao.ChatUser;
import com.elverix.aajachat.notification.push.PushDeduplicator;
import com.elverix.aajachat.notification.push.PushNotifier;

public class MessageNotifier implements MessageHandler {

    @Override
    public boolean acceptsType(int type) {
        return type == 9;
    }

    @Override
    public void handleMessage(int type, ChatMessage message) {
        if (message == null || message.getUser() == null) {
            return;
        }
        if (message.getChatType() == 1) {
            return;
        }
        if (PushDeduplicator.isRecorded(message.getMsgId())) {
            return;
        }
        if (!ActivityTracker.isForeground()) {
            // The background path records no id, so the same message can still be handled again
            // once the app is in the foreground.
            PushNotifier.scheduleChatPush(message);
        } else {
            PushDeduplicator.record(message.getMsgId());
            showMessageNotification(message);
            playReceiveSoundIfEnabled();
            vibrateIfEnabled();
        }
    }

    private void vibrateIfEnabled() {
        if (NotifySettings.isMsgVibrateEnabled()) {
            NotifyManager2.vibrateNotify();
        }
    }

    private void playReceiveSoundIfEnabled() {
        if (NotifySettings.isMsgSoundEnabled()) {
            NotifyManager2.playReceiveSound();
        }
    }

    private void showMessageNotification(ChatMessage message) {
        TaskScheduler.schedule(2, new Runnable() {
            public void run() {
                ChatUser user = message.getUser();
                NotifyManager2.showUserBanner(message.getChatId(), message.getContent(), user);
            }
        });
    }
}

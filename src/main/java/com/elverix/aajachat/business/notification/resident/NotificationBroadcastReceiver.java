package com.elverix.aajachat.business.notification.resident;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Takes the prev and next buttons of the resident group notification and moves its rotation.
 * Joining the shown group goes through EntranceActivity instead.
 */
public class NotificationBroadcastReceiver extends BroadcastReceiver {

    /**
     * These must match the actions on the notification's button intents; any other action is
     * ignored.
     */
    static final String ACTION_PREV = "android.intent.aajachat.notification.prev";
    static final String ACTION_NEXT = "android.intent.aajachat.notification.next";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Comparing from the constant side makes a null action simply match nothing.
        if (ACTION_PREV.equals(action)) {
            ResidentNotificationManager.getInstance().previousGroup();
        } else if (ACTION_NEXT.equals(action)) {
            ResidentNotificationManager.getInstance().nextGroup();
        }
    }
}

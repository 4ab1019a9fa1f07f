/*
 * Runs when the reset dialog's item fires after a first failed attempt. It opens the lock app
 * screen for the action's group with argument 2, unless the runnable's activity already is a
 * LockAppActivity.
 */
package com.elverix.aajachat.common.user.reward;

import com.elverix.aajachat.business.lockapp.LockAppActivity;
import com.elverix.aajachat.groupcard.ActionCallback;
import com.elverix.aajachat.navigation.ActivityNavigator;

class WhatsAppCallback implements ActionCallback {
    final WhatsAppClickListener listener;

    WhatsAppCallback(WhatsAppClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAction() {
        WhatsAppRunnable runnable = listener.runnable;
        if (!(runnable.activity instanceof LockAppActivity)) {
            ActivityNavigator.openLockApp(runnable.activity, runnable.action.group, 2);
        }
    }
}

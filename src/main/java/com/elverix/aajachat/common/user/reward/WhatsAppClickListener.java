/*
 * Handles a click on the confirm-join dialog that WhatsAppRunnable shows. The day's failure count
 * chooses the path. On the first click of a day it increments the count and shows a reset dialog
 * whose action is WhatsAppCallback. On later clicks it opens the lock app screen directly, unless
 * the activity already is a LockAppActivity.
 */
package com.elverix.aajachat.common.user.reward;

import android.view.View;

import com.elverix.aajachat.business.lockapp.LockAppActivity;
import com.elverix.aajachat.dialog3.GroupDialogs;
import com.elverix.aajachat.dialog3.DialogInfoFactory;
import com.elverix.aajachat.navigation.ActivityNavigator;

class WhatsAppClickListener implements View.OnClickListener {
    final WhatsAppRunnable runnable;

    WhatsAppClickListener(WhatsAppRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onClick(View view) {
        // A count of 0 shows the reset dialog and becomes 1; a count of 1 or more opens the screen
        // directly. The key includes the date, so a new day starts at 0.
        if (runnable.action.getFailCount() < 1) {
            runnable.action.incrementFailCount();
            GroupDialogs.showCustom(runnable.activity,
                    DialogInfoFactory.createResetItem(
                            runnable.activity,
                            new WhatsAppCallback(this)));
        } else if (!(runnable.activity instanceof LockAppActivity)) {
            ActivityNavigator.openLockApp(runnable.activity, runnable.action.group, 2);
        }
    }
}

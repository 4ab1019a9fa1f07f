package com.elverix.aajachat.common.user.reward;

import android.app.Activity;
import android.app.Dialog;

import com.elverix.aajachat.analytics.EventTracker;
import com.elverix.aajachat.dialog3.CommonDialogBinder;
import com.elverix.aajachat.dialog3.DialogPresets;

/**
 * Shows the notice dialog after the 500 ms delay and logs the show event, unless the activity is
 * finishing or destroyed.
 */
class WhatsAppRunnable implements Runnable {
    final WhatsAppGroupAction action;
    final Activity activity;

    WhatsAppRunnable(WhatsAppGroupAction action, Activity activity) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        Dialog dialog = CommonDialogBinder.create(activity);
        CommonDialogBinder.bind(dialog, DialogPresets.confirmJoinDialog(dialog, new WhatsAppClickListener(this)));
        dialog.show();
        EventTracker.feedbackShow();
    }
}

/*
 * Links the end of a FlipTicketView animation to the dialog's delayed close, keeping the
 * ShowListener and DialogInterface that DismissRunnable reads when it runs.
 */
package com.elverix.aajachat.dialog3;

import android.content.DialogInterface;

import lib.shared.base.util.thread.scheduler.TaskScheduler;

import com.elverix.aajachat.ui.reward.FlipTicketView;

class DelayedDismissCallback implements FlipTicketView.AnimationEndCallback {
    final ShowListener outer;
    final DialogInterface dialogInterface;

    DelayedDismissCallback(ShowListener outer, DialogInterface dialogInterface) {
        this.outer = outer;
        this.dialogInterface = dialogInterface;
    }

    @Override
    public void onAnimationEnd() {
        // DismissRunnable is not run at once but handed to TaskScheduler with a 500 delay.
        TaskScheduler.schedule(2, new DismissRunnable(this), 500L);
    }
}

/*
 * Shows a reward dialog after a scheduled delay, unless a stored preference records an opt-out.
 * Construction applies the base class's aaja setting at once, before any dialog. The preference is
 * read when the scheduled task runs, not when show is called. Any dismissal of the dialog sets the
 * user's aaja value to 5.
 */
package com.elverix.aajachat.common.user.reward;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import lib.shared.base.util.thread.scheduler.TaskScheduler;

import com.aajachat.R;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.common.user.UserManager;
import com.elverix.aajachat.common.user.dialog.RewardDialogView;

import app.prefs.SpUtil;

/**
 * Shown until the user opts out with the not-show button.
 */

public class DailyRewardAction extends RewardAction {
    public DailyRewardAction(int aaja, boolean enable) {
        super(aaja, enable);
        // This runs at construction, so the aaja value is set or added even if show is never
        // called or the dialog is suppressed.
        applySetting();
    }

    private void showDialog(final Activity activity) {
        // The default is true, so the dialog keeps showing until markHidden writes false.
        if (!shouldShow()) {
            return;
        }

        final Dialog dialog = new Dialog(activity, R.style.DialogCommonTheme);
        RewardDialogView logoutDialogView = new RewardDialogView(activity);
        dialog.setContentView(logoutDialogView);
        logoutDialogView.setButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        logoutDialogView.setNotShowListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The opt-out is written before dismiss, so it is stored by the time onDismiss
                // runs.
                markHidden();
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Reached from either button and from cancelling, so the value 5 is set whichever
                // way the dialog closed.
                UserManager.getInstance().setAajaValue(5);
            }
        });
        dialog.show();
    }

    private void markHidden() {
        SpUtil.putBoolean(AajaChatApplication.getAppContext(), "is_show_daily_reward_dialog", false);
    }

    @Override
    public void show(final Activity activity) {
        // Delayed by 100 on the scheduler; shouldShow is checked inside showDialog at that later
        // time.
        TaskScheduler.schedule(2, new Runnable() {
            @Override
            public void run() {
                showDialog(activity);
            }
        }, 100);
    }

    private boolean shouldShow() {
        return SpUtil.getBoolean(AajaChatApplication.getAppContext(), "is_show_daily_reward_dialog", true);
    }

}

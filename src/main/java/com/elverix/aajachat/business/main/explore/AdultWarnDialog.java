/*
 * Shows a one-time age confirmation dialog and reports the user's choice through local broadcasts.
 * A stored boolean preference records acceptance, and showDialog returns early once that flag is
 * set or while this instance's dialog is still on screen. The accept button sets the flag, so the
 * dialog stops appearing. The deny button only broadcasts, so the dialog shows again on the next
 * call. The show and dismiss callbacks broadcast blur-change intents, so a receiver elsewhere can
 * blur and unblur the content behind the dialog.
 */
package com.elverix.aajachat.business.main.explore;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.prefs.SpUtil;

import com.aajachat.R;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.analytics.EventTracker;
import com.elverix.aajachat.dialog2.DialogBuilder;
import com.elverix.aajachat.dialog2.DialogConfig;
import com.elverix.aajachat.dialog2.DialogFactory;

class AdultWarnDialog {

    private Dialog     adultDialog;

    /**
     * Marks the warning as accepted. The accept button's listener calls this same method.
     */
    static void acceptWarn() {
        saveWarnShown();
    }

    private static boolean isWarnShown() {
        return SpUtil.getBoolean(AajaChatApplication.getAppContext(), "adult_warn_dialog_show", false);
    }

    private static void saveWarnShown() {
        SpUtil.putBoolean(AajaChatApplication.getAppContext(), "adult_warn_dialog_show", true);
    }

    void showDialog(Context context) {
        // The stored flag is checked first, so after acceptance no dialog is built at all.
        if (isWarnShown()) {
            return;
        }

        // Stops a second dialog from stacking on top when showDialog runs again while one is open,
        // for example on a later resume of the explore page.
        if (adultDialog != null && adultDialog.isShowing()) {
            return;
        }

        adultDialog = DialogBuilder.createThemedDialog(context, R.style.DialogTransparentTheme);
        DialogConfig dialogConfig = DialogFactory.createAdultWarnDialog(adultDialog, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                acceptWarn();
                EventTracker.age18Yes();
                // The accept result goes out after the flag is saved, so any receiver that checks
                // the preference already sees it set.
                sendLocalBroadcast("com.elverix.aajachat.adult_dialog_result", "adult_dialog_action", "accept");
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.age18No();
                sendLocalBroadcast("com.elverix.aajachat.adult_dialog_result", "adult_dialog_action", "deny");
            }
        }, new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                EventTracker.age18Show();
                sendLocalBroadcast("com.elverix.aajachat.change_blur", "blur_change_action", "show_blur");
            }
        }, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        sendLocalBroadcast("com.elverix.aajachat.change_blur", "blur_change_action", "hide_blur");
                    }
                });

        DialogBuilder.bindDialog(context, adultDialog, dialogConfig);
        adultDialog.show();

    }

    /**
     * Sends through LocalBroadcastManager on the application context, so only in-process receivers
     * registered for the action get the intent. The single string extra carries the result.
     */
    private void sendLocalBroadcast(String actionName, String actionKey, String actionVal) {
        Intent intent = new Intent(actionName);
        intent.putExtra(actionKey, actionVal);
        LocalBroadcastManager.getInstance(AajaChatApplication.getAppContext()).sendBroadcast(intent);
    }
}

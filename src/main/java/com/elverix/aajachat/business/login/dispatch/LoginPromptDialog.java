/*
 * Shows a full-screen dialog that can't be cancelled, built around LoginPromptView, asking the
 * user to log in. It offers a close button and a quick guest-login button, and each dialog shown
 * logs a guest user_popup event.
 */
package com.elverix.aajachat.business.login.dispatch;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import app.util.ScreenUtils;
import com.aajachat.R;
import com.elverix.aajachat.analytics.EventTracker;
import com.elverix.aajachat.login.guest.GuestLogin;

class LoginPromptDialog {

    static void show(Context context) {
        show(context, "");
    }


    static void show(Context context, String hintContent) {
        // Nothing is shown for a null or finishing context. Any other context must be an Activity,
        // because it is cast here before the dialog is built.
        if (context == null || ((Activity)context).isFinishing()) {
            return;
        }
        final Dialog dialog = new Dialog(context, R.style.DialogCommonTheme);
        LoginPromptView loginView = new LoginPromptView(context);
        // An empty hint keeps the view's default login_back_hint text.
        if (!TextUtils.isEmpty(hintContent)) {
            loginView.setHintText(hintContent);
        }
        dialog.setContentView(loginView, new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight()));
        configureDialog(dialog);
        bindListeners(context, dialog, loginView);
        dialog.show();
        EventTracker.userLogin("guest", "login", "user_popup");
    }


    private static void bindListeners(final Context context, final Dialog dialog, LoginPromptView loginView) {
        loginView.setCloseButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        loginView.setFastLoginListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guest login starts without dismissing the dialog, so closing it is left to the
                // close button.
                GuestLogin.loginAsGuest(context, "dialog_guest");
            }
        });
    }

    private static void configureDialog(Dialog dialog) {
        // Neither the back key nor a touch outside dismisses the dialog, so the close button is
        // its only built-in way out.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }
}

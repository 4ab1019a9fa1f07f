/*
 * Shows a full-screen one-tap login dialog for a number read from the device and reports the
 * outcome through PhoneLoginDialogListener. The outcome is held in three static fields that
 * initState resets on every show, so only the most recently shown dialog is tracked. Tapping the
 * phone button marks a login and calls onPhoneNumberConfirmed. Every other dismissal, whether by
 * the close icon, the back key or the other-login text, ends in onPhoneDialogDismissed, with
 * phoneOtherSelected marking the other-login case. Both paths strip the matched dial code from the
 * number.
 */
package com.elverix.aajachat.business.login.dispatch;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import app.util.ScreenUtils;

import com.aajachat.R;
import com.elverix.aajachat.countrypicker.CountryPicker;
import com.elverix.aajachat.countrypicker.data.CountryInfo;
import com.elverix.aajachat.analytics.EventTracker;

public class PhoneLoginDialog {
    private static boolean phoneLoginSelected = false;
    private static boolean phoneOtherSelected = false;
    private static CountryInfo pendingAccount = null;

    public interface PhoneLoginDialogListener {
        void onPhoneNumberConfirmed(CountryInfo countryInfo, String phoneInfo);

        void onPhoneDialogDismissed(boolean otherLogin, CountryInfo countryInfo, String phoneInfo);
    }

    static Dialog show(final Context context, final String phone_info, final PhoneLoginDialogListener listener) {
        final Dialog loginDialog = new Dialog(context, R.style.DialogCommonTheme);

        PhoneLoginDialogView dialogContent = new PhoneLoginDialogView(context, phone_info);
        loginDialog.setContentView(dialogContent, new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight()));
        // Must run before the dialog is shown and before any click, because the handlers and the
        // dismiss listener read the fields it resets.
        initState(phone_info);

        bindPhoneDialogButtons(loginDialog, dialogContent, phone_info, listener);
        bindDismissListener(loginDialog, listener, phone_info);
        loginDialog.show();
        EventTracker.threeLoginOnetapShow();
        return loginDialog;
    }

    private static void bindPhoneDialogButtons(final Dialog dialog, final PhoneLoginDialogView view,
                                               final String phoneInfo, final PhoneLoginDialogListener listener) {
        view.setCloseButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        view.setPhoneLoginListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Android delivers the dismiss listener through a posted message, so it runs after
                // this handler returns and sees phoneLoginSelected as true, which suppresses
                // onPhoneDialogDismissed.
                dialog.dismiss();
                phoneLoginSelected = true;
                // With no matched country, the number is passed through whole; otherwise every
                // occurrence of the dial code is removed.
                String phoneNumber = (pendingAccount == null) ? phoneInfo :
                        phoneInfo.replace(pendingAccount.dialCode, "");
                listener.onPhoneNumberConfirmed(pendingAccount, phoneNumber);
                EventTracker.threeLoginOnetapLogin();
            }
        });

        view.setPhoneOtherLoginListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Setting this flag makes the later dismiss callback report otherLogin as true,
                // which stops LoginPage from adopting the dialog's country and number.
                phoneOtherSelected = true;
            }
        });
    }

    private static void bindDismissListener(final Dialog dialog, final PhoneLoginDialogListener listener, final String phoneInfo) {
        // The back key closes the dialog and goes through the same dismiss listener, but touches
        // outside the box are ignored.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!phoneLoginSelected) {
                    String phoneNumber = (pendingAccount == null) ? phoneInfo :
                            phoneInfo.replace(pendingAccount.dialCode, "");
                    listener.onPhoneDialogDismissed(phoneOtherSelected, pendingAccount, phoneNumber);
                }
            }
        });
    }

    private static void initState(String phoneInfo) {
        phoneOtherSelected = false;
        phoneLoginSelected = false;
        // Stays null when no country matches the number, and the listeners then receive a null
        // country.
        pendingAccount = CountryPicker.findByDialCode(phoneInfo);
    }
}

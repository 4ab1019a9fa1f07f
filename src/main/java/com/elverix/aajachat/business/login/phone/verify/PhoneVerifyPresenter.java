/*
 * Drives the phone verification screen by owning a VerifyCodeView and an SmsVerifyHelper and
 * routing between them. Once the view is ready it starts listening for incoming SMS and asks the
 * helper to send a code. A code typed in, read from an SMS, or confirmed in a dialog ends in
 * submitCode, which checks it and starts the phone login. Login results either open the register
 * info screen or close the login pages. The extra login icons hand off to the guest, Facebook or
 * WhatsApp flows. onViewDestroyed undoes this setup by unregistering the receiver, cancelling the
 * helper and stopping the countdown.
 */
package com.elverix.aajachat.business.login.phone.verify;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.view.View;

import app.device.info.SystemInfo;
import app.permission.PermissionCallback;
import app.permission.PermissionChecks;
import app.permission.PermissionGroups;
import app.permission.PermissionsManager;
import lib.shared.base.util.thread.scheduler.TaskScheduler;
import lib.base.ui.toast.ToastUtils;

import com.elverix.aajachat.base.BasePresenter;
import com.elverix.aajachat.common.user.account.UserAccountBean;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.login.SmsVerifyHelper;
import com.elverix.aajachat.login.facebook.FbLoginHelper;
import com.elverix.aajachat.login.guest.GuestLogin;
import com.elverix.aajachat.config.AppSettings;
import com.elverix.aajachat.dialog2.DialogBuilder;
import com.elverix.aajachat.dialog2.DialogConfig;
import com.elverix.aajachat.dialog2.DialogFactory;
import com.elverix.aajachat.common.ui.loading.DialogManager;
import com.elverix.aajachat.navigation.ActivityNavigator;
import com.elverix.aajachat.navigation.ActivityStackUtil;
import com.elverix.aajachat.analytics.EventTracker;

import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Each cast of context to Activity below assumes the presenter was built with an Activity, as
 * PhoneVerifyActivity does by passing itself.
 */
class PhoneVerifyPresenter extends BasePresenter implements VerifyCodeView.VerifyCodeListener, SmsVerifyHelper.SmsVerifyListener {

    private String countryCode;
    private String phoneNumber;
    private VerifyCodeView verifyView;
    private SmsVerifyHelper loginManager;
    /**
     * Stays null until SMS permission is granted and registerSmsReceiver runs.
     */
    private SmsCodeReceiver smsReceiver;

    PhoneVerifyPresenter(Context context, String countryCode, String phoneNumber) {
        super(context);
        this.countryCode = countryCode;
        this.phoneNumber = phoneNumber;
        this.verifyView = new VerifyCodeView(context, countryCode, phoneNumber, this);
        this.loginManager = new SmsVerifyHelper(this);
    }

    @Override
    public void onFastLoginClick() {
        // In the code shown, the loading dialog opened here is dismissed only in onLoginSuccess
        // and onLoginError.
        DialogManager.showLoading((Activity) context);
        GuestLogin.loginAsGuest(context, "verify");
    }

    @Override
    public void onFacebookLoginClick() {
        FbLoginHelper.loginByFacebook((Activity) context, "verify", this);
    }

    @Override
    public void onWhatsappLoginClick() {
        ActivityNavigator.openWhatsAppEnterPhone(context);
    }

    @Override
    public View getContentView() {
        return verifyView;
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        startSmsListening();

        // The cancelled flag is cleared before sendCode, undoing the true that onViewDestroyed
        // sets.
        loginManager.setCancelled(false);
        loginManager.sendCode(countryCode, phoneNumber);
        EventTracker.threeLoginTest();
    }

    @Override
    public void onViewDestroyed() {
        super.onViewDestroyed();
        unregisterSmsReceiver();

        loginManager.setCancelled(true);
        verifyView.stopCountdown();
    }

    @Override
    public void onViewPaused() {
        super.onViewPaused();
        verifyView.showKeyboard();
    }

    @Override
    public void onResendClick() {
        loginManager.sendCode(countryCode, phoneNumber);
    }

    @Override
    public void submitCode(String code) {
        // Codes arrive from three paths: the input reaching four characters, the SMS receiver, and
        // the dialog's dismiss listener. A code the helper rejects only produces an error toast.
        if (loginManager.isVerifyCodeValid(code)) {
            ToastUtils.showInfo(context, "login ...");
            loginManager.login(countryCode, phoneNumber);
        } else {
            ToastUtils.showError(context, "sms code is wrong");
        }
    }

    @Override
    public void onLoginSuccess(UserAccountBean account) {
        DialogManager.dismissLoading((Activity) context);

        // A new user whose nickname is empty or starts with "guest" in any case goes to the
        // register info screen; for example, "Guest_123" lowercases to "guest_123". Every other
        // user leaves the login pages.
        if (UserAccountManager.getInstance().isNewUser()
                && (TextUtils.isEmpty(account.mNickName) || account.mNickName.toLowerCase().startsWith("guest"))) {
            ActivityNavigator.openRegisterInfo(context, "phone");
        } else {
            ActivityStackUtil.finishLoginPages();
        }
        EventTracker.identifyingCodeSuccess("phone");
    }

    @Override
    public void onLoginError(String error) {
        DialogManager.dismissLoading((Activity) context);
        ToastUtils.showError(context, error);
        EventTracker.identifyingCodeFail("phone");
    }

    @Override
    public void onSendError(String error) {
        ToastUtils.showError(context, error);
    }

    // Shows the received code in a dialog; for +91 numbers only when the setting allows it, and after a delay
    @Override
    public void onVerifyCodeReceived(final String code) {
        // The dialog is scheduled when countryCode is not a substring of "+91" or when
        // isChinaRegion() is true. For "+44" the first test passes and the delay is 0. For "+91"
        // it needs isChinaRegion() and then waits 25 seconds.
        if (!"+91".contains(countryCode) || AppSettings.isChinaRegion()) {
            if (!SystemInfo.isActivityFinishing(context)) {
                // resendTask is one shared instance, so any pending run is cancelled before
                // setData overwrites the code it would show.
                TaskScheduler.cancel(resendTask);
                resendTask.setData(code);
                TaskScheduler.schedule(2, resendTask, getSmsTimeoutMillis());
            }
        }
    }

    /**
     * Returns 25,000 ms when countryCode is a substring of "+91" and 0 otherwise.
     */
    private long getSmsTimeoutMillis() {
        if ("+91".contains(countryCode)) {
            return TimeUnit.SECONDS.toMillis(25);
        } else {
            return 0L;
        }
    }

    private TaskScheduler.Task resendTask = new TaskScheduler.Task() {
        @Override
        public void run() {
            // The run can fire up to 25 seconds after scheduling, so it returns early if the
            // activity has started finishing in the meantime.
            if (((Activity) context).isFinishing()) {
                return;
            }
            String code = (String) this.getData();
            final Dialog dialog = DialogBuilder.createDialog(context);
            // Any dismissal of the dialog fills the input and submits the code taken from the task
            // data when the task ran.
            DialogConfig config = DialogFactory.createDigitCodeDialog(dialog, code, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface di) {
                    verifyView.setSmsCode(code);
                    submitCode(code);
                    EventTracker.identifyingCodeEnsure("phone");
                }
            });
            DialogBuilder.bindDialog(context, dialog, config);
            dialog.show();
            EventTracker.identifyingCodeDialogShow("phone");
        }
    };

    private void startSmsListening() {
        if (!PermissionChecks.hasSmsPermission(context)) {
            // If SMS permission is denied, nothing is registered and smsReceiver stays null. The
            // code must then be typed or come through the dialog.
            PermissionsManager.getInstance().request((Activity) context, PermissionGroups.SMS_PERMISSIONS, new PermissionCallback() {
                @Override
                public void onGranted() {
                    registerSmsReceiver();
                }

                @Override
                public void onDenied(String[] permissions) {
                }
            });
        } else {
            registerSmsReceiver();
        }
    }

    private void registerSmsReceiver() {
        smsReceiver = new SmsCodeReceiver();
        IntentFilter intentFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        // Priority 1000 places this receiver ahead of lower-priority receivers of the ordered SMS
        // broadcast.
        intentFilter.setPriority(1000);
        context.registerReceiver(smsReceiver, intentFilter);
    }

    private void unregisterSmsReceiver() {
        // The null check covers the case where permission was never granted, so no receiver was
        // ever registered.
        if (smsReceiver != null)
            context.unregisterReceiver(smsReceiver);
    }

    private class SmsCodeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {
                Bundle bundle = intent.getExtras();
                Object pdus[] = (Object[]) bundle.get("pdus");
                // A broadcast may carry several PDUs. Each is decoded on its own, and the loop
                // stops at the first message that contains digits, filling in and submitting that
                // code.
                for (Object pdu : pdus) {
                    byte[] mpdu = (byte[]) pdu;
                    SmsMessage sms = SmsMessage.createFromPdu(mpdu);
                    String smsBody = sms.getDisplayMessageBody();
                    String verifyCode = extractSmsCode(smsBody);
                    if (!TextUtils.isEmpty(verifyCode)) {
                        verifyView.setSmsCode(verifyCode);
                        submitCode(verifyCode);
                        break;
                    }
                }
            }
        }

        // Takes the first run of digits in the message as the code
        private String extractSmsCode(String smsText) {
            Pattern pattern = Pattern.compile("[0-9]+");
            Matcher matcher = pattern.matcher(smsText);
            // For "Your code is 4821, valid 10 min" the first match is "4821". A message with no
            // digits returns an empty string, which the caller skips.
            if (matcher.find()) {
                return matcher.group(0);
            }
            return "";
        }
    }
}

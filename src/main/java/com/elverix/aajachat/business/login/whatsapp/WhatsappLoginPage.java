/*
 * Drives WhatsApp phone login for an SmsVerifyView: it asks SmsVerifyHelper to send a code when
 * the view is ready and whenever the view requests a resend, and it acts on the helper's
 * callbacks. A received code is shown in a dialog after resendDelay; confirming or dismissing that
 * dialog fills the code field and verifies it, just as typing a fourth character does.
 * Verification checks the code through the helper and then logs in. On success a new user goes to
 * registration; otherwise the login pages are finished.
 */
package com.elverix.aajachat.business.login.whatsapp;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import lib.shared.base.util.thread.scheduler.TaskScheduler;
import lib.base.ui.toast.ToastUtils;

import com.elverix.aajachat.login.SmsVerifyHelper;
import com.elverix.aajachat.analytics.EventTracker;
import com.elverix.aajachat.analytics.ThirdPartyLoginEvents;
import com.elverix.aajachat.base.BasePresenter;
import com.elverix.aajachat.common.user.account.UserAccountBean;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.config.AppSettings;
import com.elverix.aajachat.dialog3.CommonDialogBinder;
import com.elverix.aajachat.dialog3.DialogPresets;
import com.elverix.aajachat.navigation.ActivityNavigator;
import com.elverix.aajachat.navigation.ActivityStackUtil;

import java.util.concurrent.TimeUnit;

class WhatsappLoginPage extends BasePresenter implements SmsVerifyHelper.SmsVerifyListener, SmsVerifyView.VerifyListener {

    private SmsVerifyView verifyView;
    private String countryCode;
    private String phoneNumber;
    /**
     * Reads the code that onVerifyCodeReceived stored with setParam. Confirm and dismiss both fill
     * the field and run verifyCode, so the code is checked whichever way the dialog closes.
     */
    private TaskScheduler.Task sendCodeTask = new TaskScheduler.Task() {
        @Override
        public void run() {
            final String code = (String) getParam();
            Dialog dialog = CommonDialogBinder.create(context);
            CommonDialogBinder.bind(dialog, DialogPresets.verificationCodeDialog(dialog, code, v -> {

                verifyView.setCode(code);
                verifyCode(code);
                EventTracker.identifyingCodeEnsure("whatsapp");
            }, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {

                    verifyView.setCode(code);
                    verifyCode(code);
                    EventTracker.identifyingCodeEnsure("whatsapp");
                }
            }));
            dialog.show();
            EventTracker.identifyingCodeDialogShow("whatsapp");
        }
    };

    private long resendDelay() {
        long delay;
        // contains is called on the literal "+91", so it matches when countryCode is "+91" or a
        // part of it such as "91". Only then, and only while AppSettings.initialized is false,
        // does the dialog wait 25 seconds instead of showing at once.
        if("+91".contains(countryCode) &&  ! AppSettings.initialized){
            delay = TimeUnit.SECONDS.toMillis(25);
        }else{
            delay = 0L;
        }
        return delay;
    }

    private SmsVerifyHelper loginHelper = new SmsVerifyHelper(this);

    WhatsappLoginPage(Context context, String countryCode, String phoneNumber, SmsVerifyView groupView) {
        super(context);
        this.verifyView = groupView;
        verifyView.setListener(this);
        this.countryCode = countryCode;
        this.phoneNumber = phoneNumber;
        verifyView.setPhoneInfo(this.countryCode, this.phoneNumber);
    }

    @Override
    public void onCodeChanged(String code) {
        // The code is checked only once exactly four characters are present; shorter or longer
        // input does nothing here.
        if (!TextUtils.isEmpty(code) && code.length() == 4) {
            verifyCode(code);
            EventTracker.identifyingCodeInputCode("whatsapp", code);
        }
    }

    @Override
    public View getView() {
        return verifyView;
    }

    @Override
    public void onViewReady() {
        // Clears any cancelled flag left by an earlier onViewDestroyed before sending again.
        loginHelper.setCancelled(false);
        loginHelper.sendCode(countryCode, phoneNumber);

        ThirdPartyLoginEvents.whatsAppTest();
    }

    @Override
    public void onViewDestroyed() {
        // Stops the countdown, marks the helper cancelled and cancels the scheduled dialog task,
        // so nothing from this page keeps running after its view is gone.
        verifyView.stopCountdown();
        loginHelper.setCancelled(true);
        TaskScheduler.cancel(sendCodeTask);
    }

    @Override
    public void onSendError(String error) {
        ToastUtils.showError(context, error);
    }

    @Override
    public void onLoginError(String error) {
        ToastUtils.showError(context, error);
        EventTracker.identifyingCodeFail("whatsapp");
    }

    @Override
    public void onResendRequested() {
        loginHelper.sendCode(countryCode, phoneNumber);
    }

    @Override
    public void onVerifyCodeReceived(String code) {
        sendCodeTask.setParam(code);
        // The delay comes from resendDelay, which is either 25 seconds or none.
        TaskScheduler.schedule(2, sendCodeTask, resendDelay());
    }

    void verifyCode(String code) {
        // On a valid code it logs in with the stored country code and number; the outcome comes
        // back through onLoginSuccess or onLoginError.
        if (loginHelper.isVerifyCodeValid(code)) {
            EventTracker.login2TextNext();
            ToastUtils.showInfo(context, "login ...");
            loginHelper.login(countryCode, phoneNumber);
        } else {
            ToastUtils.showError(context, "sms code is wrong");
        }
    }

    @Override
    public void onLoginSuccess(UserAccountBean account) {
        if (UserAccountManager.getInstance().isNewUser()) {
            ActivityNavigator.openRegisterInfo(context, "whatsapp");
        } else {
            ActivityStackUtil.finishLoginPages();
        }
        EventTracker.identifyingCodeSuccess("whatsapp");
    }

}

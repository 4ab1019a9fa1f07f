/*
 * Presents the login chooser: it owns a LoginOptionsView, receives its taps and routes them to
 * guest, Facebook, WhatsApp or phone login. It also handles the one-tap phone dialog and the SMS
 * send and verify results. countryCode and phoneNumber are first parsed from the constructor
 * string and later overwritten by dialog and input results; every fallback to the phone entry
 * screen receives them. permissionRequested makes the first phone or WhatsApp tap show the phone
 * number hint instead of continuing. exitConfirmed turns the first close into a prompt.
 */
package com.elverix.aajachat.business.login.dispatch;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import app.util.PhoneUtils;
import app.permission.PermissionCallback;
import app.permission.PermissionChecks;
import app.permission.PermissionGroups;
import app.permission.PermissionsManager;

import com.elverix.aajachat.base.BasePresenter;
import com.elverix.aajachat.common.user.account.UserAccountBean;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.login.SmsVerifyHelper;
import com.elverix.aajachat.login.facebook.FbLoginHelper;
import com.elverix.aajachat.login.guest.GuestLogin;
import com.elverix.aajachat.phonehint.PhoneHintHelper;
import com.elverix.aajachat.countrypicker.CountryPicker;
import com.elverix.aajachat.countrypicker.data.CountryInfo;
import com.elverix.aajachat.common.ui.loading.DialogManager;
import com.elverix.aajachat.navigation.ActivityNavigator;
import com.elverix.aajachat.navigation.ActivityStackUtil;
import com.elverix.aajachat.analytics.EventTracker;

class LoginPage extends BasePresenter implements LoginOptionsView.LoginOptionsListener,
        PhoneLoginDialog.PhoneLoginDialogListener, SmsVerifyHelper.SmsVerifyListener {
    /**
     * Set on the first close attempt and never reset, so every later close finishes the activity.
     */
    private boolean exitConfirmed = false;
    /**
     * Shared by the WhatsApp and phone paths: once either path has shown the hint, neither shows
     * it again.
     */
    private boolean permissionRequested = false;

    private Dialog loginDialog;
    private LoginOptionsView optionsView;

    private String countryCode;
    private String phoneNumber;

    private SmsVerifyHelper lifecycleHelper;

    /**
     * Both parsers give "" for null or empty input. For example, "91-98765" gives countryCode
     * "+91" and phoneNumber "98765", while "98765" gives "" and "98765".
     */
    LoginPage(Context context, String countryCodeAndPhone, int reverseIndex) {
        super(context);
        countryCode = parseCountryCode(countryCodeAndPhone);
        phoneNumber = parsePhoneNumber(countryCodeAndPhone);

        optionsView = new LoginOptionsView(context, this);
        // The helper reports onSendError, onLoginError, onLoginSuccess and onVerifyCodeReceived
        // back to this object.
        lifecycleHelper = new SmsVerifyHelper(this);
    }

    // Input is either "code-number" or digits only
    private String parseCountryCode(String countryCodeAndPhone) {
        String result = "";
        if (!TextUtils.isEmpty(countryCodeAndPhone) && countryCodeAndPhone.contains("-")) {
            // Only the text before the first "-" is kept; a leading "+" is left as is and
            // otherwise added, so "91-5" gives "+91" and "+91-5" also gives "+91".
            result = countryCodeAndPhone.split("-")[0];
            if (!result.startsWith("+")) {
                result = "+" + result;
            }
        }
        return result;
    }

    private String parsePhoneNumber(String countryCodeAndPhone) {
        String result = "";
        if (TextUtils.isEmpty(countryCodeAndPhone)) {
            return result;
        } else if (TextUtils.isDigitsOnly(countryCodeAndPhone)) {
            return countryCodeAndPhone;
        } else if (countryCodeAndPhone.contains("-")) {
            // Only the part between the first and second "-" is kept; a string ending in "-" has
            // an empty second part and gives "".
            result = countryCodeAndPhone.split("-", -1)[1];
            if (!TextUtils.isDigitsOnly(result)) {
                result = "";
            }
        }
        return result;
    }

    @Override
    public View getContentView() {
        return optionsView;
    }

    public void onPhoneInput(String phoneInfo) {
        if (!TextUtils.isEmpty(phoneInfo)) {
            // When a country matches, String.replace removes every occurrence of its dialCode from
            // the input, not just a leading one. For example, "+919876" with dialCode "+91" gives
            // "9876". With no match, the input is passed on unchanged with a null country.
            CountryInfo account = CountryPicker.findByDialCode(phoneInfo);
            String phoneNumber = (account != null) ? phoneInfo.replace(account.dialCode, "") : phoneInfo;
            onPhoneNumberConfirmed(account, phoneNumber);
        } else {
            // Empty input falls back to the normal phone login decision flow.
            onPhoneLogin();
        }
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        // Re-enables the helper on each show, undoing the cancel set in onViewDestroyed.
        lifecycleHelper.setCancelled(false);
        EventTracker.threeLoginShow();
    }

    @Override
    public void onViewDestroyed() {
        super.onViewDestroyed();
        lifecycleHelper.setCancelled(true);
        // Dismissing here runs the dialog's dismiss listener. Unless phone login was chosen in the
        // dialog, that listener calls onPhoneDialogDismissed, which opens the phone entry screen.
        if (loginDialog != null && loginDialog.isShowing()) {
            loginDialog.dismiss();
        }
    }

    /**
     * Returns false after showing LoginPromptDialog on the first call, and true on every call
     * after that.
     */
    public boolean confirmExit() {
        if (!exitConfirmed) {
            exitConfirmed = true;
            LoginPromptDialog.show(context);
            return false;
        }
        return true;
    }

    @Override
    public void onWhatsAppLogin() {
        // The first tap only shows the phone hint and logs nothing; the WhatsApp screen and its
        // events come on a later tap.
        if (permissionRequested) {
            ActivityNavigator.openWhatsAppEnterPhone(context);
            EventTracker.threeLoginWhatsapp();
            EventTracker.userLogin("whatsapp", "login", "start");
        } else {
            permissionRequested = true;
            // Casts the constructor context to Activity, so this page must be created with an
            // Activity context.
            PhoneHintHelper.showPhoneHint((Activity) context);
        }
    }

    @Override
    public void onFacebookLogin() {
        FbLoginHelper.loginByFacebook((Activity) context, "login", this);
        EventTracker.threeLoginFacebook();
        EventTracker.userLogin("facebook", "login", "start");
    }

    @Override
    public void onPhoneLogin() {
        // The decision order is as follows: the hint, once, if the hint request is valid; then, if
        // phone permission is held, the one-tap dialog for a readable number or else the entry
        // screen; then the entry screen if the landing permission was already shown; otherwise a
        // permission request. The hint and landing branches return early and skip the two tracking
        // events, while the request branch logs them before the user answers.
        if (!permissionRequested && PhoneHintHelper.isHintRequestValid()) {
            permissionRequested = true;
            PhoneHintHelper.showPhoneHint((Activity) context);
            return;
        } else if (PermissionChecks.hasPhonePermission(context)) {
            String phoneNumber = PhoneUtils.getPhoneNumber(context);
            if (!TextUtils.isEmpty(phoneNumber)) {
                // The reference is kept so onViewDestroyed can dismiss a dialog that is still
                // showing.
                loginDialog = PhoneLoginDialog.show(context, phoneNumber, this);
            } else {
                ActivityNavigator.openPhoneEnter(context, countryCode, this.phoneNumber);
            }
        } else if (PhoneHintHelper.isLandingPhonePermissionShown()) {
            ActivityNavigator.openPhoneEnter(context, countryCode, this.phoneNumber);
            return;
        } else {
            PermissionsManager.getInstance().request((Activity) context, PermissionGroups.PHONE_PERMISSIONS, new PermissionCallback() {
                @Override
                public void onGranted() {
                    String phoneNumber = PhoneUtils.getPhoneNumber(context);
                    if (!TextUtils.isEmpty(phoneNumber)) {
                        loginDialog = PhoneLoginDialog.show(context, phoneNumber, LoginPage.this);
                    } else {
                        ActivityNavigator.openPhoneEnter(context, countryCode, LoginPage.this.phoneNumber);
                    }
                    // Recorded after either outcome, so a later tap without permission goes
                    // straight to the entry screen instead of asking again.
                    PhoneHintHelper.markLandingPhonePermissionShown();
                }

                @Override
                public void onDenied(String[] deniedPermissions) {
                    // No local variable is declared in this callback, so phoneNumber here is the
                    // page's field.
                    ActivityNavigator.openPhoneEnter(context, countryCode, phoneNumber);
                    PhoneHintHelper.markLandingPhonePermissionShown();
                }
            });
        }
        EventTracker.threeLoginIphone();
        EventTracker.userLogin("phone", "login", "start");
    }

    @Override
    public void onCloseClick() {
        if (confirmExit()) {
            ((Activity) context).finish();
            // The back event is logged only when the activity is actually finished, not when the
            // prompt is shown on the first close.
            EventTracker.guestLoginBack();
        }
    }

    @Override
    public void onFastLogin() {
        GuestLogin.loginAsGuest(context, "login");
        EventTracker.threeLoginFast();
    }

    @Override
    public void onSendError(String reason) {
        DialogManager.dismissLoading((Activity) context);
        ActivityNavigator.openPhoneEnter(context, countryCode, phoneNumber);
    }

    @Override
    public void onLoginError(String reason) {
        DialogManager.dismissLoading((Activity) context);
        // Calls toLowerCase on reason, so reason must be non-null. A reason mentioning facebook
        // shows the prompt dialog; any other reason opens the phone entry screen.
        if (reason.toLowerCase().contains("facebook")) {
            LoginPromptDialog.show(context);
        } else {
            ActivityNavigator.openPhoneEnter(context, countryCode, phoneNumber);
        }
    }

    @Override
    public void onVerifyCodeReceived(String code) {
        // The received code is not passed on; the helper logs in with the countryCode and
        // phoneNumber stored by onPhoneNumberConfirmed.
        lifecycleHelper.login(countryCode, phoneNumber);
    }

    @Override
    public void onPhoneDialogDismissed(boolean otherLogin, CountryInfo countryInfo, String phoneInfo) {
        // The dialog's values are used only when the user did not pick the other login option, a
        // country was found, and the page was missing a code or a number. Values that are already
        // complete win. The entry screen opens in every case.
        if (!otherLogin && (countryInfo != null)) {
            if (TextUtils.isEmpty(countryCode) || TextUtils.isEmpty(phoneNumber)) {
                countryCode = countryInfo.dialCode;
                phoneNumber = phoneInfo;
            }
        }
        ActivityNavigator.openPhoneEnter(context, countryCode, phoneNumber);
    }

    @Override
    public void onPhoneNumberConfirmed(CountryInfo countryInfo, String phoneInfo) {
        // The loading dialog shown here is dismissed by onSendError, onLoginError or
        // onLoginSuccess, or before the phone form opens instead.
        DialogManager.showLoading((Activity) context);
        // A null country keeps the earlier countryCode, but phoneNumber is always replaced, even
        // with an empty value.
        if (countryInfo != null) {
            countryCode = countryInfo.dialCode;
        }
        phoneNumber = phoneInfo;
        // The code is sent only when both fields are non-empty. For example, a digits-only
        // constructor string with no country match leaves countryCode empty and goes to the entry
        // screen.
        if (!TextUtils.isEmpty(countryCode) && !TextUtils.isEmpty(phoneNumber)) {
            lifecycleHelper.sendCode(countryCode, phoneNumber);
        } else {
            DialogManager.dismissLoading((Activity) context);
            ActivityNavigator.openPhoneEnter(context, countryCode, phoneNumber);
        }
    }

    @Override
    public void onLoginSuccess(UserAccountBean account) {
        DialogManager.dismissLoading((Activity) context);
        // A new user whose nickname is empty or starts with "guest" in any case goes to register
        // info; everyone else closes the login pages.
        if (UserAccountManager.getInstance().isNewUser()
                && (TextUtils.isEmpty(account.mNickName) || account.mNickName.toLowerCase().startsWith("guest"))) {
            ActivityNavigator.openRegisterInfo(context, "phone");
        } else {
            ActivityStackUtil.finishLoginPages();
        }
    }
}

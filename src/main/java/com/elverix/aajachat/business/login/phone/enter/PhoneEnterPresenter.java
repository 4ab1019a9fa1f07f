/*
 * Drives the phone entry screen: it resolves the starting country from a dial code, builds a
 * PhoneEnterView and answers its callbacks. Each text change re-checks the number against the
 * current country's validator to toggle Next, and Next opens phone verification with the country's
 * dial code and the typed digits. The same presenter also starts guest, Facebook and WhatsApp
 * login. As LoginCallback, it closes the loading dialog and routes the user after a login result.
 */
package com.elverix.aajachat.business.login.phone.enter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.elverix.aajachat.login.LoginCallback;
import com.elverix.aajachat.login.facebook.FbLoginHelper;
import com.elverix.aajachat.login.guest.GuestLogin;
import com.elverix.aajachat.base.BasePresenter;
import com.elverix.aajachat.common.user.account.UserAccountBean;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.countrypicker.CountryPicker;
import com.elverix.aajachat.countrypicker.data.CountryInfo;
import com.elverix.aajachat.countrypicker.data.India;
import com.elverix.aajachat.countrypicker.data.OtherCountry;
import com.elverix.aajachat.navigation.ActivityNavigator;
import com.elverix.aajachat.navigation.ActivityStackUtil;
import com.elverix.aajachat.common.ui.loading.DialogManager;
import lib.shared.base.util.thread.scheduler.TaskScheduler;
import lib.base.ui.toast.ToastUtils;

class PhoneEnterPresenter extends BasePresenter implements PhoneEnterView.PhoneEnterCallback, LoginCallback {

    /**
     * Holds the current selection. It is never null after the constructor and is replaced when the
     * user picks another country.
     */
    private CountryInfo country;
    private PhoneEnterView view;

    PhoneEnterPresenter(final Context context, final String countryCode, final String phoneNumber) {
        super(context);

        // Must run before the view is built, since the view reads country for its labels.
        selectCountry(countryCode);

        view = new PhoneEnterView(context, country, phoneNumber, this);
    }

    // Picks the country matching the dial code, falling back to India
    private void selectCountry(final String countryCode) {
        // The loop below still runs afterwards. A null code matches no entry because equals(null)
        // is false, so India stays.
        if (TextUtils.isEmpty(countryCode)) {
            country = new India();
        }

        // The loop variable shadows the field, hence this.country below. The break keeps the first
        // entry when several share a dial code.
        for (CountryInfo country : CountryPicker.COUNTRIES) {
            if (country.dialCode.equals(countryCode)) {
                this.country = country;
                break;
            }
        }

        if (country == null) {
            country = new India();
        }
    }

    @Override
    public View getContentView() {
        return view;
    }

    @Override
    public void onViewResumed() {
        super.onViewResumed();
        // The keyboard is raised from a task posted 10 ms later rather than inside the resume
        // callback itself.
        TaskScheduler.post(2, new Runnable() {
            @Override
            public void run() {
                view.showKeyboard();
            }
        }, 10L);
    }

    @Override
    public void onViewPaused() {
        super.onViewPaused();
        view.hideKeyboard();
    }

    @Override
    public void onLoginError(final String message) {
        // Casts context to Activity, so the presenter must be created with an Activity, as
        // PhoneEnterActivity does.
        DialogManager.dismissLoading((Activity) context);
        ToastUtils.showToast(context, message);
    }

    @Override
    public void onNextClick(final String phoneNumber) {
        ActivityNavigator.openPhoneVerify(context, country.dialCode, phoneNumber);
    }

    @Override
    public void onPhoneChanged(final String phoneNumber) {
        TaskScheduler.post(2, new Runnable() {
            @Override
            public void run() {
                // Validates against whichever country is selected at the moment the task runs.
                view.setNextEnabled(country.validator.isValid(phoneNumber));
            }
        });

    }

    @Override
    public void onFastLoginClick() {
        GuestLogin.loginAsGuest(context, "phone");
    }

    @Override
    public void onFacebookLoginClick() {
        FbLoginHelper.loginByFacebook((Activity) context, "phone", this);
    }

    @Override
    public void onWhatsappLoginClick() {
        ActivityNavigator.openWhatsAppEnterPhone(context);
    }

    @Override
    public void onCountryClick(final String phoneNumber) {
        CountryPicker.show(context, new CountryPicker.OnCountrySelectedListener() {
            @Override
            public void onCountrySelected(final CountryInfo country) {
                // Choosing OtherCountry starts a guest login instead of changing the selection.
                // Otherwise the field, both labels and the Next state are updated, using the
                // number captured when the picker opened.
                if (country instanceof OtherCountry) {
                    PhoneEnterPresenter.this.onFastLoginClick();
                } else {
                    PhoneEnterPresenter.this.country = country;
                    PhoneEnterPresenter.this.view.setCountry(country);
                    PhoneEnterPresenter.this.view
                            .setNextEnabled(country.validator.isValid(phoneNumber));
                }
            }
        });

    }

    @Override
    public void onLoginSuccess(final UserAccountBean bean) {
        DialogManager.dismissLoading((Activity) context);
        // New users without a real nickname go on to set one up
        if (!UserAccountManager.getInstance().isNewUser()
                || (!TextUtils.isEmpty(bean.mNickName) && !bean.mNickName.toLowerCase()
                    .startsWith("guest"))) {
            // An existing user, or a new user named "Ravi", finishes the login pages. A new user
            // with an empty nickname or one like "Guest123" (any case) falls through to
            // registration.
            ActivityStackUtil.finishLoginPages();
            return;
        }

        ActivityNavigator.openRegisterInfo(context, "phone");
    }
}

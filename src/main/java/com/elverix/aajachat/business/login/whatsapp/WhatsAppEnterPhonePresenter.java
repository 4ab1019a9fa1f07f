/*
 * Runs the phone-entry step. It creates PhoneEntryView, starts with India as the selected country,
 * and keeps phoneInfo as the country whose validator decides whether Next is enabled. When the
 * view is ready, it logs an event and tries to prefill the device's number, requesting phone
 * permission only while the PhoneHintHelper flag is unset. A prefilled number whose dial code
 * matches a known country switches the selection to that country, just as a manual pick does.
 */
package com.elverix.aajachat.business.login.whatsapp;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import app.util.PhoneUtils;
import app.permission.PermissionCallback;
import app.permission.PermissionChecks;
import app.permission.PermissionGroups;
import app.permission.PermissionsManager;

import com.elverix.aajachat.base.BasePresenter;
import com.elverix.aajachat.phonehint.PhoneHintHelper;
import com.elverix.aajachat.analytics.ThirdPartyLoginEvents;
import com.elverix.aajachat.countrypicker.CountryPicker;
import com.elverix.aajachat.countrypicker.data.CountryInfo;
import com.elverix.aajachat.countrypicker.data.India;

class WhatsAppEnterPhonePresenter extends BasePresenter implements
        PhoneEntryView.PhoneEntryListener {

    private PhoneEntryView view;

    /**
     * The current country. It is replaced by a prefill or a user's choice and read on every text
     * change.
     */
    private CountryInfo phoneInfo;

    WhatsAppEnterPhonePresenter(Context context) {
        super(context);
        view = new PhoneEntryView(context);
        view.setListener(this);
        phoneInfo = new India();
        // Shown before any prefill, so the dial code and Next state match the default country from
        // the start.
        view.showCountry(phoneInfo);
    }

    private void checkPermissionsAndLoad() {
        // There are three paths. If permission is held, the number is read. If the request was
        // already shown once, only the keyboard is hidden. Otherwise permission is requested, and
        // the flag is set whether it is granted or denied, so the request happens once.
        if (PermissionChecks.hasPhonePermission(context)) {
            loadPhoneNumber();
        } else if (PhoneHintHelper.isLandingPhonePermissionShown()) {
            view.hideKeyboard();
        } else {
            // Casts the context to Activity, so this presenter must be constructed with an
            // Activity.
            PermissionsManager.getInstance().request((Activity) context,
                    PermissionGroups.PHONE_PERMISSIONS, new PermissionCallback() {

                        @Override
                        public void onGranted() {
                            loadPhoneNumber();
                            PhoneHintHelper.markLandingPhonePermissionShown();
                        }

                        @Override
                        public void onDenied(String[] permissions) {
                            view.hideKeyboard();
                            PhoneHintHelper.markLandingPhonePermissionShown();
                        }
                    });
        }
    }

    private void loadPhoneNumber() {
        String phone = PhoneUtils.getPhoneNumber(context);
        if (!TextUtils.isEmpty(phone)) {
            CountryInfo country = CountryPicker.findByDialCode(phone);
            // If no country matches, the number is not filled in.
            if (country != null) {
                // Removes every occurrence of the dial code, so "+NN12345" with dial code "+NN"
                // becomes "12345".
                String p = phone.replace(country.dialCode, "");
                // phoneInfo is updated before the text is set, because setPhoneNumber fires
                // onPhoneChanged, which validates against phoneInfo.
                phoneInfo = country;
                view.setPhoneNumber(p);
                view.showCountry(country);
            }
        } else {
            view.hideKeyboard();
        }
    }

    @Override
    public View getContentView() {
        return view;
    }

    @Override
    public void onViewReady() {
        ThirdPartyLoginEvents.whatsAppPhone();
        checkPermissionsAndLoad();
    }

    @Override
    public void onPhoneChanged(String phone) {
        // Validation always uses the currently selected country, including one set by a
        // prefill.
        boolean isValid = phoneInfo.validator.isValid(phone);
        view.setNextEnabled(isValid);
    }

    @Override
    public void onCountrySelected(CountryInfo country) {
        this.phoneInfo = country;
        view.showCountry(country);
    }
}

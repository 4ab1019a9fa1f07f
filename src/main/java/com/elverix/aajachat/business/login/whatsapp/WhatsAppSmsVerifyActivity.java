/*
 * Hosts the SMS verification step. It reads the required "country_code" and "phone_number" extras,
 * builds a WhatsappLoginPage from them and a new SmsVerifyView, shows that page's view and
 * forwards lifecycle events to it.
 */
package com.elverix.aajachat.business.login.whatsapp;

import android.os.Bundle;
import android.text.TextUtils;

import com.elverix.aajachat.base.BaseActivity;

public class WhatsAppSmsVerifyActivity extends BaseActivity {
    private WhatsappLoginPage presenter;

    private String readCountryCode() {
        String countryCode = getIntent().getStringExtra("country_code");
        // A missing or empty extra throws during onCreate, so every caller must supply both
        // values.
        if (TextUtils.isEmpty(countryCode)) {
            throw new RuntimeException("country code is invalid");
        }
        return countryCode;
    }

    private String readPhoneNumber() {
        String phone = getIntent().getStringExtra("phone_number");
        if(TextUtils.isEmpty(phone)) {
            throw new RuntimeException("phone number is invalid");
        }
        return phone;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are evaluated left to right, so the country code is checked before the phone
        // number.
        presenter = new WhatsappLoginPage(this,
                readCountryCode(), readPhoneNumber(), new SmsVerifyView(this));
        setContentView(presenter.getContentView());
        presenter.onViewReady();
    }

    @Override
    protected void onDestroy() {
        // Unlike onPause and onDestroy in RegisterInfoActivity, the presenter here is notified
        // after the base class call.
        super.onDestroy();
        presenter.onViewDestroyed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.onViewPaused();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.onViewResumed();
    }
}

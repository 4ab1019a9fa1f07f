/*
 * Hosts the phone code verification screen. It builds its presenter from the "country_code" and
 * "phone_number" intent extras and relays activity results to the Facebook login helper.
 */
package com.elverix.aajachat.business.login.phone.verify;

import android.content.Intent;

import com.elverix.aajachat.base.BasePresenterActivity;
import com.elverix.aajachat.login.facebook.FbLoginHelper;
import com.elverix.aajachat.analytics.EventTracker;

public class PhoneVerifyActivity extends BasePresenterActivity<PhoneVerifyPresenter> {

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded after the base handling so that a Facebook login started from this screen
        // receives its result.
        FbLoginHelper.onActivityResult(requestCode, resultCode, data);
    }

    private String getCountryCode() {
        // getStringExtra returns null when the extra is absent, and that null goes straight into
        // the presenter.
        return getIntent().getStringExtra("country_code");
    }

    private String getPhoneNumber() {
        return getIntent().getStringExtra("phone_number");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        EventTracker.identifyingCodeBack("phone");
    }

    @Override
    protected PhoneVerifyPresenter createPresenter() {
        return new PhoneVerifyPresenter(this, getCountryCode(), getPhoneNumber());
    }
}

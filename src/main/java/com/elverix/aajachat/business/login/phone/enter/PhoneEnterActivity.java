/*
 * Shows the phone-number entry screen by building a PhoneEnterPresenter from the launching
 * intent's "country_code" and "phone_number" extras. It forwards activity results to FbLoginHelper
 * so that a Facebook login started here can receive its result.
 */
package com.elverix.aajachat.business.login.phone.enter;

import android.content.Intent;
import android.text.TextUtils;

import com.elverix.aajachat.login.facebook.FbLoginHelper;
import com.elverix.aajachat.base.BasePresenter;
import com.elverix.aajachat.base.BasePresenterActivity;

public class PhoneEnterActivity extends BasePresenterActivity {

    @Override
    protected BasePresenter createPresenter() {
        return new PhoneEnterPresenter(this, getCountryCode(), getPhoneNumber());
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FbLoginHelper.onActivityResult(requestCode, resultCode, data);
    }

    private String getCountryCode() {
        return getIntent().getStringExtra("country_code");
    }

    private String getPhoneNumber() {
        String phone = getIntent().getStringExtra("phone_number");
        // Every "+" is removed, not only a leading one, so "+919876" becomes "919876". A null or
        // empty value passes through unchanged.
        if (!TextUtils.isEmpty(phone) && phone.startsWith("+")) {
            phone = (phone.replace("+", ""));
        }
        return phone;
    }

}

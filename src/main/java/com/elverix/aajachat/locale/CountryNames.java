/*
 * Turns a lowercase country code into a localized country name from string resources, falling back
 * to the code itself. getCurrentCountryName applies this to the country stored in AppSettings,
 * using the application context.
 */
package com.elverix.aajachat.locale;

import android.content.Context;
import android.text.TextUtils;

import com.aajachat.R;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.config.AppSettings;

public class CountryNames {
    public static String getCurrentCountryName() {
        return getCountryName(AajaChatApplication.getAppContext(), AppSettings.getCountry());
    }

    // Unknown country codes are returned unchanged
    public static String getCountryName(Context context, String country) {
        // cn maps to the same country_in string as in, so both codes show one name.
        if (TextUtils.equals("cn", country)) {
            return context.getResources().getString(R.string.country_in);
        }
        if (TextUtils.equals("in", country)) {
            return context.getResources().getString(R.string.country_in);
        }
        if (TextUtils.equals("pk", country)) {
            return context.getResources().getString(R.string.country_pk);
        }
        if (TextUtils.equals("bd", country)) {
            return context.getResources().getString(R.string.country_bd);
        }
        if (TextUtils.equals("mm", country)) {
            return context.getResources().getString(R.string.country_mm);
        }
        if (TextUtils.equals("ng", country)) {
            return context.getResources().getString(R.string.country_ng);
        }
        if (TextUtils.equals("np", country)) {
            return context.getResources().getString(R.string.country_np);
        }
        if (TextUtils.equals("ly", country)) {
            return context.getResources().getString(R.string.country_ly);
        }
        if (TextUtils.equals("et", country)) {
            return context.getResources().getString(R.string.country_et);
        }
        if (TextUtils.equals("sn", country)) {
            return context.getResources().getString(R.string.country_sn);
        }
        if (TextUtils.equals("kt", country)) {
            return context.getResources().getString(R.string.country_kt);
        }
        if (TextUtils.equals("af", country)) {
            return context.getResources().getString(R.string.country_af);
        }
        if (TextUtils.equals("gh", country)) {
            return context.getResources().getString(R.string.country_gh);
        }
        if (TextUtils.equals("ml", country)) {
            return context.getResources().getString(R.string.country_ml);
        }
        if (TextUtils.equals("id", country)) {
            return context.getResources().getString(R.string.country_id);
        }
        if (TextUtils.equals("ne", country)) {
            return context.getResources().getString(R.string.country_ne);
        }
        // This line is reached for unlisted codes, case variants and null, which TextUtils.equals
        // compares without throwing; for example "IN" returns "IN" and null returns null.
        return country;
    }
}

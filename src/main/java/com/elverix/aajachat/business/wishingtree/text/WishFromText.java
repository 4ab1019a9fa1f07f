/*
 * Formats the "wish from" label: the given countryName when hideLocation is true, otherwise the
 * name CountryNames returns for countryCode, put into the wish_from_name string resource with
 * String.format. It uses the application context, so it needs no Activity.
 */
package com.elverix.aajachat.business.wishingtree.text;

import android.content.Context;

import com.aajachat.R;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.locale.CountryNames;

public class WishFromText {
    public static String format(boolean hideLocation, String countryName, String countryCode) {
        Context context = AajaChatApplication.getAppContext();
        String displayName;
        if (hideLocation) {
            displayName = countryName;
        } else {
            displayName = CountryNames.getCountryName(context, countryCode);
        }
        String text = context.getResources().getString(R.string.wish_from_name);
        return String.format(text, displayName);
    }
}

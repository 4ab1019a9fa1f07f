/*
 * Reads one query parameter from a link without letting lookup errors escape.
 */
package com.elverix.aajachat.business.jump.link;

import android.net.Uri;
import android.text.TextUtils;

public class UriParams {
    public static String getQueryParam(Uri linkUri, String name, String defValue) {
        String value = defValue;
        try {
            // A missing or empty parameter yields "", not defValue. defValue comes back only when
            // the lookup throws, as it does for a non-hierarchical URI.
            value = orEmpty(linkUri.getQueryParameter(name));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return value;
    }

    private static String orEmpty(String value) {
        return TextUtils.isEmpty(value) ? "" : value;
    }
}

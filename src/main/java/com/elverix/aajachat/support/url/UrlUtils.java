package com.elverix.aajachat.support.url;

import android.net.Uri;
import android.text.TextUtils;

/**
 * URL comparisons for cached images.
 */
public class UrlUtils {

    /**
     * True when the new URL points at another image than the old one. Signed URLs differ in
     * their query (expiry, signature) only, so scheme, host and path decide.
     */
    public static boolean shouldRefreshUrl(String oldUrl, String newUrl) {
        if (TextUtils.equals(oldUrl, newUrl)) {
            return false;
        }
        if (TextUtils.isEmpty(oldUrl) || TextUtils.isEmpty(newUrl)) {
            return true;
        }
        return !TextUtils.equals(stripQuery(oldUrl), stripQuery(newUrl));
    }

    private static String stripQuery(String url) {
        Uri uri = Uri.parse(url);
        return uri.getScheme() + "://" + uri.getHost() + uri.getPath();
    }
}

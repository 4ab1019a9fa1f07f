/*
 * Allows the transition except on API 26 and 27 (Android 8.0 and 8.1) or when the item's source is
 * "moment" or "moment_profile".
 */
package com.elverix.aajachat.business.preview.util;

import android.os.Build;
import android.text.TextUtils;

import com.elverix.aajachat.business.preview.model.PreviewItem;

public class PreviewCompat {

    public static boolean supportsTransition(PreviewItem item) {
        return Build.VERSION.SDK_INT != Build.VERSION_CODES.O && Build.VERSION.SDK_INT != Build.VERSION_CODES.O_MR1 && !TextUtils.equals(item.source, "moment") && !TextUtils.equals(item.source, "moment_profile");
    }
}

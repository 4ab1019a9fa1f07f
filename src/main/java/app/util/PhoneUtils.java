/*
 * Reads the device's line-1 phone number and returns it with a leading "+". It returns "" when the
 * context is null, PermissionChecks.hasPhonePermission is false, the telephony service is missing
 * or no number is reported.
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.permission.PermissionChecks;

public class PhoneUtils {
    @SuppressLint("MissingPermission")
    public static String getPhoneNumber(Context context) {
        String phoneNumber = "";
        if (context == null || !PermissionChecks.hasPhonePermission(context)) {
            return "";
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return "";
        }
        String phone = tm.getLine1Number();
        if (!TextUtils.isEmpty(phone)) {
            // A number already starting with "+" is kept as is; any other number gets one
            // prepended.
            if (!phone.startsWith("+")) {
                phone = "+" + phone;
            }
            phoneNumber = phone;
        }
        return phoneNumber;
    }


}

/*
 * Static helpers around the Google Play services phone-number hint picker, plus two persisted
 * flags read and written through SpUtil. showPhoneHint remembers the group it was opened for in a
 * static field, then launches the picker with request code 13, so the result reaches the
 * activity's onActivityResult under that code. If the launch fails, the hint request is marked
 * invalid for later isHintRequestValid calls.
 */
package com.elverix.aajachat.phonehint;

import android.app.Activity;
import android.app.PendingIntent;

import app.prefs.SpUtil;
import com.google.android.gms.auth.api.Auth;

import com.google.android.gms.auth.api.credentials.HintRequest;
import com.google.android.gms.common.api.GoogleApiClient;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.common.bean.GroupBean;

public class PhoneHintHelper {

    /**
     * Shared across calls; it stays set until clearSelectedGroup or the next showPhoneHint, and
     * the one-argument overload resets it to null.
     */
    private static GroupBean selectedGroup;

    public static void showPhoneHint(Activity activity) {
        showPhoneHint(activity, null);
    }

    public static boolean isHintRequestValid() {
        // Defaults to true, so the picker counts as usable until disableHintRequest runs.
        return SpUtil.getBoolean(AajaChatApplication.getAppContext(), "is_hint_phone_request_valid", true);
    }

    public static boolean isLandingPhonePermissionShown() {
        // Defaults to false until markLandingPhonePermissionShown stores true.
        return SpUtil.getBoolean(AajaChatApplication.getAppContext(), "landing_page_phone_permission_show", false);
    }

    public static void clearSelectedGroup() {
        selectedGroup = null;
    }

    public static void disableHintRequest() {
        SpUtil.putBoolean(AajaChatApplication.getAppContext(), "is_hint_phone_request_valid", false);
    }

    public static void markLandingPhonePermissionShown() {
        SpUtil.putBoolean(AajaChatApplication.getAppContext(), "landing_page_phone_permission_show", true);
    }

    public static void showPhoneHint(Activity activity, GroupBean groupBean) {
        selectedGroup = groupBean;
        HintRequest.Builder builder = new HintRequest.Builder();
        // Asks the picker to offer the device's phone numbers.
        builder.setPhoneNumberIdentifierSupported(true);
        HintRequest hintRequest = builder.build();

        GoogleApiClient.Builder builder2 = new GoogleApiClient.Builder(activity);
        builder2.addApi(Auth.CREDENTIALS_API);
        GoogleApiClient credentialsClient = builder2.build();

        // Only the launch below is inside the try, so an exception while building this intent
        // reaches the caller without disabling the flag.
        PendingIntent intent = Auth.CredentialsApi.getHintPickerIntent(credentialsClient, hintRequest);
        try {
            activity.startIntentSenderForResult(intent.getIntentSender(), 13, null, 0, 0, 0);
        } catch (Exception e) {
            // Any launch failure turns the request off persistently, so isHintRequestValid returns
            // false from then on.
            disableHintRequest();
            e.printStackTrace();
        }
    }

    public static GroupBean getSelectedGroup() {
        return selectedGroup;
    }
}

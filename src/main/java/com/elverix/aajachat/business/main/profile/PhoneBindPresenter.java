/*
 * Presenter with no content view that hosts BindPromptManager and answers its two callbacks,
 * re-running the prompt check on every resume. Email binding opens the Google account picker with
 * request code 14. Phone binding, on its first use per account, launches the Play services
 * phone-number hint picker with request code 21 and clears a per-account flag. After that it reads
 * the device number directly, requesting phone permissions first if needed. When nothing is
 * obtained it opens the profile screen.
 */
package com.elverix.aajachat.business.main.profile;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import lib.base.ui.toast.ToastUtils;
import app.util.PhoneUtils;
import app.permission.PermissionCallback;
import app.permission.PermissionChecks;
import app.permission.PermissionGroups;
import app.permission.PermissionsManager;
import app.prefs.SpUtil;

import com.aajachat.R;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.HintRequest;
import com.google.android.gms.common.AccountPicker;
import com.google.android.gms.common.api.GoogleApiClient;
import com.elverix.aajachat.base.BasePresenter;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.navigation.ActivityNavigator;

public class PhoneBindPresenter extends BasePresenter implements BindPromptManager.BindPromptCallback {

    private BindPromptManager bindPrompt;

    public PhoneBindPresenter(Context context) {
        super(context);
        this.bindPrompt = new BindPromptManager(context, this);
    }

    @Override
    public View getContentView() {
        return null;
    }

    @Override
    public void onViewResumed() {
        super.onViewResumed();
        bindPrompt.showIfNeeded();
    }

    @Override
    public void onViewPaused() {
        super.onViewPaused();
    }

    @Override
    public void onEmailBindRequested() {
        // Requires the context to be an Activity for the cast below. Only
        // ActivityNotFoundException is caught; then the profile screen opens instead.
        try {
            // The "com.google" type limits the picker to Google accounts.
            Intent emailDirector = AccountPicker.newChooseAccountIntent(null, null,
                    new String[]{"com.google"}, false, null, null, null, null);
            ((Activity) context).startActivityForResult(emailDirector, 14);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            ActivityNavigator.openProfile(context);
        }
    }

    @Override
    public void onPhoneBindRequested() {
        // The flag defaults to true, so the first request for each account takes the hint path.
        // requestPhoneHint clears the flag even if launching fails, so later requests go through
        // the permission branch.
        if (isPhoneRequestPending()) {
            requestPhoneHint((Activity) context);
        } else if (PermissionChecks.hasPhonePermission(context)) {
            saveGooglePhone();
        } else {
            PermissionCallback callback = new PermissionCallback() {
                @Override
                public void onGranted() {
                    saveGooglePhone();
                }

                @Override
                public void onDenied(String[] permissions) {
                    ActivityNavigator.openProfile(context);
                }
            };
            // The request is asynchronous. Granting reads the number; denial opens the profile
            // screen for manual entry.
            PermissionsManager.getInstance().request((Activity) context, PermissionGroups.PHONE_PERMISSIONS,
                    callback);
        }
    }

    /**
     * A non-empty number is stored and saved with saveAccount(false), and a success toast is
     * shown. An empty result opens the profile screen instead.
     */
    private void saveGooglePhone() {
        String phoneNum = PhoneUtils.getPhoneNumber(context);
        if (!TextUtils.isEmpty(phoneNum)) {
            UserAccountManager.getInstance().setPhoneNumber(phoneNum);
            UserAccountManager.getInstance().saveAccount(false);
            ToastUtils.show(context, R.string.auto_get_phone_success);
        } else {
            ActivityNavigator.openProfile(context);
        }
    }

    private boolean isPhoneRequestPending() {
        String key = "profile_phone_num_request_gp" + UserAccountManager.getInstance().getAccountRaw().mAppUid;
        return SpUtil.getBoolean(context, key, true);
    }

    private void clearPhoneRequestFlag() {
        String key = "profile_phone_num_request_gp" + UserAccountManager.getInstance().getAccountRaw().mAppUid;
        SpUtil.putBoolean(context, key, false);
    }

    private void requestPhoneHint(Activity activity) {
        HintRequest.Builder builder = new HintRequest.Builder();
        builder.setPhoneNumberIdentifierSupported(true);
        HintRequest request = builder.build();
        GoogleApiClient.Builder apiBuilder = new GoogleApiClient.Builder(activity);
        apiBuilder.addApi(Auth.CREDENTIALS_API);
        GoogleApiClient apiClient = apiBuilder.build();
        PendingIntent intent = Auth.CredentialsApi.getHintPickerIntent(apiClient, request);
        // Any launch failure is only logged; the user sees nothing.
        try {
            activity.startIntentSenderForResult(intent.getIntentSender(), 21, null, 0, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cleared after the attempt whatever its outcome, so the hint picker is tried at most once
        // per account.
        clearPhoneRequestFlag();
    }
}

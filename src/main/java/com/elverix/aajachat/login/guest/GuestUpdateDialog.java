package com.elverix.aajachat.login.guest;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.aajachat.R;
import com.elverix.aajachat.analytics.EventTracker;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.config.StoragePaths;
import com.elverix.aajachat.navigation.ActivityNavigator;
import app.prefs.SpUtil;

/**
 * Shows a top-anchored, non-cancellable dialog that lets a new guest set a nickname and avatar,
 * and decides whether that dialog should appear. While it is open, a local broadcast receiver
 * refreshes the avatar when the avatar-change action arrives. On dismiss the receiver is removed,
 * a non-empty name is saved and the outcome is reported. Showing it stores a per-account
 * preference, so shouldShowGuestUpdateDialog returns false afterwards.
 */
public class GuestUpdateDialog {

    public static void showGuestUpdateDialog(Context context, DialogInterface.OnDismissListener listener) {
        Dialog dialog = new Dialog(context, R.style.DialogCommonTheme);

        // Tapping the avatar opens the image picker with request code 23, so context must be an
        // Activity that handles that result.
        NicknameDialogView view = new NicknameDialogView(context, dialog, new NicknameDialogView.OnAvatarClickListener() {
            @Override
            public void onAvatarClick() {
                ActivityNavigator.openImagePicker((Activity) context, 23);
            }
        });

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        // Neither back press nor outside touches close it, so the view must dismiss it itself.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.TOP;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.topDialogAnim);

        dialog.show();

        AvatarChangeReceiver receiver = new AvatarChangeReceiver(view);

        IntentFilter filter = new IntentFilter("com.elverix.aajachat.avatar_change");
        // Registered on the application context and removed in the dismiss listener, which keeps
        // the receiver from outliving the dialog.
        LocalBroadcastManager.getInstance(AajaChatApplication.getAppContext()).registerReceiver(receiver, filter);

        dialog.setOnDismissListener(dialogInterface -> {
            view.clearInputFocus();
            String inputName = view.getName();
            // Nickname and account are saved only when a name was entered; an avatar set without a
            // name does not reach saveAccount here.
            if (!TextUtils.isEmpty(inputName)) {

                UserAccountManager.getInstance().setNickName(inputName);
                UserAccountManager.getInstance().saveAccount(view.isAvatarSet());
            }
            LocalBroadcastManager.getInstance(AajaChatApplication.getAppContext()).unregisterReceiver(receiver);
            // Called unconditionally, so listener must be non-null.
            listener.onDismiss(dialogInterface);

            // 0: nothing changed, 1: name only, 2: avatar only, 3: both
            String actionString = "0";
            // Example: an empty name with an avatar set gives "2", and a name with no avatar gives
            // "1".
            if (TextUtils.isEmpty(inputName) && view.isAvatarSet()) {
                actionString = "2";
            } else if (!TextUtils.isEmpty(inputName) && !view.isAvatarSet()) {
                actionString = "1";
            } else if (!TextUtils.isEmpty(inputName) && view.isAvatarSet()) {
                actionString = "3";
            }
            EventTracker.fastJoinEditDataChatNow(actionString);
        });

        markGuestUpdateDialogShown(context);
        EventTracker.sendEvent("fastjoin_editdata_show");
    }

    public static boolean shouldShowGuestUpdateDialog(Context context) {
        if (!UserAccountManager.getInstance().isNewUser()) {
            return false;
        }

        // The name counts as unchanged when empty or starting with "guest" in any case, such as
        // "Guest123"; any other name hides the dialog.
        final String nickName = UserAccountManager.getInstance().getAccountRaw().mNickName;

        if (!TextUtils.isEmpty(nickName) && !nickName.toLowerCase().startsWith("guest")) {
            return false;
        }

        // Defaults to true, so each account sees the dialog until markGuestUpdateDialogShown
        // stores false under its app uid.
        return SpUtil.getBoolean(context, "guest_update_dialog_show_" + UserAccountManager.getInstance().getAccountRaw().mAppUid, true);
    }

    private static void markGuestUpdateDialogShown(Context context) {
        SpUtil.putBoolean(context, "guest_update_dialog_show_" + UserAccountManager.getInstance().getAccountRaw().mAppUid, false);
    }

    private static class AvatarChangeReceiver extends BroadcastReceiver {

        private NicknameDialogView view;

        public AvatarChangeReceiver(NicknameDialogView view) {
            this.view = view;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The intent's contents are not read; the view reloads the avatar from the fixed
            // storage path.
            String avatar = StoragePaths.getAvatarPath();
            view.setAvatar(avatar);
        }
    }
}

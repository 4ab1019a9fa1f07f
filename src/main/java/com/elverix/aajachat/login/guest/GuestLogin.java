package com.elverix.aajachat.login.guest;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.common.bean.MomentVideoBean;
import com.elverix.aajachat.common.user.account.UserAccountBean;
import com.elverix.aajachat.group.join.GroupJoiner;
import com.elverix.aajachat.login.LoginCallback;
import com.elverix.aajachat.navigation.ActivityNavigator;

/**
 * Exposes guest sign-in entry points that all delegate to GuestLoginCore, differing only in what
 * follows: nothing, a caller callback, joining a group, or a caller-supplied success action. Each
 * entry casts its Context to Activity, so callers must pass an Activity.
 */
public class GuestLogin {

    /**
     * Fetches and caches a guest account in the background so a later guest login can use it
     * without waiting on the network.
     */
    public static void autoLoginGuest() {
        GuestLoginCore.preloadGuestAccount();
    }

    public static void loginAsGuest(Context context, String from) {
        loginAsGuestWithCallback(context, from, null);
    }

    public static void loginAsGuestWithCallback(Context context, String from, LoginCallback callback) {
        GuestLoginCore.startGuestLogin((Activity) context, from, callback);
    }

    public static void loginAsGuestToGroup(Context context, String from, GroupBean group) {
        GuestLoginCore.startGuestLogin((Activity) context, from, new LoginCallback() {
            @Override
            public void onLoginSuccess(UserAccountBean account) {
                group.mIsFromGuestLogin = true;
                GroupJoiner.handleGroupClick(context, group);
            }

            @Override
            public void onLoginError(String errorMsg) {
                // An error message containing "cancel" in any case is ignored; any other error
                // sends the user to the login screen with the group attached.
                if (!TextUtils.isEmpty(errorMsg) && errorMsg.toLowerCase().contains("cancel")) {
                    return;
                }

                ActivityNavigator.openLoginDispatch(context, 10002, group, 102);
            }
        });
    }

    public interface GuestLoginCallback {
        void onGuestLoginSuccess();
    }

    /**
     * Unlike loginAsGuestToGroup, every error, including a cancellation, opens the login screen
     * with the caller's page values; callback must be non-null because success calls it directly.
     */
    public static void loginAsGuestWithGroupAction(Context context, String from, MomentVideoBean video, int pageId, int pageN, GuestLoginCallback callback) {

        GuestLoginCore.startGuestLogin((Activity) context, from, new LoginCallback() {
            @Override
            public void onLoginSuccess(UserAccountBean account) {
                callback.onGuestLoginSuccess();
            }

            @Override
            public void onLoginError(String errorMsg) {

                ActivityNavigator.openLoginDispatch(context, pageId, video, pageN);
            }
        });
    }

    public static void clearGuestCache() {
        GuestLoginCore.resetGuestCache();
    }
}

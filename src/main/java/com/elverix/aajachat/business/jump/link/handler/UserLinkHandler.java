/*
 * Opens a shared user link. It acts at once when the main screen exists; otherwise it starts the
 * main screen with the share attached. A signed-in user goes to an existing one-to-one chat or to
 * the profile. Other users sign in as a guest first and then see the profile.
 */
package com.elverix.aajachat.business.jump.link.handler;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.aajachat.R;
import com.elverix.aajachat.base.ActivityTracker;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.business.jump.link.model.UserShareContent;
import com.elverix.aajachat.chat.session2.ChatSessionManager;
import com.elverix.aajachat.common.dao.ChatSession;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.aajachat.common.user.account.UserAccountBean;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.login.LoginCallback;
import com.elverix.aajachat.login.guest.GuestLogin;
import com.elverix.aajachat.navigation.ActivityNavigator;
import com.elverix.aajachat.navigation.ChatNavigator;
import lib.base.ui.toast.ToastUtils;

public class UserLinkHandler implements ShareLinkHandler<UserShareContent> {
    /**
     * Same deferral as GroupLinkHandler: the share rides in the main screen's intent, and both
     * branches return true.
     */
    public boolean handle(Context context, UserShareContent shareContent) {
        if (ActivityTracker.hasMainActivity()) {
            openUserShare(context, shareContent);
        } else {
            Intent intent = new Intent();
            intent.putExtra("startup_type", "app_link_share");
            intent.putExtra("share_content", shareContent);
            ActivityNavigator.openMain(context, intent);
        }
        return true;
    }

    public void openUserShare(Context context, UserShareContent shareContent) {
        // Parsed once and held in a final local so the login callback can use it later.
        final int oid = shareContent.getOid();
        if (UserAccountManager.getInstance().isStorageReady()) {
            // An existing chat with this user takes priority over the profile page. The profile is
            // opened with three empty strings.
            ChatSession session = ChatSessionManager.getInstance().findSingleSessionByUser(oid);
            if (session != null) {
                ChatNavigator.openSession(context, session);
            } else {
                ActivityNavigator.openProfile(context, oid, "", "", "");
            }
        } else {
            // The guest login uses the same source tag as the group path. If login fails, only a
            // toast is shown.
            GuestLogin.loginAsGuestWithCallback(context, "guest_group_applink", new LoginCallback() {
                @Override
                public void onLoginSuccess(UserAccountBean userAccountBean) {
                    ActivityNavigator.openProfile(context, oid, "", "", "");
                }

                @Override
                public void onLoginError(String e) {
                    ToastUtils.showToast(AajaChatApplication.getAppContext(), TagStyles.getString(R.string.open_share_fail), Toast.LENGTH_SHORT);
                }
            });
        }
    }
}

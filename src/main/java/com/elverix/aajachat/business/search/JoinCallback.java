package com.elverix.aajachat.business.search;

import android.view.View;

import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.common.user.account.UserAccountBean;
import com.elverix.aajachat.login.LoginCallback;
import com.elverix.aajachat.navigation.ActivityNavigator;

/**
 * After the guest login that a tap on a found user asks for, opens that user's profile.
 */
class JoinCallback implements LoginCallback {

    private final View itemView;
    private final GroupBean.UserInfo userInfo;

    JoinCallback(View itemView, GroupBean.UserInfo userInfo) {
        this.itemView = itemView;
        this.userInfo = userInfo;
    }

    @Override
    public void onLoginSuccess(UserAccountBean account) {
        ActivityNavigator.openProfile(itemView.getContext(), userInfo.mUserId, userInfo.mUserName, "",
                userInfo.mUserAvatar);
    }

    @Override
    public void onLoginError(String msg) {
    }
}

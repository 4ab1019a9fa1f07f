/*
 * Decides at launch whether to show the product guide. The first launch logs in as a guest,
 * records a new user, clears the flag and shows the guide. Later launches open main, may open
 * registration info once, and finish. A presenter is returned in both branches.
 */
package com.elverix.aajachat.business.welcome;

import app.prefs.SpUtil;
import com.aajachat.R;
import com.elverix.aajachat.analytics3.AppLaunchTracker;
import com.elverix.aajachat.base.BasePresenter;
import com.elverix.aajachat.base.BasePresenterActivity;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.login.guest.GuestLogin;
import com.elverix.aajachat.navigation.ActivityNavigator;

public class WelcomeGuideActivity extends BasePresenterActivity {

    @Override
    protected BasePresenter createPresenter() {
        /**
         * 1、首次安装启动，需要进入登录流程
         * 2、第二次安装启动，直接跳转至主页面
         */
        boolean isFirstTime = SpUtil.getBoolean(WelcomeGuideActivity.this, "is_first_user", true);
        // A missing "is_first_user" key reads as true, so a fresh install takes the guide path.
        if (isFirstTime) {
            //新用户登录为游客用户
            GuestLogin.autoLoginGuest();
            AppLaunchTracker.markNewUser();
            // The flag is cleared before the guide runs, so the next launch goes to main even if
            // this guide is never finished.
            SpUtil.putBoolean(WelcomeGuideActivity.this, "is_first_user", false);
            setContentBackgroundColor(getResources().getColor(R.color.guide_bg_color));
        }else{
            ActivityNavigator.openMain(this);
            //替换欢迎页为主页
            if (UserAccountManager.getInstance().isStorageReady()){
                // This screen opens only for an account still using the guest nickname and default
                // avatar, and only once, because the flag is set right after. It is launched after
                // main, so it starts on top of it.
                if(UserAccountManager.getInstance().isGuestNickName() && UserAccountManager.getInstance().isDefaultAvatar() && !isRegisterInfoShown()){
                    ActivityNavigator.openRegisterInfo(this, "startup");
                    AppLaunchTracker.markShowRegister();
                    setRegisterInfoShown();
                }
            }
            finish();
        }
        return new WelcomeGuidePresenter(WelcomeGuideActivity.this);
    }

    private boolean isRegisterInfoShown() {
        return SpUtil.getBoolean(WelcomeGuideActivity.this, "is_show_register_info_from_start", false);
    }

    private void setRegisterInfoShown() {
        SpUtil.putBoolean(WelcomeGuideActivity.this, "is_show_register_info_from_start", true);
    }

    @Override
    public void onBackPressed() {
        ActivityNavigator.openMain(this);
        finish();
    }

}

/*
 * Drives the profile tab. It owns ProfileView and a nested PhoneBindPresenter, and forwards
 * lifecycle calls to the latter. Between onViewReady and onViewDestroyed it listens for an upgrade
 * broadcast, an account-change broadcast and download progress, each of which updates the view.
 * Every resume refreshes the view, runs the bind-prompt check and logs exposure events. Most menu
 * actions first require UserAccountManager storage to be ready and otherwise go to login.
 */
package com.elverix.aajachat.business.main.profile;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import lib.base.ui.toast.ToastUtils;
import com.elverix.aajachat.notification.NotifyManager2;

import com.aajachat.R;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.base.BasePresenter;
import com.elverix.aajachat.common.upgrade.UpgradeManager;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.analytics3.ExploreTabTracker;
import com.elverix.aajachat.config.AppSettings;
import com.elverix.aajachat.download.DownloadManager2;
import com.elverix.aajachat.navigation.ActivityNavigator;
import com.elverix.aajachat.analytics.EventTracker;

public class ProfilePresenter extends BasePresenter implements ProfileView.ProfileViewListener,
        DownloadManager2.ProgressListener {

    private ProfileView profileView;
    private PhoneBindPresenter phonePresenter;
    private AccountChangeReceiver accountReceiver;
    private UpgradeReceiver upgradeReceiver;

    public ProfilePresenter(Context context) {
        super(context);
        this.profileView = new ProfileView(context, this);
        this.phonePresenter = new PhoneBindPresenter(context);
    }

    @Override
    public View getContentView() {
        return profileView;
    }

    /**
     * The receivers are kept in fields so unregisterReceivers can remove the same instances.
     * onViewDestroyed therefore relies on onViewReady having run first.
     */
    private void registerReceivers() {
        upgradeReceiver = new UpgradeReceiver();
        IntentFilter intentFilter = new IntentFilter("com.vamte.aajachat.upgrade_new_ver");
        // Registered on the application context, so registration does not depend on the activity
        // instance.
        LocalBroadcastManager.getInstance(AajaChatApplication.getAppContext()).registerReceiver(upgradeReceiver, intentFilter);
        accountReceiver = new AccountChangeReceiver();
        IntentFilter filter2 = new IntentFilter("com.elverix.aajachat.account_change");
        LocalBroadcastManager.getInstance(AajaChatApplication.getAppContext()).registerReceiver(accountReceiver, filter2);
    }

    @Override
    public void onViewReady() {
        registerReceivers();
        DownloadManager2.getInstance().addProgressListener(this);
        phonePresenter.onViewReady();
    }

    @Override
    public void onViewDestroyed() {
        unregisterReceivers();
        DownloadManager2.getInstance().removeProgressListener(this);
        phonePresenter.onViewDestroyed();
    }

    private void unregisterReceivers() {
        LocalBroadcastManager.getInstance(AajaChatApplication.getAppContext()).unregisterReceiver(upgradeReceiver);
        LocalBroadcastManager.getInstance(AajaChatApplication.getAppContext()).unregisterReceiver(accountReceiver);
    }

    @Override
    public void onViewResumed() {
        // The content is refreshed before the bind prompt may show over it.
        profileView.refreshContent();
        phonePresenter.onViewResumed();
        // 曝光统计
        EventTracker.centerShow();
        ExploreTabTracker.trackTabShow("tab_me");
    }

    @Override
    public void onViewPaused() {
        ExploreTabTracker.trackTabClick("tab_me");
        phonePresenter.onViewPaused();
    }

    /**
     * The badge shows the sum of both values. Example: 2 and 3 give a badge of 5.
     */
    @Override
    public void onProgress(int i, int i1) {
        profileView.updateBadge(i + i1);
    }

    @Override
    public void onLoginRequired() {
        ActivityNavigator.openLoginDispatch(context, 10000, 100);
    }

    @Override
    public void onGamesClick() {
        ActivityNavigator.openGameList(context);
    }

    @Override
    public void onLanguageClick() {
        EventTracker.centerLanguage();
        // Requires an Activity context for the cast.
        ActivityNavigator.openLanguageSelect((Activity) context, AppSettings.getLanguage(), 1);
    }

    @Override
    public void onDownloadsClick() {
        if (!UserAccountManager.getInstance().isStorageReady()) {
            onLoginRequired();
            return;
        }
        ActivityNavigator.openMyFiles(context, "me", -1);
    }

    @Override
    public void onUpdateClick() {
        if (!UserAccountManager.getInstance().isStorageReady()) {
            onLoginRequired();
            return;
        }
        // A known newer version starts the upgrade flow. Otherwise a no-update toast is shown.
        if (!TextUtils.isEmpty(UpgradeManager.getInstance().getVersion())) {
            UpgradeManager.getInstance().checkUpgrade();
        } else {
            ToastUtils.show(context, R.string.no_update_hint);
        }
    }

    @Override
    public void onSettingClick() {
        if (!UserAccountManager.getInstance().isStorageReady()) {
            // Settings are open without login only when AppSettings.getCountry equals "CN",
            // ignoring case. Elsewhere login comes first.
            if (!"CN".equalsIgnoreCase(AppSettings.getCountry())) {
                onLoginRequired();
                return;
            }
        }
        EventTracker.centerSetting();
        ActivityNavigator.openSetting(context);
    }

    @Override
    public void onAccountClick() {
        if (!UserAccountManager.getInstance().isStorageReady()) {
            onLoginRequired();
            return;
        }
        ActivityNavigator.openMyAccount(context);
    }

    @Override
    public void onTicketClick() {
        if (!UserAccountManager.getInstance().isStorageReady()) {
            onLoginRequired();
            return;
        }
        ActivityNavigator.openTaskCenter(context);
    }

    @Override
    public boolean onNotificationToggle() {
        // Returns false only when login is required, so the menu keeps its red dot. It returns
        // true otherwise, after opening the system notification settings if notifications are off.
        if (!UserAccountManager.getInstance().isStorageReady()) {
            onLoginRequired();
            return false;
        }
        if (!NotifyManager2.isNotificationEnabled()) {
            ActivityNavigator.openNotificationSettings(context);
        }
        return true;
    }

    @Override
    public void onPhoneEditRequired() {
        if (!UserAccountManager.getInstance().isStorageReady()) {
            onLoginRequired();
            return;
        }
        EventTracker.centerProfile();
        ActivityNavigator.openProfile(context);
    }

    /**
     * Swaps the header card for the new login state, then refreshes the card and the menu.
     */
    private class AccountChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            profileView.updateLoginState();
            profileView.refreshContent();
        }
    }

    private class UpgradeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Requires the context to be an Activity. Skips the refresh once that activity is
            // finishing.
            if (((Activity) ProfilePresenter.this.context).isFinishing()) {
                return;
            }
            profileView.refreshContent();
        }
    }

}

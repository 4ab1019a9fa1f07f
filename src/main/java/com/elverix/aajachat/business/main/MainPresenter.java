/*
 * Runs the main screen's startup chores without any view of its own: attribution setup, a delayed
 * upgrade check, app foreground tracking, the launch intent, a clipboard link check and a per-day
 * start counter. onViewReady does these in order and onViewDestroyed cancels the SMS helper and
 * removes the foreground listener. Links that carry a phone number go through handleDeepLink,
 * which starts an SMS login; a successful login then joins the group chosen in PhoneHintHelper.
 */
package com.elverix.aajachat.business.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import app.core.kit.device.ClipboardUtils;
import app.util.TimeFormatUtils;
import app.prefs.SpUtil;
import lib.shared.base.util.thread.scheduler.TaskScheduler;

import com.appsflyer.AppsFlyerLib;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.base.ActivityTracker;
import com.elverix.aajachat.base.BasePresenter;
import com.elverix.aajachat.business.jump.link.DeepLinkPrefs;
import com.elverix.aajachat.business.jump.link.model.GroupShareContent;
import com.elverix.aajachat.business.jump.link.model.UserShareContent;
import com.elverix.aajachat.business.jump.link.handler.GroupLinkHandler;
import com.elverix.aajachat.business.jump.link.handler.UserLinkHandler;
import com.elverix.aajachat.business.notification.resident.ResidentNotificationManager;
import com.elverix.aajachat.common.upgrade.UpgradeManager;
import com.elverix.aajachat.common.user.account.UserAccountBean;
import com.elverix.aajachat.login.SmsVerifyHelper;
import com.elverix.aajachat.phonehint.PhoneHintHelper;
import com.elverix.aajachat.analytics3.AppLaunchTracker;
import com.elverix.aajachat.core.config.FeatureFlags;
import com.elverix.aajachat.countrypicker.CountryPicker;
import com.elverix.aajachat.countrypicker.data.CountryInfo;
import com.elverix.aajachat.group.join.GroupJoiner;
import com.elverix.aajachat.navigation.ActivityNavigator;
import com.elverix.aajachat.common.router.WhatsAppSharer;

import java.io.Serializable;
import java.util.concurrent.TimeUnit;

class MainPresenter extends BasePresenter implements ActivityTracker.ActivityLifecycleListener, SmsVerifyHelper.SmsVerifyListener {
    /**
     * SMS login helper with this presenter as its listener, so its results arrive in the onLogin
     * and onSend callbacks below.
     */
    private SmsVerifyHelper presenter;

    MainPresenter(Context context) {
        super(context);
        presenter = new SmsVerifyHelper(this);
    }

    @Override
    public View getContentView() {
        return null;
    }

    @Override
    public void onViewReady() {
        // Cleared here and set in onViewDestroyed, so the helper's cancelled flag brackets the
        // view's life.
        presenter.setCancelled(false);
        initAppsFlyer();
        // The upgrade check is deferred 3000 ms so it doesn't compete with the rest of startup.
        TaskScheduler.postDelayed(1, new Runnable() {
            @Override
            public void run() {
                UpgradeManager.getInstance().autoCheckUpgrade();
            }
        }, 3 * 1000L);

        // Registers for app foreground and background events; removed again in onViewDestroyed.
        ActivityTracker.addListener(this);

        // 分发启动流程捕获到的 Intent
        handleStartupIntent(context);

        // 检查 Deep Link
        handlePendingJump();

        recordDailyStart();
    }

    @Override
    public void onViewDestroyed() {
        presenter.setCancelled(true);
        ActivityTracker.removeListener(this);
    }

    @Override
    public void onViewResumed() {
        // Runs on every resume, not only the first, so these calls are repeated each time the
        // screen returns.
        WhatsAppSharer.preloadAssets();
        WhatsAppSharer.startBackgroundDownload();
        ResidentNotificationManager.getInstance().start();
        // 启动结束埋点
        ((Activity) context).getWindow().getDecorView().post(AppLaunchTracker::reportStartupFinish);
    }

    @Override
    public void onViewPaused() {
        super.onViewPaused();
    }

    void handleInviteIntent(Intent intent) {
        // No-op when the intent is null or its invite link extra is missing or empty; otherwise
        // the link goes to ActivityNavigator.
        if (intent == null) {
            return;
        }
        String link = intent.getStringExtra("invite_link");
        if (TextUtils.isEmpty(link)) {
            return;
        }

        ActivityNavigator.openWhatsApp(context, link);
    }

    @Override
    public void onAppForeground(Activity activity) {
        // Feature flags are refreshed each time the app comes back to the foreground.
        FeatureFlags.refresh();
    }

    @Override
    public void onAppBackground(Activity activity) {
    }

    private void handlePendingJump() {
        // One-shot: the flag is cleared before the delayed read, so the clipboard is read at most
        // once per time the flag is set; the read itself waits 3 seconds.
        if (!DeepLinkPrefs.shouldCheckClipboard(context)) {
            return;
        }
        DeepLinkPrefs.clearClipboardCheck(context);

        TaskScheduler.postDelayed(2, () -> {
            String link = ClipboardUtils.getClipboardText(context);
            DeepLinkPrefs.handleLink(context, link);
        }, TimeUnit.SECONDS.toMillis(3));
    }

    @Override
    public void onLoginSuccess(UserAccountBean user) {
        // After a successful login, the group last chosen in PhoneHintHelper is joined.
        GroupJoiner.handleGroupClick(context, PhoneHintHelper.getSelectedGroup());
    }

    @Override
    public void onLoginError(String errMsg) {
    }

    @Override
    public void onSendError(String errMsg) {
    }

    @Override
    public void onVerifyCodeReceived(String code) {
    }

    private void recordDailyStart() {
        // Counts launches on the same formatted date: the count restarts at 0 when the stored date
        // differs, then is incremented. Two earlier starts today give 3; the first launch on a new
        // date stores 1.
        int day = SpUtil.getInt(context, "start_app_time_day", 0);
        String date = SpUtil.getString(context, "start_app_last_date", "");
        String dateStr = TimeFormatUtils.formatDate(System.currentTimeMillis());
        if (!date.equals(dateStr)) {
            day = 0;
        }
        day++;
        SpUtil.putInt(context, "start_app_time_day", day);
        SpUtil.putString(context, "start_app_last_date", dateStr);
    }

    private void initAppsFlyer() {
        try {
            // IMEI and Android ID collection are turned off before init and start; any exception
            // is printed and swallowed so startup goes on.
            AppsFlyerLib.getInstance().setCollectIMEI(false);
            AppsFlyerLib.getInstance().setCollectAndroidID(false);
            AppsFlyerLib.getInstance().init("YOUR_APPSFLYER_DEV_KEY", null, AajaChatApplication.getAppContext());
            AppsFlyerLib.getInstance().start(AajaChatApplication.getApplication());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void handleDeepLink(String invitePhone) {
        // If a country matches the dial code, the code is sent for login with every occurrence of
        // that dial code stripped from the number, e.g. dial code 91 and 919876 give 9876; with no
        // match the login dispatch screen opens.
        CountryInfo info = CountryPicker.findByDialCode(invitePhone);
        if (info != null) {
            presenter.sendCodeForLogin(info.dialCode, invitePhone.replace(info.dialCode, ""));
        } else {
            ActivityNavigator.openLoginDispatch(context, 10002, PhoneHintHelper.getSelectedGroup(), 102);
        }
    }

    /** 分发启动流程中捕获到的 Intent */
    private void handleStartupIntent(Context ctx) {
        // The context must be an Activity. A resident notification start joins the current group,
        // a shared app link is routed by its share content type, and any other startup type is
        // ignored.
        Activity activity = (Activity) ctx;
        Intent intent = activity.getIntent();
        String startupType = intent.getStringExtra("startup_type");
        if ("resident_notify".equals(startupType)) {
            ResidentNotificationManager.getInstance().joinCurrentGroup(activity);
        } else if (TextUtils.equals(startupType, "app_link_share")) {
            Serializable extra = intent.getSerializableExtra("share_content");
            if (extra instanceof GroupShareContent) {
                new GroupLinkHandler().handle(ctx, (GroupShareContent) extra);
            } else if (extra instanceof UserShareContent) {
                new UserLinkHandler().handle(ctx, (UserShareContent) extra);
            }
        }
    }
}

/*
 * Application entry point: attachBaseContext installs MultiDex, then onCreate runs initComponents.
 * That method publishes the static application and context, hooks up activity lifecycle, launch
 * and online-time tracking, and sets up i18n, the user manager and Umeng statistics. Memory
 * callbacks shrink Glide's in-memory cache. Every named SharedPreferences lookup is redirected
 * through SpManager, while getPlatformSharedPreferences still reaches the platform store.
 */
package com.elverix.aajachat.base;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.multidex.MultiDex;

import app.env.EnvironmentManager;
import app.prefs.PrefsProvider;
import app.prefs.SpManager;

import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.elverix.aajachat.business.language.LanguageRegistry;
import com.elverix.aajachat.common.user.UserManager;
import com.elverix.aajachat.config.AppSettings;
import com.elverix.aajachat.startup.ActivityLifecycleTracker;
import com.elverix.aajachat.analytics3.AppLaunchTracker;
import com.elverix.aajachat.analytics3.OnlineTimeTracker;
import com.elverix.widget.i18n.I18nManager;

public class AajaChatApplication extends Application implements PrefsProvider {

    /**
     * Both statics stay null until onCreate runs initComponents, and appContext is set back to
     * null in onTerminate.
     */
    private static Application application;
    private static Context appContext;

    public static Application getApplication() {
        return application;
    }


    public static Context getAppContext() {
        return appContext;
    }


    /**
     * 初始化应用的组件
     */
    private void initComponents() {
        // These two assignments must come first because ActivityTracker.registerLifecycleCallbacks
        // reads getAppContext() and casts it to Application.
        appContext = getApplicationContext();
        application = AajaChatApplication.this;

        // 监听应用所有页面的生命周期变化
        ActivityTracker.registerLifecycleCallbacks();
        // Added once the callbacks are registered, so OnlineTimeTracker gets onAppForeground and
        // onAppBackground each time the started-activity count crosses zero.
        ActivityTracker.addListener(new OnlineTimeTracker());
        AppLaunchTracker.startTracking();

        // 国际化
        initI18n();

        // 用户信息
        UserManager.getInstance().init();

        ActivityLifecycleTracker.initAll();

        // 友盟统计
        initUmeng();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after super.attachBaseContext, so the base context is already attached when
        // MultiDex installs.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initComponents();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Glide.get(this).clearMemory();
    }

    @Override
    public void onTerminate() {
        // 应用程序终止的时候被调用(模拟器)
        appContext = null;
        super.onTerminate();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // At UI_HIDDEN the whole Glide memory cache is dropped; at every level, that one included,
        // Glide is also given the level to trim by.
        if (TRIM_MEMORY_UI_HIDDEN == level) {
            Glide.get(this).clearMemory();
        }
        Glide.get(this).trimMemory(level);
    }

    /**
     * The mode argument is not passed on, since SpManager.getMigratedPrefs receives only this
     * context and the name.
     */
    @Override
    public android.content.SharedPreferences getSharedPreferences(String prefName, int mode) {
        // Every preferences lookup by name is routed through SpManager; getPlatformSharedPreferences is
        // the only path to the platform store.
        return SpManager.getMigratedPrefs(this, prefName);
    }

    @Override
    public SharedPreferences getPlatformSharedPreferences(String name, int mode) {
        // Calling super rather than getSharedPreferences is what keeps this from re-entering the
        // SpManager override above.
        return super.getSharedPreferences(name, mode);
    }

    private void initI18n() {
        // The environment class is registered before I18nManager asks EnvironmentManager for the
        // environment, so this line has to come first.
        EnvironmentManager.getInstance().setEnvironmentClass(AppInfoProvider.class);

        I18nManager.getInstance().setEnvironment(EnvironmentManager.getInstance().getEnvironment());
        I18nManager.getInstance().setLanguages(LanguageRegistry.LANGUAGES);
    }

    private void initUmeng() {
        UMConfigure.setLogEnabled(AppSettings.DEBUG);
        UMConfigure.setEncryptEnabled(true);
        UMConfigure.init(this, MobclickAgent.EScenarioType.E_UM_NORMAL.toValue(), "");
    }
}

/*
 * Connects the app to the crash SDK. A lazily created singleton builds a CrashApi from
 * CrashConfig's settings, flags new installs, adds a root-status header and logs activity
 * lifecycle events into a cached info slot while tracking foreground state. loadCrashLibrary is a
 * separate call that loads the native library and registers the main thread. If loading fails,
 * CrashConfig records a preference flag. As the ICrashClient it receives SDK callbacks. Most of
 * them do nothing or pass data through unchanged, and crash statistics are forwarded to the
 * analytics CrashReporter.
 */
package com.elverix.aajachat.crash;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import lib.kit.util.android.DeviceUtils;

import com.uc.crashsdk.export.CrashApi;
import com.uc.crashsdk.export.ICrashClient;
import com.elverix.aajachat.base.AajaChatApplication;

import java.io.File;

public class CrashReporter implements ICrashClient {
    /**
     * Set once in the constructor and then used by every method and lifecycle callback below.
     */
    private CrashApi crashApi = null;

    /**
     * The holder class is initialized by the JVM on the first getInstance call, which makes
     * construction lazy and runs it once even with concurrent callers.
     */
    private static class InstanceHolder {
        private static final CrashReporter instance = new CrashReporter();
    }

    public static CrashReporter getInstance() {
        return InstanceHolder.instance;
    }

    private CrashReporter() {
        // Passes this object as the SDK's client, so the ICrashClient callbacks below arrive on
        // the singleton.
        crashApi = CrashApi.createInstance(AajaChatApplication.getAppContext(),
                                           CrashConfig.buildCustomInfo(), CrashConfig.buildVersionInfo(), this, true, true, true);
        initialize();
    }

    private void initialize() {
        // markFirstLaunch creates its marker, so only the first construction on an install reports
        // a new install.
        boolean isFirstStart = CrashConfig.markFirstLaunch();
        if (isFirstStart) crashApi.setNewInstall();
        addRootHeader();
        registerLifecycleLogging();
    }

    private void addRootHeader() {
        boolean isRoot = DeviceUtils.isRooted();
        crashApi.addHeaderInfo("isRoot", String.valueOf(isRoot));
    }

    private void registerLifecycleLogging() {
        String cacheKey = "activity";
        // The slot must exist before the callbacks write to it. The callbacks below also use the
        // literal "activity", so that literal and cacheKey must stay equal.
        crashApi.createCachedInfo(cacheKey, 150, 17);
        ((Application)AajaChatApplication.getAppContext()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle bundle) {
                crashApi.addCachedInfo(cacheKey, activity.getClass().getSimpleName() + " onCreated");
            }
            public void onActivityDestroyed(Activity activity) {
                crashApi.addCachedInfo("activity", activity.getClass().getSimpleName() + " onDestroyed");
            }
            public void onActivityPaused(Activity activity) {
                // Paused marks the app as background, while resumed and started mark it as
                // foreground. Stopped and save-state events change nothing.
                crashApi.setForeground(false);
                crashApi.addCachedInfo("activity", activity.getClass().getSimpleName() + " onPaused");
            }
            public void onActivityResumed(Activity activity) {
                crashApi.setForeground(true);
                crashApi.addCachedInfo("activity", activity.getClass().getSimpleName() + " onResumed");
            }
            public void onActivityStarted(Activity activity) {
                crashApi.setForeground(true);
            }
            public void onActivityStopped(Activity activity) {
            }
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }
        });
    }

    public void loadCrashLibrary() {
        // Throwable is caught so a missing or broken native library does not crash startup.
        // crashSoLoaded and thread registration run only after loadLibrary succeeds.
        try {
            System.loadLibrary("crashsdk");
            this.crashApi.crashSoLoaded();
            registerMainThread(null);
        } catch(Throwable e) {
            e.printStackTrace();
            CrashConfig.recordLibLoadResult(true);
        }
    }

    private void registerMainThread(String name) {
        try {
            // Exceptions are printed and swallowed here, so a registration failure does not set
            // the library-load flag.
            crashApi.registerThread(17, name);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public void onLogGenerated(File logFile, String logType) {

    }

    /**
     * Returns the given file unchanged, so the log is uploaded as it is.
     */
    public File onBeforeUploadLog(File file) {
        return file;
    }

    public String onGetCallbackInfo(String id, boolean isOom) {
        // Returns an empty string for every id, whether or not the crash is an out-of-memory case.
        return "";
    }

    public void onClientProcessLogGenerated(String logId, File logFile, String logType) {

    }

    public void onCrashRestarting(boolean isTimeout) {

    }

    public void exit() {
        this.crashApi.onExit();
    }

    public void reportStats() {
        this.crashApi.reportCrashStats(false);
    }

    /**
     * Uses the fully qualified name because the analytics class has the same simple name as this
     * one.
     */
    public void onAddCrashStats(String name, int key, int count) {
        com.elverix.aajachat.analytics3.CrashReporter.reportCrash(name, key, count);
    }
}

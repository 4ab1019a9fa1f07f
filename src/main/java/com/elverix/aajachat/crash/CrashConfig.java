/*
 * Supplies the fixed settings and version data that CrashReporter hands to the crash SDK when it
 * creates its CrashApi, decides whether this is the first launch by checking a marker file, and
 * stores in preferences the flag CrashReporter passes when the native crash library cannot be
 * loaded.
 */
package com.elverix.aajachat.crash;

import com.uc.crashsdk.export.CustomInfo;
import com.uc.crashsdk.export.VersionInfo;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.config.AppSettings;
import com.elverix.aajachat.config.StoragePaths;

import app.prefs.SpUtil;

import java.io.File;
import java.io.IOException;

class CrashConfig {
    static void recordLibLoadResult(boolean failed) {
        // CrashReporter calls this only from its load-failure branch, always with true.
        SpUtil.putBoolean(AajaChatApplication.getAppContext(), "crash_lib_load_result", failed);
    }

    static CustomInfo buildCustomInfo() {
        CustomInfo info = new CustomInfo();
        info.mAppId = "aajachat";
        info.mEnableStatReport = true;
        info.mPrintStackInfos = false;
        info.mCrashLogsFolderName = "aajachat_crash";
        info.mBackupLogs = false;
        info.mZipLog = true;
        info.mDebug = false;
        info.mIsInternational = true;
        return info;
    }

    static VersionInfo buildVersionInfo() {
        VersionInfo info = new VersionInfo();
        info.mVersion = "2.5.32.12";
        // Read when CrashReporter's singleton is built, so the "debug" or "release" label reflects
        // AppSettings.initialized at that moment and does not change later in the process.
        info.mSubVersion = AppSettings.initialized ? "debug" : "release";
        info.mBuildId = "200521095932";
        return info;
    }

    static boolean markFirstLaunch() {
        // The marker name is appended with no separator, so the directory string from StoragePaths
        // is expected to end with one.
        String path = StoragePaths.getPrivateFileDir()+"HasStarted";
        boolean isFirstStart = false;
        File file = new File(path);
        // Returns true only when the marker is missing, and creates it so later calls return
        // false. If createNewFile throws, the error is printed and true is still returned, so the
        // next launch is again seen as a first start.
        if (!file.exists()) {
            isFirstStart = true;
            try {
                file.createNewFile();
            } catch(IOException e) {
                e.printStackTrace();
            }
        }
        return isFirstStart;
    }
}

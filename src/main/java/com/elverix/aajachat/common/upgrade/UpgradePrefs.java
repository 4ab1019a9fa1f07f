/*
 * Wraps the preference keys the upgrade flow uses: a first-startup flag that defaults to true, a
 * per-day shown flag keyed by today's date, and DownloadManager ids keyed by version.
 */
package com.elverix.aajachat.common.upgrade;

import app.util.TimeFormatUtils;
import app.prefs.SpUtil;

import com.elverix.aajachat.base.AajaChatApplication;

class UpgradePrefs {

    static boolean isFirstStartup() {
        return SpUtil.getBoolean(AajaChatApplication.getAppContext(), "upgrade_first_startup", true);
    }

    static boolean shouldShowUpgradeDialog() {
        // Each new date gives a new key that defaults to false, so the flag resets daily without
        // cleanup.
        String key = "show_upgrade_dialog_" + TimeFormatUtils.getTodayDate();
        return SpUtil.getBoolean(AajaChatApplication.getAppContext(), key, false);
    }

    static void markUpgradeDialogShown() {
        String key = "show_upgrade_dialog_" + TimeFormatUtils.getTodayDate();
        SpUtil.putBoolean(AajaChatApplication.getAppContext(), key, true);
    }

    static void clearFirstStartup() {
        SpUtil.putBoolean(AajaChatApplication.getAppContext(), "upgrade_first_startup", false);
    }

    static long getDownloadId(String version) {
        return SpUtil.getLong(AajaChatApplication.getAppContext(), "upgrade_download_id_" + version);
    }

    static void saveDownloadId(String version, long id) {
        SpUtil.putLong(AajaChatApplication.getAppContext(), "upgrade_download_id_" + version, id);
    }
}

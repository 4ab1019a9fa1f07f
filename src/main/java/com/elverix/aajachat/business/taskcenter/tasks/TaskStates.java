/*
 * Persists each task's progress as an integer counter in shared preferences and converts it to a
 * TaskStatus on read. The two download tasks use fixed keys. The upgrade task's key has the
 * current upgrade version appended, so each new version starts its own counter from zero. The
 * download-task getters also write: a counter not yet DONE is reset to zero while its companion
 * package is absent.
 */
package com.elverix.aajachat.business.taskcenter.tasks;

import android.text.TextUtils;

import app.prefs.SpUtil;
import sdk.base.common.util.app.AppInfoUtils;

import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.business.taskcenter.TaskStatus;
import com.elverix.aajachat.common.upgrade.UpgradeManager;

public class TaskStates {
    /**
     * Prefix only; the upgrade version is appended to form the real key, so version 3.1 becomes
     * task_upgrade_3.1.
     */
    private static final String TASK_UPGRADE_VERSION = "task_upgrade_";
    private static final String TASK_DOWNLOAD_HI_STATUS_STATE_KEY = "task_download_histatus_state_";
    private static final String TASK_DOWNLOAD_WALLPAPER_STATE_KEY = "task_download_wallpaper_state_";

    public static TaskStatus getWallpaperState() {
        TaskStatus taskStatus = readState(TASK_DOWNLOAD_WALLPAPER_STATE_KEY);
        if (!AppInfoUtils.isAppInstalled(AajaChatApplication.getAppContext(), "com.aajawaller")
                && taskStatus != TaskStatus.DONE) {
            // The second read picks up the reset, so an uninstall before completion drops the
            // counter back to zero, while a DONE task stays DONE.
            resetState(TASK_DOWNLOAD_WALLPAPER_STATE_KEY);
        }
        return readState(TASK_DOWNLOAD_WALLPAPER_STATE_KEY);
    }

    public static void advanceUpgradeState() {
        incrementState(TASK_UPGRADE_VERSION + UpgradeManager.getInstance().getVersion());
    }

    public static TaskStatus getHistatusState() {
        TaskStatus taskStatus = readState(TASK_DOWNLOAD_HI_STATUS_STATE_KEY);
        if (!AppInfoUtils.isAppInstalled(AajaChatApplication.getAppContext(), "com.uc.videomaker")
                && taskStatus != TaskStatus.DONE) {
            resetState(TASK_DOWNLOAD_HI_STATUS_STATE_KEY);
        }
        return readState(TASK_DOWNLOAD_HI_STATUS_STATE_KEY);
    }

    public static TaskStatus getUpgradeState() {
        if (TextUtils.isEmpty(UpgradeManager.getInstance().getVersion())) {
            // With no upgrade version known (null or empty) there is nothing to do, so the task
            // reads as DONE.
            return TaskStatus.DONE;
        }
        return readState(TASK_UPGRADE_VERSION + UpgradeManager.getInstance().getVersion());
    }


    public static void advanceHistatusState() {
        incrementState(TASK_DOWNLOAD_HI_STATUS_STATE_KEY);
    }

    public static void advanceWallpaperState() {
        incrementState(TASK_DOWNLOAD_WALLPAPER_STATE_KEY);
    }


    private static TaskStatus readState(String key) {
        int p = SpUtil.getInt(AajaChatApplication.getAppContext(), key, 0);
        // A missing key defaults to 0 before conversion.
        return TaskStatus.fromProgress(p, 2);
    }

    private static void resetState(String key) {
        SpUtil.putInt(AajaChatApplication.getAppContext(), key, 0);
    }

    private static void incrementState(String key) {
        // Read, add one, write, with no cap; a stored 1 becomes 2.
        int p = SpUtil.getInt(AajaChatApplication.getAppContext(), key, 0) + 1;
        SpUtil.putInt(AajaChatApplication.getAppContext(), key, p);
    }

}

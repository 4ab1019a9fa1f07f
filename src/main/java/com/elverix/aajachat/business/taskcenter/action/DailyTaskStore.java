/*
 * Static read and update helpers for the daily task counters kept through SpUtil. Each counter is
 * stored under a fixed prefix plus the string from TimeFormatUtils.getTodayDate(), so every new
 * value of that string starts all counters from the default 0. Getters turn a raw count into a
 * TaskStatus through TaskStatus.fromProgress with a per-task limit, while the add methods read a
 * value, increment it and write it back. Join group has two counters: a click count capped at 3,
 * and a state counter that the count bumps.
 */
package com.elverix.aajachat.business.taskcenter.action;

import app.util.TimeFormatUtils;
import app.prefs.SpUtil;

import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.business.taskcenter.TaskStatus;

public class DailyTaskStore {

    /**
     * The share counter moves by 2 per reward, so this checks that one more reward stays within
     * 10: a stored 8 gives 10 and returns true, while a stored 9 gives 11 and returns false.
     */
    public static boolean isShareAvailable() {
        return SpUtil.getInt(AajaChatApplication.getAppContext(),
                "daily_task_share_state_" + TimeFormatUtils.getTodayDate(), 0) + 2
                <= 10;
    }

    public static TaskStatus getJoinGroupState() {
        int progress = SpUtil.getInt(
                AajaChatApplication.getAppContext(),
                "daily_task_join_group_state_" + TimeFormatUtils.getTodayDate(), 0);
        // Join group, histatus and wallpaper states use a limit of 2, while the share state uses
        // 10.
        return TaskStatus.fromProgress(progress, 2);
    }

    public static int getJoinGroupCount() {
        return SpUtil.getInt(AajaChatApplication.getAppContext(),
                "join_group_count_" + TimeFormatUtils.getTodayDate(), 0);
    }

    public static TaskStatus getOpenHistatusState() {
        int progress = SpUtil.getInt(
                AajaChatApplication.getAppContext(),
                "daily_task_open_histatus_state_" + TimeFormatUtils.getTodayDate(), 0);
        return TaskStatus.fromProgress(progress, 2);
    }

    public static TaskStatus getOpenWallpaperState() {
        int progress = SpUtil.getInt(
                AajaChatApplication.getAppContext(),
                "daily_task_open_wallpaper_state_" + TimeFormatUtils.getTodayDate(), 0);
        return TaskStatus.fromProgress(progress, 2);
    }

    public static TaskStatus getShareState() {
        int progress = SpUtil.getInt(AajaChatApplication.getAppContext(),
                "daily_task_share_state_" + TimeFormatUtils.getTodayDate(), 0);
        return TaskStatus.fromProgress(progress, 10);
    }

    public static void addJoinGroupCount() {
        final int count = SpUtil.getInt(AajaChatApplication.getAppContext(),
                "join_group_count_" + TimeFormatUtils.getTodayDate(), 0);
        // Once the count is 3, further calls change nothing, so this method bumps the state
        // counter at most once per date key.
        if (count >= 3) {
            return;
        }
        final int newCount = count + 1;
        // Example: a stored 2 becomes 3, which bumps the join-group state before the new count is
        // written; a stored 0 or 1 only increments the count.
        if (newCount >= 3) {
            addJoinGroupState();
        }
        SpUtil.putInt(AajaChatApplication.getAppContext(),
                "join_group_count_" + TimeFormatUtils.getTodayDate(), newCount);
    }

    public static void addJoinGroupState() {
        final int state = SpUtil.getInt(
                AajaChatApplication.getAppContext(),
                "daily_task_join_group_state_" + TimeFormatUtils.getTodayDate(), 0) + 1;
        SpUtil.putInt(AajaChatApplication.getAppContext(),
                "daily_task_join_group_state_" + TimeFormatUtils.getTodayDate(), state);
    }

    public static void addOpenHistatusState() {
        final int state = SpUtil.getInt(
                AajaChatApplication.getAppContext(),
                "daily_task_open_histatus_state_" + TimeFormatUtils.getTodayDate(), 0) + 1;
        SpUtil.putInt(AajaChatApplication.getAppContext(),
                "daily_task_open_histatus_state_" + TimeFormatUtils.getTodayDate(),
                state);
    }

    public static void addOpenWallpaperState() {
        final int state = SpUtil.getInt(
                AajaChatApplication.getAppContext(),
                "daily_task_open_wallpaper_state_" + TimeFormatUtils.getTodayDate(), 0) + 1;
        SpUtil.putInt(AajaChatApplication.getAppContext(),
                "daily_task_open_wallpaper_state_" + TimeFormatUtils.getTodayDate(),
                state);

    }

    /**
     * Adds 2 to the same key that addShareProgress bumps by 1, so rewards and progress share one
     * counter, which getShareState and isShareAvailable read.
     */
    public static void addShareReward() {
        final int state = SpUtil.getInt(AajaChatApplication.getAppContext(),
                "daily_task_share_state_" + TimeFormatUtils.getTodayDate(), 0) + 2;
        SpUtil.putInt(AajaChatApplication.getAppContext(),
                "daily_task_share_state_" + TimeFormatUtils.getTodayDate(), state);
    }

    public static void addShareProgress() {
        final int state = SpUtil.getInt(AajaChatApplication.getAppContext(),
                "daily_task_share_state_" + TimeFormatUtils.getTodayDate(), 0) + 1;
        SpUtil.putInt(AajaChatApplication.getAppContext(),
                "daily_task_share_state_" + TimeFormatUtils.getTodayDate(), state);
    }
}

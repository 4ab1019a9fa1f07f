/*
 * Persists a progress counter for each of the three fill-profile tasks in shared preferences under
 * fixed keys, and turns a counter into a TaskStatus for the list and the dispatcher. A counter
 * reads as 0 when no value is stored, and the complete methods add one per call.
 */
package com.elverix.aajachat.business.taskcenter.ui;

import app.prefs.SpUtil;

import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.business.taskcenter.TaskStatus;

/**
 * 任务状态存储
 * 职责：管理任务的完成进度存储
 */
public class TaskStateStore {
    
    public static final String KEY_TASK_FILL_NAME = "task_fill_name";
    public static final String KEY_TASK_FILL_AVATAR = "task_fill_avatar";
    public static final String KEY_TASK_FILL_SIGNATURE = "task_fill_signature";
    
    /**
     * 获取任务完成状态（通用方法）
     */
    private static TaskStatus getTaskByKey(String key) {
        int progress = SpUtil.getInt(AajaChatApplication.getAppContext(), key, 0);
        // The stored count is passed to TaskStatus.fromProgress with 2 as the second argument for
        // all three tasks.
        return TaskStatus.fromProgress(progress, 2);
    }
    
    /**
     * 获取填充名字任务的完成状态
     */
    public static TaskStatus getFillNameTask() {
        return getTaskByKey(KEY_TASK_FILL_NAME);
    }
    
    /**
     * 获取填充头像任务的完成状态
     */
    public static TaskStatus getFillAvatarTask() {
        return getTaskByKey(KEY_TASK_FILL_AVATAR);
    }
    
    /**
     * 获取填充签名任务的完成状态
     */
    public static TaskStatus getFillSignatureTask() {
        return getTaskByKey(KEY_TASK_FILL_SIGNATURE);
    }
    
    /**
     * 增加任务完成次数（通用方法）
     */
    private static void incrementTaskCount(String key) {
        // The increment reads the current value, defaulting to 0, and writes it back plus one; for
        // example, a missing key becomes 1.
        int count = SpUtil.getInt(AajaChatApplication.getAppContext(), key, 0);
        SpUtil.putInt(AajaChatApplication.getAppContext(), key, count + 1);
    }
    
    /**
     * 完成填充名字任务
     */
    public static void completeFillName() {
        incrementTaskCount(KEY_TASK_FILL_NAME);
    }
    
    /**
     * 完成填充头像任务
     */
    public static void completeFillAvatar() {
        incrementTaskCount(KEY_TASK_FILL_AVATAR);
    }
    
    /**
     * 完成填充签名任务
     */
    public static void completeFillSignature() {
        incrementTaskCount(KEY_TASK_FILL_SIGNATURE);
    }
}

/*
 * Builds the TaskItem shown by each row of the task list. Each item gets an icon drawable in id, a
 * localized title, a progress value, the shared completion label as target, the click listener,
 * and the status read from TaskStateStore. Status is read when the item is created, so a fresh
 * item must be built after any store change for the change to appear.
 */
package com.elverix.aajachat.business.taskcenter.ui;

import android.content.Context;
import android.view.View;

import com.aajachat.R;
import com.elverix.aajachat.business.taskcenter.TaskItem;

/**
 * 任务项工厂
 * 职责：创建任务项，封装任务项的构建逻辑
 */
public class TaskItemFactory {
    
    /**
     * 创建填充名字任务项
     */
    static TaskItem createNameTask(Context context, View.OnClickListener listener) {
        TaskItem item = new TaskItem();
        item.id = R.drawable.task_icon_register;
        item.title = context.getString(R.string.task_fill_name);
        // The name item uses progress 1, while the avatar and signature items use 2.
        item.progress = 1;
        item.clickListener = listener;
        item.target = R.string.complete;
        item.status = TaskStateStore.getFillNameTask();
        return item;
    }
    
    /**
     * 创建填充头像任务项
     */
    static TaskItem createAvatarTask(Context context, View.OnClickListener listener) {
        TaskItem item = new TaskItem();
        item.id = R.drawable.task_icon_fill_avatar;
        item.title = context.getString(R.string.task_fill_avatar);
        // Built the same way as the name item, apart from icon, title, progress and status source.
        item.progress = 2;
        item.clickListener = listener;
        item.target = R.string.complete;
        item.status = TaskStateStore.getFillAvatarTask();
        return item;
    }
    
    /**
     * 创建填充签名任务项
     */
    static TaskItem createSignatureTask(Context context, View.OnClickListener listener) {
        TaskItem item = new TaskItem();
        item.id = R.drawable.task_icon_fill_signature;
        item.title = context.getString(R.string.task_fill_signature);
        item.progress = 2;
        item.clickListener = listener;
        item.target = R.string.complete;
        item.status = TaskStateStore.getFillSignatureTask();
        return item;
    }
}

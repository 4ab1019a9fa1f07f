/*
 * Builds the TaskItem for each task row: the icon resource in the id field, a localized title, a
 * progress value, the click listener, the complete label as target, and the status read from
 * TaskStates at build time. Items are rebuilt whenever a row is bound, so the status reflects the
 * latest stored counter.
 */
package com.elverix.aajachat.business.taskcenter.tasks;

import android.content.Context;
import android.view.View;

import com.aajachat.R;
import com.elverix.aajachat.business.taskcenter.TaskItem;

class TaskItemFactory {

    static TaskItem createWallpaperItem(Context context, View.OnClickListener listener) {
        TaskItem wallpaperItem = new TaskItem();
        wallpaperItem.id = R.drawable.task_icon_wallpaper;
        wallpaperItem.title = context.getString(R.string.task_download_wallpaper);
        wallpaperItem.progress = 5;
        wallpaperItem.clickListener = listener;
        wallpaperItem.target = R.string.complete;
        // Reading status goes through TaskStates, which can reset the stored counter when the
        // companion package is not installed.
        wallpaperItem.status = TaskStates.getWallpaperState();
        return wallpaperItem;
    }

    static TaskItem createHistatusItem(Context context, View.OnClickListener listener) {
        TaskItem historyItem = new TaskItem();
        historyItem.id = R.drawable.task_icon_histatus;
        historyItem.title = context.getString(R.string.task_download_histatus_desc);
        historyItem.progress = 5;
        historyItem.clickListener = listener;
        historyItem.target = R.string.complete;
        historyItem.status = TaskStates.getHistatusState();

        return historyItem;
    }

    static TaskItem createUpgradeItem(Context context, View.OnClickListener listener) {
        TaskItem upgradeItem = new TaskItem();
        // The upgrade task uses the app launcher icon instead of a task-specific drawable.
        upgradeItem.id = R.mipmap.ic_launcher;
        upgradeItem.title = context.getString(R.string.task_upgrade);
        upgradeItem.progress = 1;
        upgradeItem.clickListener = listener;
        upgradeItem.target = R.string.complete;
        upgradeItem.status = TaskStates.getUpgradeState();

        return upgradeItem;
    }
}

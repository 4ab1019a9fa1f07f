/*
 * Builds the TaskItem shown by each of the four task cells. Each item gets a drawable id, a
 * localized title, a fixed progress of 1, the remind string as target, the caller's click listener
 * and the status read from DailyTaskStore at call time. DailyTaskView calls these builders on
 * every refresh, so each item reflects the stored counters at that moment.
 */
package com.elverix.aajachat.business.taskcenter.action;

import android.content.Context;
import android.view.View;

import com.aajachat.R;
import com.elverix.aajachat.business.taskcenter.TaskItem;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;

class TaskItemFactory {

    static TaskItem buildJoinGroupItem(Context context,
                                      View.OnClickListener listener) {
        TaskItem item = new TaskItem();
        item.id = R.drawable.task_icon_group;
        // Only the join-group title is formatted: the stored join count is passed as the format
        // argument, so with a count of 2 any placeholder in the resource string is filled with 2.
        // String.format without a locale uses the device's default locale.
        item.title = String.format(
                context.getResources().getString(
                        R.string.task_join_group_desc),
                DailyTaskStore.getJoinGroupCount());
        // Progress is the constant 1 rather than a stored counter; the stored value only reaches
        // the item through status.
        item.progress = 1;
        item.target = R.string.remind;
        item.clickListener = listener;
        item.status = DailyTaskStore.getJoinGroupState();
        // Both color entries are the same ThemeTokens color, and this icon setup is repeated
        // unchanged in every builder.
        item.icon = TagStyles.leftRightGradient(new int[]{
                ThemeTokens.colorDBF4FF, ThemeTokens.colorDBF4FF},
                ThemeTokens.dimen8dp);
        return item;
    }

    static TaskItem buildHistatusItem(Context context,
                                          View.OnClickListener listener) {
        TaskItem item = new TaskItem();
        item.id = R.drawable.task_icon_histatus;
        item.title = context.getResources().getString(
                R.string.task_open_histatus);
        item.progress = 1;
        item.target = R.string.remind;
        item.clickListener = listener;
        item.status = DailyTaskStore.getOpenHistatusState();
        item.icon = TagStyles.leftRightGradient(new int[]{
                ThemeTokens.colorDBF4FF, ThemeTokens.colorDBF4FF},
                ThemeTokens.dimen8dp);
        return item;
    }

    static TaskItem buildWallpaperItem(Context context,
                                          View.OnClickListener listener) {
        TaskItem item = new TaskItem();
        item.id = R.drawable.task_icon_wallpaper;
        item.title = context.getResources().getString(
                R.string.task_open_aaja_wallpaper);
        item.progress = 1;
        item.target = R.string.remind;
        item.clickListener = listener;
        item.status = DailyTaskStore.getOpenWallpaperState();
        item.icon = TagStyles.leftRightGradient(new int[]{
                ThemeTokens.colorDBF4FF, ThemeTokens.colorDBF4FF},
                ThemeTokens.dimen8dp);
        return item;
    }

    static TaskItem buildShareItem(Context context,
            View.OnClickListener listener) {
        TaskItem item = new TaskItem();
        item.id = R.drawable.task_icon_share;
        item.title = context.getResources().getString(
                R.string.task_invite_friends_desc);
        item.progress = 1;
        item.target = R.string.remind;
        item.clickListener = listener;
        item.status = DailyTaskStore.getShareState();
        item.icon = TagStyles.leftRightGradient(new int[]{
                ThemeTokens.colorDBF4FF, ThemeTokens.colorDBF4FF},
                ThemeTokens.dimen8dp);
        return item;
    }
}

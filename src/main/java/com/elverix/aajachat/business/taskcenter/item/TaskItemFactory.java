/*
 * Builds the fixed TaskItem for the pay task, holding its icon, localized title, progress 10,
 * NORMAL status and the caller's click listener.
 */
package com.elverix.aajachat.business.taskcenter.item;

import android.content.Context;
import android.view.View;

import com.aajachat.R;
import com.elverix.aajachat.business.taskcenter.TaskItem;
import com.elverix.aajachat.business.taskcenter.TaskStatus;

/**
 * 任务项构造工厂
 */
public class TaskItemFactory {

    public static TaskItem buildPayItem(Context context, View.OnClickListener clickListener) {
        TaskItem item = new TaskItem();
        item.id = R.drawable.task_icon_pay;
        item.title = context.getResources().getString(R.string.task_pay_1000_desc);
        item.progress = 10;
        item.clickListener = clickListener;
        // NORMAL is the status in which TaskRewardItemView shows the progress as a "+10" reward
        // label.
        item.status = TaskStatus.NORMAL;
        return item;
    }
}

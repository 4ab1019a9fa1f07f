/*
 * Plain mutable holder for one daily task row: id, icon, title, progress toward a target, a
 * TaskStatus and a click handler.
 */
package com.elverix.aajachat.business.taskcenter;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * 每日任务每一项具体的条目
 *
 */

public class TaskItem {
    public int id;
    public Drawable icon;
    public String title;
    public int progress;
    public int target;
    public TaskStatus status;
    public View.OnClickListener clickListener;
}

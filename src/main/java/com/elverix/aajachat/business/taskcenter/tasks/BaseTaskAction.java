/*
 * Common base for task click handlers: keeps the context for opening screens and dialogs, and the
 * task view that subclasses refresh after advancing a task.
 */
package com.elverix.aajachat.business.taskcenter.tasks;

import android.content.Context;

import com.elverix.aajachat.business.taskcenter.TaskStatusListener;

public abstract class BaseTaskAction implements TaskStatusListener {
    protected Context context;
    protected TaskCenterView view;

    public BaseTaskAction(Context context, TaskCenterView taskCenterView) {
        this.context = context;
        this.view = taskCenterView;
    }
}

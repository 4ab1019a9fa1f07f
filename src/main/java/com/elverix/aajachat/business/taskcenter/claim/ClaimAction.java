/*
 * Abstract base for the claim actions. It keeps the Context and the TaskListView callback that
 * subclasses use when they react to a task status change.
 */
package com.elverix.aajachat.business.taskcenter.claim;

import android.content.Context;

import com.elverix.aajachat.business.taskcenter.TaskStatusListener;
import com.elverix.aajachat.business.taskcenter.ui.TaskListView;

/**
 * 领取动作基类
 */
public abstract class ClaimAction implements TaskStatusListener {
    protected Context context;
    protected TaskListView callback;

    public ClaimAction(Context context, TaskListView callback) {
        this.context = context;
        this.callback = callback;
    }
}

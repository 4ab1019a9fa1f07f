/*
 * Abstract base for the task handlers that TaskDispatcher builds, holding the context and
 * DailyTaskView each handler receives at construction.
 */
package com.elverix.aajachat.business.taskcenter.action;

import android.content.Context;

import com.elverix.aajachat.business.taskcenter.TaskStatusListener;

public abstract class BaseTaskHandler implements TaskStatusListener {
    protected Context context;
    protected DailyTaskView view;

    public BaseTaskHandler(Context _context, DailyTaskView _view) {
        this.context = _context;
        this.view = _view;
    }
}

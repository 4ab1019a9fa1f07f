/*
 * Presenter for the task center screen; it owns a TaskListView as its content and a
 * TaskActionDispatcher bound to that list. The page is the list's listener, so each row tap
 * becomes a dispatch with that task's id. Every resume refreshes the list in resume mode, which
 * runs auto-completion and reordering.
 */
package com.elverix.aajachat.business.taskcenter.ui;

import android.content.Context;
import android.view.View;

import app.util.ViewUtils;

import com.elverix.aajachat.base.BasePresenter;

public class TaskCenterPage extends BasePresenter implements TaskListView.Listener {

    private TaskListView taskList;
    private TaskActionDispatcher actionDispatcher;

    public TaskCenterPage(Context context) {
        super(context);

        taskList = new TaskListView(context, this);
        actionDispatcher = new TaskActionDispatcher(context, taskList);
    }

    @Override
    public View getContentView() {
        return taskList;
    }

    @Override
    public void onViewResumed() {
        super.onViewResumed();
        taskList.refresh(true);
    }

    @Override
    public void onNameClick() {
        // Taps that ViewUtils reports as fast clicks return early without dispatching.
        if (ViewUtils.isFastClick()) {
            return;
        }

        actionDispatcher.dispatchTask(7);
    }

    @Override
    public void onAvatarClick() {
        if (ViewUtils.isFastClick()) {
            return;
        }

        actionDispatcher.dispatchTask(8);
    }

    @Override
    public void onSignatureClick() {
        if (ViewUtils.isFastClick()) {
            return;
        }

        actionDispatcher.dispatchTask(9);
    }
}

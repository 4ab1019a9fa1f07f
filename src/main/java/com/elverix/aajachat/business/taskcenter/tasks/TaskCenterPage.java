/*
 * Hosts the task center screen: builds the task view with itself as click listener and a
 * dispatcher that shares that same view, then routes each row click to the dispatcher by task id
 * after dropping fast repeated clicks.
 */
package com.elverix.aajachat.business.taskcenter.tasks;

import android.content.Context;
import android.view.View;

import app.util.ViewUtils;

import com.elverix.aajachat.base.BasePresenter;

public class TaskCenterPage extends BasePresenter implements TaskCenterView.TaskCenterListener {
    private TaskCenterView taskView;
    private TaskDispatcher dispatcher;

    public TaskCenterPage(Context context) {
        super(context);

        taskView = new TaskCenterView(context, this);
        // The dispatcher gets this same view instance so task actions can refresh the rows this
        // page shows.
        dispatcher = new TaskDispatcher(context, taskView);
    }

    @Override
    public View getContentView() {
        return taskView;
    }

    @Override
    public void onViewResumed() {
        // True lets rows whose task is DONE be hidden each time the screen resumes.
        taskView.refresh(true);
    }

    @Override
    public void onHistatusClick() {
        if (ViewUtils.isFastClick()) return;
        dispatcher.dispatch(2);
    }

    @Override
    public void onWallpaperClick() {
        if (ViewUtils.isFastClick()) return;
        dispatcher.dispatch(5);
    }

    @Override
    public void onUpgradeClick() {
        if (ViewUtils.isFastClick()) return;
        dispatcher.dispatch(12);
    }
}

/*
 * Owns the task center screen: it builds four panels and a TaskCenterView that stacks them, then
 * passes each lifecycle call to the panels in one fixed order. Resuming also refreshes the coin
 * balance in the view and records a mission-show event, so the event fires on every resume, not
 * only the first.
 */
package com.elverix.aajachat.business.taskcenter;

import android.content.Context;
import android.view.View;

import com.elverix.aajachat.analytics.EventTracker;
import com.elverix.aajachat.base.BasePresenter;
import com.elverix.aajachat.business.taskcenter.action.DailyTaskFragment;
import com.elverix.aajachat.business.taskcenter.item.PayTaskCard;
import com.elverix.aajachat.business.taskcenter.ui.TaskCenterPage;

/**
 * 任务中心逻辑
 *
 */

class TaskCenterPresenter extends BasePresenter {
    private TaskCenterView contentView;
    private DailyTaskFragment signInPanel;
    private TaskCenterPage taskPanel;
    /**
     * Fully qualified because a different class with the same simple name, TaskCenterPage, is
     * imported above.
     */
    private com.elverix.aajachat.business.taskcenter.tasks.TaskCenterPage rewardPanel;
    private PayTaskCard inviteePanel;

    TaskCenterPresenter(Context context) {
        super(context);
        signInPanel = new DailyTaskFragment(context);
        taskPanel = new TaskCenterPage(context);
        rewardPanel = new com.elverix.aajachat.business.taskcenter.tasks.TaskCenterPage(context);
        inviteePanel = new PayTaskCard(context);
        // The panels are created first because the view takes their content views while it is
        // being built.
        contentView = new TaskCenterView(context, signInPanel, taskPanel, rewardPanel, inviteePanel);
    }

    @Override
    public View getContentView() {
        return contentView;
    }

    @Override
    public void onViewReady() {
        signInPanel.onViewReady();
        taskPanel.onViewReady();
        rewardPanel.onViewReady();
        inviteePanel.onViewReady();
    }

    @Override
    public void onViewDestroyed() {
        signInPanel.onViewDestroyed();
        taskPanel.onViewDestroyed();
        rewardPanel.onViewDestroyed();
        inviteePanel.onViewDestroyed();
    }

    @Override
    public void onViewResumed() {
        signInPanel.onViewResumed();
        taskPanel.onViewResumed();
        rewardPanel.onViewResumed();
        inviteePanel.onViewResumed();
        // The balance refreshes only after every panel has resumed.
        contentView.refresh();

        EventTracker.missionShow();
    }

    @Override
    public void onViewPaused() {
        signInPanel.onViewPaused();
        taskPanel.onViewPaused();
        rewardPanel.onViewPaused();
        inviteePanel.onViewPaused();
    }
}

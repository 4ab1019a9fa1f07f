/*
 * Maps a task id from the task center page to a claim handler and passes it that task's current
 * status from TaskStateStore. Id 7 goes to ClaimCoinAction with the fill-name status, 8 to
 * ClaimBonusAction with the fill-avatar status, and 9 to ClaimRewardAction with the fill-signature
 * status. Each handler is built once on first use and reused, sharing the context and TaskListView
 * given to the constructor.
 */
package com.elverix.aajachat.business.taskcenter.ui;

import android.content.Context;

import com.elverix.aajachat.business.taskcenter.claim.ClaimBonusAction;
import com.elverix.aajachat.business.taskcenter.claim.ClaimCoinAction;
import com.elverix.aajachat.business.taskcenter.claim.ClaimRewardAction;

/**
 * 任务操作分发器
 * 职责：负责任务的领取操作分发，封装各个 ClaimAction 的创建和管理
 */
class TaskActionDispatcher {
    private Context context;
    private TaskListView taskList;
    
    // Lazy 创建各个 Action
    private ClaimCoinAction openAppAction;
    private ClaimRewardAction wallpaperAction;
    private ClaimBonusAction joinGroupAction;
    
    TaskActionDispatcher(Context context, TaskListView taskList) {
        this.context = context;
        this.taskList = taskList;
    }
    
    /**
     * 获取填充名字任务的 Action
     */
    private ClaimCoinAction getOpenAppAction() {
        // The handler is created lazily, so only tasks that are actually tapped allocate one.
        if (openAppAction == null) {
            openAppAction = new ClaimCoinAction(context, taskList);
        }
        return openAppAction;
    }
    
    /**
     * 获取填充签名任务的 Action
     */
    private ClaimRewardAction getWallpaperAction() {
        if (wallpaperAction == null) {
            wallpaperAction = new ClaimRewardAction(context, taskList);
        }
        return wallpaperAction;
    }

    /**
     * 获取填充头像任务的 Action
     */
    private ClaimBonusAction getJoinGroupAction() {
        if (joinGroupAction == null) {
            joinGroupAction = new ClaimBonusAction(context, taskList);
        }
        return joinGroupAction;
    }
    
    /**
     * 分发任务操作
     * @param taskId 任务 ID（7：名字，8：头像，9：签名）
     */
    void dispatchTask(int taskId) {
        // Any other id matches no case and is ignored. Status is read at dispatch time, so the
        // handler gets the value stored at the moment of the tap.
        switch (taskId) {
            case 7:
                getOpenAppAction().onStatusChanged(TaskStateStore.getFillNameTask());
                break;
            case 8:
                getJoinGroupAction().onStatusChanged(TaskStateStore.getFillAvatarTask());
                break;
            case 9:
                getWallpaperAction().onStatusChanged(TaskStateStore.getFillSignatureTask());
                break;
        }
    }
}

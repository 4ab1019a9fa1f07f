/*
 * Callback through which a task panel reports a new TaskStatus.
 */
package com.elverix.aajachat.business.taskcenter;

/**
 *  任务面板状态变化监听
 *
 */
public interface TaskStatusListener {
    void onStatusChanged(TaskStatus status);
}

/*
 * States of one daily task, plus a helper that derives a state from progress and target.
 */
package com.elverix.aajachat.business.taskcenter;

/**
 * 具体每一日任务的状态
 *
 */

public enum TaskStatus {
    NORMAL,
    RECEIVE,
    DONE;

    /**
     * Progress at or above target is DONE; below it, even gives NORMAL and odd RECEIVE, e.g. (4,5)
     * NORMAL, (3,5) RECEIVE, (5,5) DONE.
     */
    public static TaskStatus fromProgress(int progress, int target) {
        if (progress >= target) {
            return DONE;
        }
        return (progress % 2 == 0) ? NORMAL : RECEIVE;
    }
}

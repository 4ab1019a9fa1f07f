package com.elverix.aajachat.net.mission;

/**
 * 任务监听接口
 */

public interface MissionListener<T extends NetMission> {

    /** Reports a mission that finished, with the result text it got. */
    void onMissionSuccess(T mission, String result);

    /**
     * Reports a mission ending with a numeric error code; onMissionFailed carries a message
     * instead.
     */
    void onMissionError(T mission, int code);

    void onMissionFailed(T mission, String e);
}

/*
 * Runs NetMission jobs with at most maxConcurrent of them started at once (10 by default), and
 * holds the rest in a FIFO waiting queue. The queues and the two maps are keyed by getKey().
 * enqueue and remove schedule a dispatch pass through TaskScheduler 30 ms later, which moves
 * waiting missions into the running queue, starts them and stores their Calls. A running mission
 * occupies a slot until remove is called for it, so each finished mission must be passed to remove
 * to free its slot.
 */
package com.elverix.aajachat.net.mission;

import android.util.Log;

import lib.shared.base.util.thread.scheduler.TaskScheduler;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

import okhttp3.Call;

/**
 * 描述：网络任务管理器
 */

public class MissionExecutor<T extends NetMission> {


    private int maxConcurrent = 10;

    //需要执行等待的请求。
    private Queue<T> waitingQueue = new LinkedList<>();
    //正在执行的请求。
    private Queue<T> runningQueue = new LinkedList<>();

    private Map<String, T> missionsById = new HashMap<>();
    private Map<String, Call> callsById = new HashMap<>();

    /**
     * Fills free slots in arrival order. For example, with a limit of 10, 8 running and 5 waiting,
     * 2 missions start and 3 keep waiting.
     */
    private Runnable dispatchRunnable = new Runnable() {
        @Override
        public void run() {
            while (!waitingQueue.isEmpty() && runningQueue.size() < maxConcurrent) {
                T remove = waitingQueue.poll();
                runningQueue.add(remove);
                Call start = remove.start();
                callsById.put(remove.getKey(), start);
                Log.i("NetMissionExecutor", "mission start " + waitingQueue.size() + ",doing size " + runningQueue.size());
            }
        }
    };

    public void enqueue(T mission) {
        waitingQueue.add(mission);
        missionsById.put(mission.getKey(), mission);
        scheduleDispatch();
    }

    public void remove(T mission) {
        runningQueue.remove(mission);
        missionsById.remove(mission.getKey());
        callsById.remove(mission.getKey());
        scheduleDispatch();
    }

    /**
     * Takes the mission out of whichever queue holds it and cancels its Call. No dispatch is
     * scheduled, so a freed running slot is refilled only at the next enqueue or remove.
     */
    public void cancelById(String removeKey) {
        T mission = missionsById.get(removeKey);
        if (null != mission) {
            waitingQueue.remove(mission);
            runningQueue.remove(mission);
            cancelCall(removeKey);
        }
    }

    private void cancelCall(String removeKey) {
        if (callsById.containsKey(removeKey)) {
            callsById.get(removeKey).cancel();
            callsById.remove(removeKey);
        }
    }


    public MissionExecutor(int maxConcurrent) {
        this.maxConcurrent = maxConcurrent;
    }

    public MissionExecutor() {

    }

    /**
     * Removing the pending runnable before posting it again merges bursts: several enqueue calls
     * within 30 ms lead to a single dispatch pass.
     */
    private void scheduleDispatch() {
        TaskScheduler.remove(dispatchRunnable);
        TaskScheduler.post(2, dispatchRunnable, 30L);
    }

    /**
     * Only running missions get cancel() and have their Calls cancelled. Waiting missions are
     * dropped without any call on them.
     */
    public void cancelAll() {
        for (T t : runningQueue) {
            t.cancel();
            cancelCall(t.getKey());
        }
        waitingQueue.clear();
        runningQueue.clear();
        missionsById.clear();
        callsById.clear();
    }

}

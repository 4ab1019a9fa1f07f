/*
 * Limits how many downloads run at once. Tasks added by enqueue or enqueueAll wait in a queue, and
 * a runner posted through TaskScheduler moves them to the running queue and hands each to the
 * DownloadDispatcher until maxConcurrent are running. The executor is the dispatcher's own
 * listener. Completion and error callbacks free a running slot, drop the id from tasksById,
 * schedule another pass, and then forward to the outer listener. Restart, pause and replace find
 * the queued instance by download id before removing it from either queue.
 */
package com.elverix.aajachat.download;

import android.util.Log;

import com.elverix.aajachat.common.dao.DownloadTask;
import com.elverix.aajachat.download.db.DownloadTaskDb;
import com.elverix.aajachat.download.handler.DownloadDispatcher;
import com.elverix.aajachat.download.handler.DownloadListener;
import com.elverix.aajachat.download.store.DownloadNotifier;
import com.downloader.Error;
import lib.shared.base.util.thread.scheduler.TaskScheduler;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

class DownloadTaskExecutor implements DownloadListener {
    /**
     * Caps the size of runningTasks, but only inside runner; restartTask and startTask hand tasks
     * to the dispatcher without counting them.
     */
    private int maxConcurrent = 3;
    private Queue<DownloadTask> waitingTasks = new LinkedList<>();
    private Queue<DownloadTask> runningTasks = new LinkedList<>();
    /**
     * Maps a download id to the instance that was queued, so a caller holding a different object
     * with the same id can still remove the queued one.
     */
    private Map<Integer, DownloadTask> tasksById = new HashMap<>();
    // Moves waiting tasks to the running queue until the concurrency limit is reached
    private Runnable runner = new Runnable() {
        @Override
        public void run() {
            // Example: with 5 waiting and 1 running, one pass starts 2 tasks and leaves 3 waiting.
            while (!waitingTasks.isEmpty() && runningTasks.size() < maxConcurrent) {
                DownloadTask task = waitingTasks.poll();
                runningTasks.add(task);
                scheduler.resume(task);
                Log.i("DownloadTaskExecutor", "mission start " + waitingTasks.size() + ",doing size " + runningTasks.size());
            }
        }
    };
    private DownloadDispatcher scheduler;
    private DownloadListener listener;


    public DownloadTaskExecutor(DownloadTaskDb db, DownloadNotifier notifier, DownloadListener listener) {
        scheduler = new DownloadDispatcher(db, notifier, this);
        this.listener = listener;
    }

    public void onTaskDone(DownloadTask mission) {
        Log.i("DownloadTaskExecutor", "mission done " + mission.getDownloadId());
        // Freeing the running slot before scheduleNext lets the next pass start a waiting task.
        runningTasks.remove(mission);
        tasksById.remove(mission.getDownloadId());
        scheduleNext();
    }

    // Drops any queued copy of the task and hands it to the dispatcher directly
    public void restartTask(DownloadTask mission) {
        DownloadTask originTask = tasksById.get(mission.getDownloadId());
        if (originTask != null) {
            waitingTasks.remove(originTask);
            runningTasks.remove(originTask);
        }
        // Removing the old entry may have freed a running slot, so a pass is scheduled before the
        // task is resumed outside the queues.
        scheduleNext();
        scheduler.resume(mission);
    }

    public void pauseTask(DownloadTask mission) {
        DownloadTask originTask = tasksById.get(mission.getDownloadId());
        if (originTask != null) {
            waitingTasks.remove(originTask);
            runningTasks.remove(originTask);
        }
        // Taking the task out of both queues keeps a later runner pass from resuming it after the
        // dispatcher deletes it.
        scheduler.delete(mission);
    }

    public void enqueueAll(List<DownloadTask> missions) {
        waitingTasks.addAll(missions);
        for (DownloadTask dt : missions) {
            tasksById.put(dt.getDownloadId(), dt);
        }
        scheduleNext();
    }

    public void replaceTasks(List<DownloadTask> newTasks) {
        for (DownloadTask ndt : newTasks) {
            DownloadTask odt = tasksById.get(ndt.getDownloadId());
            if (odt != null) {
                waitingTasks.remove(odt);
                runningTasks.remove(odt);
            }
        }
        scheduler.deleteAll(newTasks);
    }

    public void enqueue(DownloadTask mission) {
        waitingTasks.add(mission);
        tasksById.put(mission.getDownloadId(), mission);
        scheduleNext();
    }

    /**
     * Goes straight to the dispatcher, skipping the queues, tasksById and the concurrency cap.
     */
    public void startTask(DownloadTask task) {
        scheduler.resume(task);
    }

    /**
     * Clears only this class's bookkeeping; the dispatcher is not told about tasks it is already
     * running.
     */
    public void clearAll() {
        waitingTasks.clear();
        runningTasks.clear();
        tasksById.clear();
    }

    @Override
    public void onComplete(DownloadTask mission) {
        onTaskDone(mission);
        listener.onComplete(mission);
    }

    private void scheduleNext() {
        // Removing any pending runner before posting merges a burst of calls into one pass that
        // runs after the delay following the last call.
        TaskScheduler.remove(runner);
        TaskScheduler.postDelayed(2, runner, 30L);
    }

    @Override
    public void onError(DownloadTask mission, Error e) {
        this.onTaskDone(mission);
        listener.onError(mission, e);
    }

    @Override
    public void onProgress(DownloadTask mission) {
        listener.onProgress(mission);
    }
}

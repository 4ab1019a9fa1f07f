/*
 * Feeds ThreadTask instances to the shared pool from a backlog held on the main thread, so the
 * pool's bounded queue is not overfilled. enqueue and the queue-change notifications both post
 * onto the main looper, so the pending deque is only touched on the main thread.
 */
package app.thread.task;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayDeque;

public class TaskDispatcher implements TaskExecutor.QueueListener {
    private final ArrayDeque<ThreadTask<?>> pending = new ArrayDeque<ThreadTask<?>>();

    private boolean runNext() {
        ThreadTask<?> task = pending.poll();
        if (task == null) {
            return false;
        }
        task.start();
        return true;
    }

    private Runnable drainTask = new Runnable() {
        @Override
        public void run() {
            if (pending.size() <= 0) {
                return;
            }
            // Refills only while the pool queue holds fewer than 64 tasks, then starts up to 64.
            // For example, with 10 queued it adds at most 64 more, which stays under the 128
            // capacity.
            if (TaskExecutor.queueSize() >= 64) {
                return;
            }
            for (int i = 0; i < 64; i++) {
                if (!runNext()) {
                    return;
                }
            }
        }
    };

    private Handler handler = new Handler(Looper.getMainLooper());


    private static final class InstanceHolder {
        private static final TaskDispatcher INSTANCE = new TaskDispatcher();
    }

    static TaskDispatcher getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private TaskDispatcher() {
        // Registering here means notifications begin only once getInstance is first called.
        TaskExecutor.setListener(this);
    }


    private void drainIfCapacity() {
        // enqueue starts at most one task, and only below 127 queued, so adding one stays within
        // 128.
        if (TaskExecutor.queueSize() >= 127) {
            return;
        }
        runNext();
    }

    void enqueue(final ThreadTask task) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                pending.offer(task);
                drainIfCapacity();
            }
        });
    }

    @Override
    public void onQueueChanged() {
        // Removing the drain before posting it again merges a burst of notifications into one
        // pending drain.
        handler.removeCallbacks(drainTask);
        handler.post(drainTask);
    }
}

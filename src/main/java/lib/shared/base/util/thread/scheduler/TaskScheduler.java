package lib.shared.base.util.thread.scheduler;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * Runs tasks on numbered queues: 2 is the main thread; 0, 1 and 3 are background threads, one
 * thread per queue, so the tasks of one queue run in the order they were posted.
 */
public class TaskScheduler {

    /** Queue whose tasks run on the main thread. */
    public static final int MAIN = 2;

    /**
     * Queues 0 to 3; MAIN is one of them.
     */
    private static final int QUEUE_COUNT = 4;

    private static final Handler[] handlers = new Handler[QUEUE_COUNT];

    /**
     * Threads are started on first use and never quit; synchronized so two callers cannot start
     * two threads for one queue.
     */
    private static synchronized Handler handler(int type) {
        // An out-of-range queue number falls back to background queue 0 instead of failing.
        if (type < 0 || type >= QUEUE_COUNT) {
            type = 0;
        }
        Handler handler = handlers[type];
        if (handler == null) {
            if (type == MAIN) {
                handler = new Handler(Looper.getMainLooper());
            } else {
                HandlerThread thread = new HandlerThread("TaskScheduler-" + type);
                thread.start();
                handler = new Handler(thread.getLooper());
            }
            handlers[type] = handler;
        }
        return handler;
    }

    /** Runs the task on background queue 0. */
    public static void schedule(Runnable task) {
        schedule(0, task);
    }

    /**
     * Runs without delay on the given queue.
     */
    public static void schedule(int type, Runnable task) {
        schedule(type, task, 0L);
    }

    /** Runs the task on the given queue after the delay in milliseconds. */
    public static void schedule(int type, Runnable task, long delayMillis) {
        if (task == null) {
            return;
        }
        // A negative delay runs the task as if it were 0.
        handler(type).postDelayed(task, Math.max(0L, delayMillis));
    }

    public static void scheduleDelayed(int type, Runnable task, long delayMillis) {
        schedule(type, task, delayMillis);
    }

    public static void scheduleWorkTask(int type, Runnable task) {
        schedule(type, task);
    }

    public static void post(int type, Runnable task) {
        schedule(type, task);
    }

    public static void post(int type, Runnable task, long delayMillis) {
        schedule(type, task, delayMillis);
    }

    public static void postDelayed(int type, Runnable task, long delayMillis) {
        schedule(type, task, delayMillis);
    }

    public static void runDelayed(int type, Runnable task, long delayMillis) {
        schedule(type, task, delayMillis);
    }

    /** Removes the task from every queue where it waits; a task already running is not stopped. */
    public static void cancel(Runnable task) {
        if (task == null) {
            return;
        }
        // Same lock as handler(), so handlers created on other threads are seen here.
        synchronized (TaskScheduler.class) {
            // A queue never used has no handler yet and nothing to remove.
            for (Handler handler : handlers) {
                if (handler != null) {
                    handler.removeCallbacks(task);
                }
            }
        }
    }

    public static void remove(Runnable task) {
        cancel(task);
    }

    public static void removeCallbacks(Runnable task) {
        cancel(task);
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** A task that carries a value set before it is scheduled. */
    public abstract static class Task implements Runnable {
        private Object data;
        private Object param;

        public Object getData() {
            return data;
        }

        public void setData(Object data) {
            this.data = data;
        }

        public Object getParam() {
            return param;
        }

        public void setParam(Object param) {
            this.param = param;
        }
    }

    /** A task that carries the session it works on. */
    public abstract static class SessionTask implements Runnable {
        private Object session;

        public Object getSession() {
            return session;
        }

        public void setSession(Object session) {
            this.session = session;
        }
    }
}

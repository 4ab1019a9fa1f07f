/*
 * Runs a one-shot unit of background work. execute hands the task to the dispatcher singleton,
 * which later calls start on the main thread. start runs the pre-execute hook, wraps
 * doInBackground in a FutureTask, and either submits it to the shared pool or posts it to the main
 * looper. When the work ends, the result returns as a message to a main-looper handler, whose
 * finish step calls the callback and the post-execute hook unless the run threw, then marks the
 * task finished. TaskBuilder writes its settings straight into the task, and build returns that
 * same object.
 */
package app.thread.task;

import android.os.Binder;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.log2.LogFacade;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ThreadTask<Result> implements Runnable {
    private Executor executor;

    private final AtomicBoolean failed = new AtomicBoolean();
    private final AtomicBoolean started = new AtomicBoolean();
    /**
     * Only PENDING can be started; start moves the task to RUNNING and finish moves it to
     * FINISHED, so a task runs at most once.
     */
    private Status status = Status.PENDING;
    private ResultHandler handler = null;
    private FutureTask<Result> future = null;
    private Result result = null;
    private int priority = android.os.Process.THREAD_PRIORITY_DEFAULT;
    private boolean runOnMainThread = false;
    private Runnable preExecute = null;
    private Runnable postExecute = null;
    private ResultCallback<Result> callback = null;

    public static <T> TaskBuilder<T> newBuilder(ThreadTask<T> task) {
        return new TaskBuilder<T>(task);
    }

    public enum Status {
        PENDING,
        RUNNING,
        FINISHED,
    }

    public ThreadTask() {
        handler = new ResultHandler();
    }

    public final void run() {
        // On a throw the field keeps its previous value, which is null for a fresh task.
        result = doInBackground();
    }

    protected abstract Result doInBackground();

    protected void onProgress(int progress) {
    }

    public final void execute() {
        TaskDispatcher.getInstance().enqueue(this);
    }

    void start() {
        switch (status) {
            case RUNNING:
                throw new IllegalStateException(
                        "Cannot execute task: the task is already running.");
            case FINISHED:
                throw new IllegalStateException(
                        "Cannot execute task: the task has already been executed (a task can be executed only once)");
        }

        status = Status.RUNNING;

        // The pre-execute hook runs synchronously on the thread calling start, before the work is
        // submitted.
        Runnable exec = preExecute;
        if (exec != null) {
            exec.run();
        }

        Callable<Result> callable = new Callable<Result>() {
            @SuppressWarnings("unchecked")
            public Result call() {
                // Records that call actually began, so done does not post a second result.
                started.set(true);

                try {
                    android.os.Process.setThreadPriority(priority);
                    ThreadTask.this.run();
                    Binder.flushPendingCommands();
                } catch (Throwable tr) {
                    try {
                        failed.set(true);
                        LogFacade.logError("ThreadTask", "run error " + tr.getMessage());
                        // The throwable is rethrown into the FutureTask after failed is set. The
                        // finally block still posts a result, so finish runs and marks the task
                        // FINISHED while skipping the callback and the post-execute hook.
                        throw tr;
                    } finally {
                        postResult(result);
                    }
                }
                postResult(result);
                return result;
            }
        };

        future = new FutureTask<Result>(callable) {
            @Override
            protected void done() {
                super.done();
                // done runs on every completion; when call never ran, for example after
                // cancellation, this is the only result posted.
                if (!started.get()) {
                    postResult(result);
                }
            }
        };

        if (runOnMainThread) {
            // ResultHandler is bound to the main looper, so this runs the work on the main thread
            // instead of the pool.
            handler.post(future);
        } else {
            // Without an assigned executor, the shared pool from TaskExecutor is used.
            if (executor == null) {
                executor = TaskExecutor.pool;
            }
            executor.execute(future);
        }
    }

    @SuppressWarnings("unchecked")
    private void finish(Result result) {
        // Runs on the main looper, and the callback receives the result before the post-execute
        // hook runs.
        if (!failed.get()) {
            if (callback != null) {
                callback.onResult(result);
            }
            Runnable postExecuteCallback = postExecute;
            if (postExecuteCallback != null) {
                postExecuteCallback.run();
            }
        }
        status = Status.FINISHED;
    }

    /**
     * Wraps a Runnable as a task whose result is always null.
     */
    public static ThreadTask fromRunnable(final Runnable runnable) {
        return new ThreadTask() {
            @Override
            protected Object doInBackground() {
                runnable.run();
                return null;
            }
        };
    }

    public static TaskBuilder fromRunnableBuilder(final Runnable runnable) {
        ThreadTask task = new ThreadTask() {
            @Override
            protected Object doInBackground() {
                runnable.run();
                return null;
            }
        };
        return new TaskBuilder(task);
    }

    private void postResult(Result result) {
        // Message code 1 routes to finish in ResultHandler.
        handler.obtainMessage(1, new ResultMessage(ThreadTask.this, result)).sendToTarget();
    }

    public static final class TaskBuilder<T> {
        private ThreadTask<T> task;

        public TaskBuilder setPreExecute(Runnable preExecute) {
            this.task.preExecute = preExecute;
            return this;
        }

        public TaskBuilder setPostExecute(Runnable postExecute) {
            this.task.postExecute = postExecute;
            return this;
        }

        private TaskBuilder(ThreadTask task) {
            this.task = task;
        }

        public TaskBuilder setPriority(int priority) {
            this.task.priority = priority;
            return this;
        }

        public TaskBuilder setRunOnMainThread(boolean runOnMainThread) {
            this.task.runOnMainThread = runOnMainThread;
            return this;
        }

        public TaskBuilder setCallback(ResultCallback<T> callback) {
            this.task.callback = callback;
            return this;
        }

        /**
         * Returns the same task instance the builder has been configuring, not a copy.
         */
        public ThreadTask build() {
            return task;
        }
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static class ResultHandler extends Handler {
        @SuppressWarnings("unused")
        public ResultHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            ResultMessage result = (ResultMessage) msg.obj;
            // Code 1 delivers the final result; code 2 expects an Integer payload and forwards it
            // to onProgress.
            switch (msg.what) {
                case 1:
                    result.task.finish(result.data);
                    break;
                case 2:
                    result.task.onProgress(((Integer) result.data).intValue());
                    break;
            }
        }
    }

    /**
     * Pairs the target task with its payload, so one handler class can serve every task.
     */
    private static class ResultMessage<Data> {
        @SuppressWarnings("rawtypes")
        final ThreadTask task;
        final Data data;

        @SuppressWarnings("rawtypes")
        ResultMessage(ThreadTask task, Data data) {
            this.task = task;
            this.data = data;
        }
    }
}

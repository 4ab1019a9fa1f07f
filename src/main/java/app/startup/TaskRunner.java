/*
 * Runnable wrapper that TaskDispatcher submits for each task. It sleeps off any delay still left,
 * waits for a DependentTask's latch, then runs the task while timing it. Afterwards it marks the
 * task done, releases dependents and hands the timing record back to the dispatcher. When Trace is
 * available and TaskChain.isEnabled() is true, the run is also bracketed by a Trace section.
 */
package app.startup;

import android.os.Build;
import android.os.SystemClock;
import android.os.Trace;
import android.text.TextUtils;
import android.util.Log;

class TaskRunner implements Runnable {
    private Task task;
    private long startTime;
    private TaskDispatcher worker;

    public TaskRunner(Task task, TaskDispatcher worker) {
        this.task = task;
        this.worker = worker;
        // Set when the dispatcher wraps the task, so waitTime covers time spent queued or posted.
        startTime = System.currentTimeMillis();
    }

    @Override
    public void run() {
        if (TaskChain.isEnabled()) {
            Log.i(TaskChain.codename, "start run [" + task.getName() + "] on " + Thread.currentThread().getName());
        }
        long start = System.currentTimeMillis();
        //等待时间
        long waitTime = System.currentTimeMillis() - startTime;
        //延迟执行时间
        long delayTime = task.getDelay() - waitTime;
        if (delayTime > 0l) {
            if (TaskChain.isEnabled()) {
                Log.i(TaskChain.codename, "task[" + task.getName() + "] delay " + delayTime + " ms to run");
            }
            SystemClock.sleep(delayTime);
        }
        // If the latch wait is interrupted, the error is only logged and the task runs anyway.
        if (task instanceof DependentTask && ((DependentTask) task).getPendingCount() > 0) {
            if (TaskChain.isEnabled()) {
                Log.i(TaskChain.codename, "jworker with task [" + task.getName() + "] is going to wait dependency tasks:" + TextUtils.join(",", ((DependentTask) task).getDependencies()));
            }
            try {
                ((DependentTask) task).awaitDependencies();
            } catch (InterruptedException exception) {
                if (TaskChain.isEnabled()) {
                    Log.e(TaskChain.codename, "jworker with task [" + task.getName() + "] run error when waiting:" + Log.getStackTraceString(exception));
                }
            }
        }
        if (TaskChain.isEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            Trace.beginSection(task.getName());
        }
        //任务开始执行时间
        long runTime = System.currentTimeMillis();
        // Thread CPU time excludes time the thread spent blocked, unlike the wall-clock runTime.
        long runThreadTime = SystemClock.currentThreadTimeMillis();
        try {
            task.run();
        } catch (RuntimeException exception) {
            worker.markDone(task, true);
            worker.notifyDependents(task);
            if (TaskChain.isEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                Trace.endSection();
            }
            throw exception;
        }
        //任务结束运行时间
        long end = System.currentTimeMillis();
        long endThreadTime = SystemClock.currentThreadTimeMillis();
        worker.markDone(task, true);
        worker.notifyDependents(task);
        // execWaitTime is the time from start to run minus the sleep. For example, 400 ms from
        // start to run, including a 380 ms sleep, gives 20 ms spent mostly waiting on
        // dependencies.
        long execWaitTime = runTime - start;
        if (delayTime > 0l) {
            execWaitTime -= delayTime;
        }
        long execRunTime = end - runTime;
        long execRunThreadTime = endThreadTime - runThreadTime;
        long totalTime = System.currentTimeMillis() - start;
        TaskRecord record = new TaskRecord(task.getName(), execWaitTime, delayTime, execRunTime, execRunThreadTime, totalTime);
        if (task instanceof DependentTask) {
            record.dependsOn = ((DependentTask) task).getDependencies();
        }
        worker.addRecord(record);
        if (TaskChain.isEnabled()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                Trace.endSection();
            }
            Log.i(TaskChain.codename, "finish run [" + task.getName() + "], waitTime:" + execWaitTime + ", delayTime:" + delayTime + ", runTime:" + execRunTime + ", runThreadTime:" + execRunThreadTime + ", totalTime:" + totalTime);
        }

    }
}

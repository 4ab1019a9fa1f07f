/*
 * Runs on the background pool: posts a start notice, performs the blocking probe on this thread,
 * then posts the result, so the detector is only called from tasks posted to the scheduler.
 */
package app.network.manager;

import lib.shared.base.util.thread.scheduler.TaskScheduler;

class ProbeTask implements Runnable {
    final DetectTask task;

    ProbeTask(DetectTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        TaskScheduler.post(2, new NotifyStart(this));
        NetworkDetector.DetectResult result = NetworkDetector.probeUrl(task.url);
        TaskScheduler.post(2, new NotifyResult(this, result));
    }
}

/*
 * Posted through the task scheduler after a probe finishes; hands the probe's URL and result to
 * the detector's addResult.
 */
package app.network.manager;

class NotifyResult implements Runnable {
    final ProbeTask probe;
    final NetworkDetector.DetectResult result;

    NotifyResult(ProbeTask task, NetworkDetector.DetectResult result) {
        this.probe = task;
        this.result = result;
    }

    @Override
    public void run() {
        probe.task.detector.addResult(probe.task.url, result);
    }
}

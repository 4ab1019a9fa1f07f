/*
 * Tells the probe's detector, through the scheduler, that probing of its URL is starting.
 */
package app.network.manager;

class NotifyStart implements Runnable {
    final ProbeTask probe;

    NotifyStart(ProbeTask task) {
        this.probe = task;
    }

    @Override
    public void run() {
        probe.task.detector.notifyStart(probe.task.url);
    }
}

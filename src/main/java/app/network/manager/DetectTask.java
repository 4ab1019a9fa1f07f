/*
 * Runnable pairing a detector with one URL; running it moves the blocking probe onto the
 * background pool.
 */
package app.network.manager;

class DetectTask implements Runnable {
    final NetworkDetector detector;
    final String url;

    DetectTask(NetworkDetector detector, String url) {
        this.detector = detector;
        this.url = url;
    }

    @Override
    public void run() {
        BackgroundExecutor.execute(new ProbeTask(this));
    }
}

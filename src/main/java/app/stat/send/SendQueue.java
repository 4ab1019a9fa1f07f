/*
 * Lazily created singleton that funnels log-sending tasks onto one Handler made by ThreadHelper,
 * so they run on its looper in the order they fall due; delayed tasks wait until their delay has
 * passed.
 */
package app.stat.send;

import android.os.Handler;

import elverix.thread.ThreadHelper;
import elverix.thread.TimedRunnable;

public class SendQueue {

    private Handler handler;

    private SendQueue() {
        handler = ThreadHelper.createHandler("LogSend");
    }

    private static SendQueue instance;

    public static SendQueue getInstance() {
        if (instance == null) {
            synchronized (SendQueue.class) {
                if (instance == null) {
                    instance = new SendQueue();
                }
            }
        }
        return instance;
    }

    public void postTaskDelayed(TimedRunnable task, long delayMillis) {
        handler.postDelayed(task, delayMillis);
    }

    public void postTask(TimedRunnable task) {
        handler.post(task);
    }
}

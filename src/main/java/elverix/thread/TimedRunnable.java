/*
 * Wraps a Runnable to log how long it runs under a tag. With a positive limit, only runs that take
 * at least that many milliseconds are warned about; the two-argument constructor leaves the limit
 * at 0, and then begin and end markers are logged at info level on every run.
 */
package elverix.thread;

import android.util.Log;

// 限时器，执行超过限定时间时打印警告日志
public class TimedRunnable implements Runnable {
    private final static String TAG = "VMRunnable";
    private Runnable target;
    private long timeoutMillis;
    private String tag;

    public TimedRunnable(Runnable r, String tag) {
        this.target = r;
        this.tag = tag;
    }

    public TimedRunnable(Runnable r, String tag, long timeoutMillis){
        this.target = r;
        this.tag = tag;
        this.timeoutMillis = timeoutMillis;
    }

    public static TimedRunnable create(String tag, Runnable r) {
        // create uses a 200 ms limit, so NetworkMgr's posted refreshes log a warning when one
        // takes 200 ms or more.
        return new TimedRunnable(r, tag, 200);
    }

    @Override
    public void run() {
        if (timeoutMillis <= 0) {
            Log.i(TAG, tag+" :runnable_begin");
            if(target!=null){
                target.run();
            }
            Log.i(TAG, tag+" :runnable_end");
        } else {
            long start = System.currentTimeMillis();
            if(target!=null){
                target.run();
            }
            long delta = System.currentTimeMillis() - start;
            if (delta >= timeoutMillis) {
                Log.w(TAG, tag+" :runnable_exceed_except_time_out:"+delta+" ms");
            }
        }
    }
}

/*
 * Runs background work on one shared cached thread pool, built once when the class loads; execute
 * hands each Runnable straight to that pool.
 */
package app.network.manager;

import java.util.concurrent.Executor;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class BackgroundExecutor {
    private static Executor executor;


    static {
        String[] urls = new String[]{
                "http://www.google.com/generate_204",
                "http://clients1.google.com/generate_204",
                "http://clients3.google.com/generate_204",
                "http://www.google-analytics.com/generate_204",
                "http://172.217.24.196/generate_204",
                "http://172.217.24.206/generate_204",
                "http://216.58.199.14/generate_204"
        };

        executor = newExecutor();
    }

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }


    /**
     * Zero core threads, no practical upper limit and a SynchronousQueue handoff mean each task
     * reuses an idle thread or starts a new one, and threads idle for 60 seconds exit.
     */
    static ThreadPoolExecutor newExecutor() {
        return new ThreadPoolExecutor(0, Integer.MAX_VALUE,
                60L, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>());
    }
}

/*
 * Provides three shared executors, each created lazily: a cached pool for I/O, a fixed-size pool
 * for CPU work and a main-thread executor backed by a Handler. The two pools are recreated if they
 * have been shut down. Tasks choose among them through getExecutor, and TaskDispatcher compares
 * against the main executor by identity to handle delayed UI tasks.
 */
package app.startup;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskExecutors {


    private static ExecutorService cachedPool;
    private static ThreadPoolExecutor cpuPool;
    private static Executor mainExecutor;


    public static Executor getIoExecutor() {
        if (cachedPool == null || cachedPool.isShutdown()) {
            cachedPool = Executors.newCachedThreadPool(new NamedThreadFactory());
        }
        return cachedPool;
    }

    public static Executor getCpuExecutor() {
        if (cpuPool == null || cpuPool.isShutdown()) {
            // Core and maximum sizes are both processors + 1, for example 9 threads on 8 cores.
            // The unbounded queue means the pool never grows past that, and allowCoreThreadTimeOut
            // lets idle threads end after 5 seconds.
            int threadCount = Runtime.getRuntime().availableProcessors() + 1;
            cpuPool = new ThreadPoolExecutor(threadCount, threadCount, 5l, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new NamedThreadFactory());
            cpuPool.allowCoreThreadTimeOut(true);
        }
        return cpuPool;
    }

    public static Executor getMainExecutor() {
        if (mainExecutor == null) {
            mainExecutor = new MainThreadExecutor();
        }
        return mainExecutor;
    }

    /**
     * Each factory instance takes the next pool number, so threads are named like
     * "jaguar-pool-2-thread-3". Every thread is forced to be non-daemon and to run at normal
     * priority. A stack size of 0 leaves the choice to the VM.
     */
    private static class NamedThreadFactory implements ThreadFactory {
        private static final AtomicInteger poolCounter = new AtomicInteger(1);
        private final ThreadGroup group;
        private final AtomicInteger threadCounter = new AtomicInteger(1);
        private final String namePrefix;

        public NamedThreadFactory() {
            SecurityManager securityManager = System.getSecurityManager();
            group = (securityManager != null) ? securityManager.getThreadGroup() :
                    Thread.currentThread().getThreadGroup();
            namePrefix = "jaguar-pool-" + poolCounter.getAndIncrement() + "-thread-";
        }

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(group, r, namePrefix + threadCounter.getAndIncrement(), 0);
            if (thread.isDaemon()) {
                thread.setDaemon(false);
            }
            if (thread.getPriority() != Thread.NORM_PRIORITY) {
                thread.setPriority(Thread.NORM_PRIORITY);
            }
            return thread;

        }
    }

    /**
     * Posts to the main looper's Handler. execute always posts, even from the main thread, so the
     * command runs on a later loop turn rather than inline.
     */
    public static class MainThreadExecutor implements Executor {

        private Handler handler;

        public MainThreadExecutor() {
            handler = new Handler(Looper.getMainLooper());
        }

        public void postDelayed(Runnable runnable, long delayTime) {
            handler.postDelayed(runnable, delayTime);
        }

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    }
}

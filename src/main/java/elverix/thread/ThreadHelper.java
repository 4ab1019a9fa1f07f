/*
 * Builds thread pools sized from the CPU count and hands out Handlers bound to named, long-lived
 * HandlerThreads. The HandlerThreads live in a static registry keyed by name, so every
 * createHandler call with the same name shares one looper thread, and the priority only applies
 * when that thread is first created. The static block runs once when the class is loaded.
 */
package elverix.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * VMate统一线程池管理
 */
public class ThreadHelper {

    private static final int cpuCount = Runtime.getRuntime().availableProcessors();
    private static ThreadRegistry threads; //handlerthread 线程管理

    public interface Marker{};

    static {
        newExecutor("Default-VMExecutor");
        threads = new ThreadRegistry();
    }

    public static Handler createHandler(String name){
        return createHandler(name, Process.THREAD_PRIORITY_BACKGROUND);
    }

    public static ThreadPoolExecutor newExecutor(String tag){
        // On a 4-core device this asks for 4 core threads and a ceiling of 8; because the
        // LinkedBlockingQueue is unbounded, extra tasks wait in the queue and the pool does not
        // grow past the core size.
        return newThreadPool(tag, cpuCount, cpuCount * 2);
    }

    public static Handler createHandler(String name, int priority) {
        HandlerThread ht = threads.getOrCreateThread(name, priority);
        // getLooper blocks until the thread started in getOrCreateThread has its Looper ready.
        return new Handler(ht.getLooper());
    }

    private static ThreadPoolExecutor newThreadPool(String tag, int corePoolSize, int maxSize) {
        return new ThreadPoolExecutor(
                corePoolSize, maxSize, 10L, TimeUnit.SECONDS, new LinkedBlockingQueue<>(),
                new NamedThreadFactory(tag));
    }

    static class ThreadRegistry implements Marker {
        private static final Map<String, HandlerThread> threadMap = new ConcurrentHashMap<>();
        /**
         * 获取指定名字的HandlerThread，如果对应的HandlerThread不存在，则创建并启动一个
         */
        public HandlerThread getOrCreateThread(String tag, int priority) {
            HandlerThread ht = threadMap.get(tag);
            if (ht == null) {
                // The second lookup inside the lock stops two callers that race on a new name from
                // starting two threads for it.
                synchronized (threadMap) {
                    ht = threadMap.get(tag);
                    if (ht == null) {
                        ht = new HandlerThread(tag, priority);
                        ht.start();
                        threadMap.put(tag, ht);
                    }
                }
            }
            return ht;
        }
    }
}

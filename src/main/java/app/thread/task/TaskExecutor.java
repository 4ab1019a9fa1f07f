/*
 * Owns the shared thread pool that ThreadTask work runs on. Its threads are named Pulse #1, Pulse
 * #2 and so on, its work queue is capped at 128, and its core and maximum sizes come from
 * ThreadConfig. The queue subclass reports each removal or read to a single static listener, so
 * the dispatcher can refill the pool as space frees up.
 */
package app.thread.task;

import java.util.Collection;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskExecutor {
    private static final ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger counter = new AtomicInteger(1);

        public Thread newThread(Runnable r) {
            return new Thread(r, "Pulse #" + counter.getAndIncrement());
        }
    };
    /**
     * Once all threads are busy and 128 tasks are waiting, the default ThreadPoolExecutor policy
     * rejects further execute calls with RejectedExecutionException.
     */
    private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>(
            128) {
        @Override
        // 移除任务
        public void clear() {
            super.clear();
            if (listener != null) {
                listener.onQueueChanged();
            }
        }

        @Override
        public boolean removeAll(Collection<?> collection) {
            if (collection == null) {
                return false;
            }
            boolean isRemoved = super.removeAll(collection);
            if (listener != null) {
                listener.onQueueChanged();
            }
            return isRemoved;
        }

        @Override
        // 获取队头的任务，不删除
        public Runnable peek() {
            Runnable res = super.peek();
            // peek removes nothing but still notifies.
            if (listener != null) {
                listener.onQueueChanged();
            }
            return res;
        }

        @Override
        // 移除指定任务, 就是遍历-比较-删除
        public boolean remove(Object o) {
            boolean isRemoved = super.remove(o);
            if (listener != null) {
                listener.onQueueChanged();
            }
            return isRemoved;
        }

        @Override
        // 移除并返回对头任务，队列为空时会被阻塞
        public Runnable take() throws InterruptedException {
            // Pool workers dequeue through take or the timed poll, so each task a worker picks up
            // triggers a notification from a worker thread.
            Runnable res = super.take();
            if (listener != null) {
                listener.onQueueChanged();
            }
            return res;
        }

        @Override
        public Runnable poll(long timeout, TimeUnit unit) throws InterruptedException {
            Runnable res = super.poll(timeout, unit);
            if (listener != null) {
                listener.onQueueChanged();
            }
            return res;
        }

        @Override
        public Runnable remove() {
            Runnable res = super.remove();
            if (listener != null) {
                listener.onQueueChanged();
            }
            return res;
        }

        @Override
        // 移除并返回队头任务，队列为空时返回null
        public Runnable poll() {
            Runnable res = super.poll();
            if (listener != null) {
                listener.onQueueChanged();
            }
            return res;
        }
    };

    static final Executor pool;

    static {
        // Core and maximum sizes are equal, so the pool never grows past the core count and extra
        // work waits in the queue.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(ThreadConfig.CORE_POOL_SIZE,
                ThreadConfig.MAX_POOL_SIZE, 60, TimeUnit.SECONDS, workQueue,
                threadFactory);
        // With core timeout allowed, every idle thread, core ones included, exits after 60 seconds
        // and is created again on demand.
        executor.allowCoreThreadTimeOut(true);
        pool = executor;
    }

    static int queueSize() {
        return workQueue.size();
    }

    interface QueueListener {
        void onQueueChanged();
    }

    /**
     * Stays null until setListener is called, as the dispatcher's constructor does; until then
     * notifications are skipped.
     */
    static QueueListener listener;

    static void setListener(QueueListener listener) {
        TaskExecutor.listener = listener;
    }
}

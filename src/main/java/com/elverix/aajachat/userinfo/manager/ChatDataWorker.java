/*
 * Shared base holding the local UserInfoCache, the in-memory ChatUserStore, the remote manager and
 * a queue of deferred remote calls. Subclasses offer Runnables to the queue and call drainQueue,
 * which runs them in FIFO order through TaskScheduler.
 */
package com.elverix.aajachat.userinfo.manager;

import com.elverix.aajachat.user.cache.ChatUserStore;
import com.elverix.aajachat.user.cache.UserInfoCache;
import com.elverix.aajachat.user.service.ChatUserAsyncManager;
import lib.shared.base.util.thread.scheduler.TaskScheduler;

import java.util.Queue;

public class ChatDataWorker
{

    protected UserInfoCache local;
    protected ChatUserStore cache;
    protected ChatUserAsyncManager remote;
    protected Queue<Runnable> taskQueue;

    public ChatDataWorker(UserInfoCache local, ChatUserStore cache, Queue<Runnable> taskQueue)
    {
        this.local = local;
        this.cache = cache;
        this.taskQueue = taskQueue;
    }

    public void setRemote(ChatUserAsyncManager remote)
    {
        this.remote = remote;
    }

    protected void drainQueue()
    {
        TaskScheduler.post(2, () -> {
            // Until setRemote supplies a manager, tasks stay queued and run on the first drain
            // after it.
            if (remote == null)
            {
                return;
            }
            if (taskQueue.isEmpty())
            {
                return;
            }
            while (!taskQueue.isEmpty())
            {
                Runnable task = taskQueue.poll();
                // poll returns null once the queue is empty, which this guard covers.
                if (task != null)
                {
                    task.run();
                }
            }
        });
    }
}

/*
 * flush runs pending remote tasks; release empties both caches, drops the remote manager and
 * discards queued tasks.
 */
package com.elverix.aajachat.userinfo.manager;

import com.elverix.aajachat.user.cache.ChatUserStore;
import com.elverix.aajachat.user.cache.UserInfoCache;

import java.util.Queue;

public class ChatUserDataFlusher extends ChatDataWorker
{

    public ChatUserDataFlusher(UserInfoCache local, ChatUserStore cache, Queue<Runnable> taskQueue)
    {
        super(local, cache, taskQueue);
    }

    public void flush()
    {
        drainQueue();
    }

    public void release()
    {
        cache.clear();
        local.clearCache();
        // With remote null, drains already posted return without running anything.
        remote = null;
        taskQueue.clear();
    }
}

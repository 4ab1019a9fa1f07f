/*
 * Base type for the session helpers: it holds the session cache, the notifier and a task queue
 * passed in by the creator, plus one static AsyncSessionManager. Subclasses put a Runnable that
 * calls sessionListener on the queue and then call flushPendingTasks. That method posts a drain to
 * TaskScheduler. While no listener is set, the drain returns and the tasks stay queued.
 * setSessionListener stores the listener and flushes, so tasks queued before it run at that point.
 */
package com.elverix.aajachat.session.helper;

import lib.shared.base.util.thread.scheduler.TaskScheduler;

import com.elverix.aajachat.chat.dispatch.ChatSessionNotifier;
import com.elverix.aajachat.session.cache.SessionCache;
import com.elverix.aajachat.session.manager.AsyncSessionManager;

import java.util.Queue;

public class BaseSessionHelper {

    SessionCache sessionStore;

    Queue<Runnable> pendingTasks;

    ChatSessionNotifier sessionNotifier;

    static AsyncSessionManager sessionListener; // one for all helpers, as they share one task queue

    BaseSessionHelper(SessionCache sessionStore, ChatSessionNotifier sessionNotifier,
                      Queue<Runnable> pendingTasks) {
        this.sessionStore = sessionStore;
        this.sessionNotifier = sessionNotifier;
        this.pendingTasks = pendingTasks;
    }

    public void setSessionListener(AsyncSessionManager l) {
        sessionListener = l;
        flushPendingTasks();
    }

    // runs the queued tasks once a session listener is set
    void flushPendingTasks() {
        TaskScheduler.schedule(2, () -> {
            // Returning here keeps every queued task. None is dropped; they run on the first flush
            // after a listener is set.
            if (sessionListener == null) {
                return;
            }
            if (pendingTasks.isEmpty()) {
                return;
            }
            while (!pendingTasks.isEmpty()) {
                Runnable runnable = pendingTasks.poll();
                // The Queue contract makes poll return null on an empty queue, and the null check
                // skips that case.
                if (runnable != null) {
                    runnable.run();
                }
            }
        });
    }
}

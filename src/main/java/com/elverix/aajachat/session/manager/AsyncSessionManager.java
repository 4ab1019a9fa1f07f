/*
 * Runs session persistence calls off the caller's thread: each method wraps one call to a
 * SessionRouter in a task and starts it, returning before the work is done. Results reach the
 * caller only through the passed callbacks, except isSessionHidden, which runs on the calling
 * thread. Nothing here waits for one task before starting the next, so two calls made back to back
 * are separate tasks. The router, and through it the DAO, is created once in the constructor and
 * shared by every task.
 */
package com.elverix.aajachat.session.manager;

import lib.shared.base.util.thread.scheduler.TaskScheduler;
import app.thread.task.ThreadTask;

import com.elverix.aajachat.session.callback.BooleanCallback;
import com.elverix.aajachat.session.callback.ResultCallback;
import com.elverix.aajachat.session.callback.SessionCallback;
import com.elverix.aajachat.common.dao.ChatMessage;
import com.elverix.aajachat.common.dao.ChatSession;
import com.elverix.aajachat.common.dao.ChatSessionDao;

import java.util.List;

public class AsyncSessionManager {
    private SessionRouter sessionDelegate;

    /**
     * The DAO is handed straight to the router; this class never uses it directly.
     */
    public AsyncSessionManager(ChatSessionDao chatSessionDao) {
        sessionDelegate = new SessionRouter(chatSessionDao);
    }

    public void setSessionMemberNum(final String chatId, final int memberNum) {
        // Parameters are final so the anonymous Runnable can capture them; the router sees them
        // only when the task runs.
        ThreadTask.fromRunnable(new Runnable() {
            public void run() {
                sessionDelegate.setSessionMemberNum(chatId, memberNum);
            }
        }).execute();
    }

    /**
     * The callback is not invoked here; the router receives it inside the task.
     */
    public void updateSessionLastMsg(final boolean add, final ChatMessage message, final SessionCallback callback) {
        ThreadTask.fromRunnable(new Runnable() {
            public void run() {
                sessionDelegate.updateSessionLastMsg(add, message, callback);
            }
        }).execute();
    }

    public void setSessionNoDisturb(final String chatId, final boolean noDisturb) {
        ThreadTask.fromRunnable(new Runnable() {
            public void run() {
                sessionDelegate.setSessionNoDisturb(chatId, noDisturb);
            }
        }).execute();
    }

    public void setSessionPublic(final String chatId) {
        ThreadTask.fromRunnable(new Runnable() {
            public void run() {
                sessionDelegate.setSessionPublic(chatId);
            }
        }).execute();
    }

    /**
     * The task keeps the caller's ChatSession reference, so changes the caller makes to that
     * object before the task runs are what the router receives.
     */
    public void sameDislocationToDown(final ChatSession chatSession) {
        ThreadTask.fromRunnable(new Runnable() {
            public void run() {
                sessionDelegate.sameDislocationToDown(chatSession);
            }
        }).execute();
    }

    public void setSessionRemoved(final String chatId, final boolean removed) {
        // Same pattern as the other setters, written as a lambda.
        ThreadTask.fromRunnable(() -> sessionDelegate.setSessionRemoved(chatId, removed)).execute();
    }

    public void setSessionDismissed(final String chatId, final boolean dismissed) {
        ThreadTask.fromRunnable(new Runnable() {
            public void run() {
                sessionDelegate.setSessionDismissed(chatId, dismissed);
            }
        }).execute();
    }

    public void setSessionMasterId(final String chatId, final int masterId) {
        ThreadTask.fromRunnable(new Runnable() {
            public void run() {
                sessionDelegate.setSessionMasterId(chatId, masterId);
            }
        }).execute();
    }

    public void setSessionTopTime(final String chatId, final long topTime) {
        ThreadTask.fromRunnable(new Runnable() {
            public void run() {
                sessionDelegate.setSessionTopTime(chatId, topTime);
            }
        }).execute();
    }

    public void updateSessionInfo(final ChatSession chatSession) {
        ThreadTask.fromRunnable(new Runnable() {
            public void run() {
                sessionDelegate.updateSessionInfo(chatSession);
            }
        }).execute();
    }

    public void hideSession(final String chatId) {
        ThreadTask.fromRunnable(new Runnable() {
            public void run() {
                sessionDelegate.hideSession(chatId);
            }
        }).execute();
    }

    public void setSessionModifyTime(final String chatId, final long modifyTime) {
        ThreadTask.fromRunnable(new Runnable() {
            public void run() {
                sessionDelegate.setSessionModifyTime(chatId, modifyTime);
            }
        }).execute();
    }

    public void queryGroupSessionList(final ResultCallback<List<ChatSession>> resultCallback) {
        ThreadTask.TaskBuilder builder = ThreadTask.fromRunnableBuilder(new Runnable() {
            public void run() {
                sessionDelegate.queryGroupSessionList(resultCallback);
            }
        });
        // Unlike the other methods, this task is built through the builder so a priority of -1 can
        // be set before execute.
        builder.setPriority(-1);
        builder.build().execute();
    }

    public void updateSessionList(final List<ChatSession> list) {
        ThreadTask.fromRunnable(new Runnable() {
            public void run() {
                sessionDelegate.updateSessionList(list);
            }
        }).execute();
    }

    public void getSessionByChatId(final String chatId, final ResultCallback<ChatSession> resultCallback) {
        ThreadTask.fromRunnable(new Runnable() {
            public void run() {
                sessionDelegate.getSessionByChatId(chatId, resultCallback);
            }
        }).execute();
    }

    public void queryPrivateSessionList(final ResultCallback<List<ChatSession>> resultCallback) {
        // This query goes through TaskScheduler.schedule rather than ThreadTask, so it runs under
        // that scheduler, not under ThreadTask.
        TaskScheduler.schedule(() -> sessionDelegate.queryPrivateSessionList(resultCallback));
    }

    public void insertSession(final ChatSession chatSession) {
        ThreadTask.fromRunnable(new Runnable() {
            public void run() {
                sessionDelegate.insertSession(chatSession);
            }
        }).execute();
    }

    public boolean isSessionHidden(String chatId) {
        // Runs synchronously on the calling thread, the only method here that does, and returns
        // the router's answer directly.
        return sessionDelegate.isSessionHidden(chatId);
    }

    public void deleteSession(final ChatSession chatSession) {
        ThreadTask.fromRunnable(new Runnable() {
            public void run() {
                sessionDelegate.deleteSession(chatSession);
            }
        }).execute();
    }

    public void insertSession(List<ChatSession> list) {
        // Passes null as the BooleanCallback; the router's insertSessionList receives it as is.
        insertSession(list, null);
    }

    public void insertSession(final List<ChatSession> list, final BooleanCallback booleanCallback) {
        ThreadTask.fromRunnable(new Runnable() {
            public void run() {
                // Batches go to insertSessionList, not to the single-session insertSession.
                sessionDelegate.insertSessionList(list, booleanCallback);
            }
        }).execute();
    }
}

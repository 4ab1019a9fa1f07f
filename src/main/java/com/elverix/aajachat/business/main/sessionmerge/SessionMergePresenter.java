/*
 * Presents wish sessions as one merged session: a clone of a chosen session with chat type -2,
 * handed to Callback2 when ChatSessionManager reports a load, an update or an addition. Each
 * rebuild copies the per-account top time and no-disturb flag from shared preferences, and the
 * unread count from WishTreeUnreadCounter. Values saved through saveTopTime or saveNoDisturb
 * therefore appear on the next rebuild. Events arrive only between register and unregister.
 */
package com.elverix.aajachat.business.main.sessionmerge;

import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.base.contract.BaseView;
import com.elverix.aajachat.business.wishingtree.unread.WishTreeUnreadCounter;
import com.elverix.aajachat.chat.session.ChatSessionListener;
import com.elverix.aajachat.chat.session2.ChatSessionManager;
import com.elverix.aajachat.common.dao.ChatSession;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import app.prefs.SpUtil;
import lib.shared.base.util.thread.scheduler.TaskScheduler;

import java.util.List;

public class SessionMergePresenter implements BaseView, ChatSessionListener {
    private Callback2 callback;
    /**
     * The last merged copy; mergeSession compares each new session against its time.
     */
    private ChatSession currentSession;
    /**
     * A reused debounce task; setSession swaps in the newest added session before each schedule.
     */
    private TaskScheduler.SessionTask sessionTask = new TaskScheduler.SessionTask() {
        @Override
        public void run() {
            ChatSession session = (ChatSession) getSession();
            if (mergeSession(session)) {
                callback.onMergeResult(currentSession);
            }
        }
    };

    public SessionMergePresenter(Callback2 callback) {
        this.callback = callback;
    }

    @Override
    public void onSessionsLoaded(List<ChatSession> list) {
        if (list != null && !list.isEmpty()) {
            // The loaded list is only checked for emptiness. The candidate comes from the
            // manager's wish sessions, and null is reported when there are none.
            ChatSession latestSession = findLatestSession();
            if (latestSession == null) {
                callback.onMergeResult(null);
            } else if (mergeSession(latestSession)) {
                callback.onMergeResult(currentSession);
            }
        } else {
            currentSession = null;
            callback.onMergeResult(null);
        }
    }

    public void unregister() {
        ChatSessionManager.getInstance().unregisterListener(this);
    }

    @Override
    public void onSessionUpdated(ChatSession session) {
        ChatSession latestSession = findLatestSession();
        if (latestSession == null) {
            callback.onMergeResult(null);
        } else if (prepareWishSession(latestSession)) {
            callback.onMergeResult(currentSession);
        }
    }

    @Override
    public void onSessionAdded(ChatSession session) {
        // Debounce: only the latest added session is merged after the delay
        TaskScheduler.cancel(sessionTask);
        sessionTask.setSession(session);
        TaskScheduler.schedule(2, sessionTask, 500);
    }

    @Override
    public void onSessionRemoved(ChatSession session) {
    }

    public void release() {
    }

    public void reset() {
    }

    /**
     * Keys end with the account's app uid, so each account keeps its own flag; the merged session
     * picks it up on its next rebuild.
     */
    public void saveNoDisturb(boolean noDisturb) {
        SpUtil.putBoolean(AajaChatApplication.getAppContext(), "wish_merge_session_is_no_disturb_" + UserAccountManager.getInstance().getAppUid(), Boolean.valueOf(noDisturb));
    }

    public void saveTopTime(long topTime) {
        SpUtil.putLong(AajaChatApplication.getAppContext(), "wish_merge_session_top_time_" + UserAccountManager.getInstance().getAppUid(), topTime);
    }

    public void register() {
        ChatSessionManager.getInstance().addListener(this);
    }

    public interface Callback2 {
        void onMergeResult(ChatSession session);
    }

    private boolean mergeSession(ChatSession session) {
        long j;
        if (currentSession == null) {
            j = 0;
        } else {
            j = currentSession.getLastMsgTime();
        }
        // The incoming session wins when its time is equal or later; with no merged session yet,
        // the threshold is 0. For example, if the current merge is at 2000 with "hi" and a session
        // at 1500 arrives, the copy keeps "hi" and 2000, while its other fields come from the
        // arriving session.
        boolean ok = session.getLastMsgTime() >= j;
        String lastMsgContent = ok ? session.getLastMsgContent() : currentSession.getLastMsgContent();
        ChatSession cloneSession = session.clone();
        if (cloneSession != null) {
            currentSession = cloneSession;
            currentSession.setChatType(-2);
            currentSession.setTopTime(loadTopTime());
            currentSession.setLastMsgContent(lastMsgContent);
            currentSession.setIsNoDisturb(loadNoDisturb());
            currentSession.setUnreadNum(WishTreeUnreadCounter.getInstance().getUnreadCount());
            if (!ok) {
                currentSession.setLastMsgTime(j);
            }
        }
        // Returns false only when clone returns null; currentSession is then left unchanged and no
        // callback fires.
        if (cloneSession != null) {
            return true;
        }
        return false;
    }

    private boolean prepareWishSession(ChatSession session) {
        ChatSession cloneSession = session.clone();
        if (cloneSession != null) {
            currentSession = cloneSession;
            currentSession.setChatType(-2);
            currentSession.setTopTime(loadTopTime());
            currentSession.setLastMsgContent(session.getLastMsgContent());
            currentSession.setIsNoDisturb(loadNoDisturb());
            currentSession.setUnreadNum(WishTreeUnreadCounter.getInstance().getUnreadCount());
            currentSession.setLastMsgTime(session.getLastMsgTime());
        }
        if (cloneSession != null) {
            return true;
        }
        return false;
    }


    private ChatSession findLatestSession() {
        List<ChatSession> wishSessions = ChatSessionManager.getInstance().getWishSessions();
        // Expects a non-null list from getWishSessions.
        if (wishSessions.isEmpty()) {
            return null;
        }
        ChatSession latest = null;
        for (ChatSession session : wishSessions) {
            if (latest == null) {
                latest = session;
            } else if (session.getLastMsgTime() > latest.getLastMsgTime()) {
                latest = session;
            }
        }
        return latest;
    }

    private long loadTopTime() {
        return SpUtil.getLong(AajaChatApplication.getAppContext(), "wish_merge_session_top_time_" + UserAccountManager.getInstance().getAppUid());
    }

    private boolean loadNoDisturb() {
        // Defaults to false when nothing has been saved for this account.
        return SpUtil.getBoolean(AajaChatApplication.getAppContext(), "wish_merge_session_is_no_disturb_" + UserAccountManager.getInstance().getAppUid(), false);
    }
}

/*
 * Starts and stops session loading, and brings local storage and server data into the cache.
 * startLoading queues local loads of private and group sessions, which run once the shared
 * listener exists. A private load triggers a ServerSessionSync request, and a group load triggers
 * the wish-list sync if it is due. Results come back through onSessionSync and onSyncResult, go
 * through the SessionMerger, and then drive message refresh or removal. Coming to the foreground
 * triggers both syncs again. Registered list listeners get the current cached lists at once, when
 * the cache flags show data is ready.
 */
package com.elverix.aajachat.session.helper;

import android.app.Activity;

import app.log2.LogFacade;

import com.elverix.aajachat.base.ActivityTracker;
import com.elverix.aajachat.business.wishingtree.session.WishingTreeChatListSync;
import com.elverix.aajachat.chat.cache.ChatMessageManager;
import com.elverix.aajachat.chat.dispatch.ChatSessionNotifier;
import com.elverix.aajachat.chat.session.ChatSessionListener;
import com.elverix.aajachat.chat.session2.ChatSessionUtil;
import com.elverix.aajachat.chat.user.ChatUserFactory;
import com.elverix.aajachat.chat.user.ChatUserManager;
import com.elverix.aajachat.common.dao.ChatSession;
import com.elverix.aajachat.common.dao.ChatUser;
import com.elverix.aajachat.common.user.account.AccountListener;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.session.cache.SessionCache;
import com.elverix.aajachat.user.callback.BoolCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Queue;

public class ChatSessionMixHelper extends BaseSessionHelper
        implements AccountListener, ActivityTracker.ActivityLifecycleListener,
        ServerSessionSync.SessionSyncCallback, WishingTreeChatListSync.SyncCallback {

    /**
     * keepExisting is false for server sync results and true for wish-list results. The returned
     * list then drives ChatMessageManager refresh or removal.
     */
    public interface SessionMerger {

        List<ChatSession> merge(List<ChatSession> incomingSessions, boolean keepExisting);
    }

    private SessionMerger merger;

    private ServerSessionSync serverSync;

    private WishingTreeChatListSync wishSessionLoader;

    public ChatSessionMixHelper(SessionCache sessionStore,
                                ChatSessionNotifier sessionNotifier, Queue<Runnable> pendingTasks, SessionMerger merger) {
        super(sessionStore, sessionNotifier, pendingTasks);
        this.merger = merger;
        serverSync = new ServerSessionSync(this);
        wishSessionLoader = new WishingTreeChatListSync(this);
    }

    /**
     * Runs only from the task queued in startLoading, so sessionListener is set by then. The
     * server request is scheduled before the local sessions are cached. Listeners are notified
     * only when the local list is non-empty.
     */
    private void loadRemoteSessions() {
        sessionListener.queryPrivateSessionList((localSessions) -> {
            serverSync.scheduleRequest();
            sessionStore.loadLocalSessions(localSessions);
            ChatMessageManager.getInstance().refreshSessions(localSessions);
            if (!localSessions.isEmpty()) {
                sessionNotifier.notifySingleListChanged(sessionStore.getVisibleNonGroupSessions());
            }
        });
    }

    /**
     * Puts stored group sessions into the cache, runs the wish sync if it is due, and removes
     * these sessions from ChatMessageManager. A group-list notification is sent only when the list
     * is non-empty.
     */
    private void loadWishSessions() {
        sessionListener.queryGroupSessionList((groupList) -> {
            LogFacade.logDebug("ChatSessionMixHelper", "load wish session finish " + groupList.size());
            sessionStore.loadRemoteSessions(groupList);
            wishSessionLoader.syncIfDue();
            ChatMessageManager.getInstance().removeSessions(groupList);
            if (!groupList.isEmpty()) {
                sessionNotifier.notifyGroupListChanged(sessionStore.getGroupSessions());
            }
        });
    }

    /**
     * Reads only ChatSessionUtil's current-chat state; the cache is not consulted.
     */
    public boolean hasSessionOf(String uID) {
        return ChatSessionUtil.isCurrentChat(uID);
    }

    /**
     * Sets the current chat id through ChatSessionUtil. Nothing is removed from the cache.
     */
    public void removeSession(String uID) {
        ChatSessionUtil.setCurrentChatId(uID);
    }

    /**
     * The load task waits in the queue until a listener is set, so calling this before
     * setSessionListener is allowed.
     */
    public void startLoading() {
        ActivityTracker.addListener(ChatSessionMixHelper.this);
        sessionStore.resetFlags();
        pendingTasks.offer(() -> {
            loadRemoteSessions();
            loadWishSessions();
        });
        flushPendingTasks();
    }

    /**
     * Clears the static listener and the shared queue for every helper, so tasks queued before
     * this never run. The empty notifications clear both displayed lists.
     */
    public void stopLoading() {
        ActivityTracker.removeListener(ChatSessionMixHelper.this);
        sessionStore.reset();
        pendingTasks.clear();
        sessionListener = null;
        sessionNotifier.notifySingleListChanged(Collections.emptyList());
        sessionNotifier.notifyGroupListChanged(Collections.emptyList());
    }

    /**
     * Without ready storage, the new listener gets an empty list straight away. With ready
     * storage, it gets the visible list only if a local load produced entries or a local merge
     * happened. Otherwise it waits for later notifications.
     */
    public void registerSessionListener(ChatSessionListener listener) {
        sessionNotifier.addSingleListener(listener);
        if (!UserAccountManager.getInstance().isStorageReady()) {
            sessionNotifier.dispatchListToSingle(Collections.emptyList(), listener);
            return;
        }
        if ((sessionStore.isLocalLoaded() && !sessionStore.getVisibleNonGroupSessions().isEmpty())
                || sessionStore.isLocalMerged()) {
            sessionNotifier.dispatchListToSingle(sessionStore.getVisibleNonGroupSessions(), listener);
        }
    }

    /**
     * Replays the group snapshot only after a remote sync or merge. Otherwise the listener waits
     * for the next change.
     */
    public void registerWishListener(ChatSessionListener listener) {
        LogFacade.logDebug("ChatSessionMixHelper", "register wish listener");
        sessionNotifier.addGroupListener(listener);
        if (sessionStore.isRemoteSynced() || sessionStore.isRemoteMerged()) {
            LogFacade.logDebug("ChatSessionMixHelper", "notify");
            sessionNotifier.dispatchListToGroup(sessionStore.getGroupSessionsSnapshot(), listener);
        } else {
            LogFacade.logDebug("ChatSessionMixHelper", "not notify");
        }
    }

    /**
     * Sets the current uid through ChatSessionUtil; the cache is not touched.
     */
    public void dismissSession(String uID) {
        ChatSessionUtil.setCurrentUid(uID);
    }

    public void unregisterSessionListener(ChatSessionListener listener) {
        sessionNotifier.removeSingleListener(listener);
    }

    /**
     * Builds one ChatUser from each session and saves them all in a single call.
     */
    private void syncSessionUsers(List<ChatSession> wishSessionList) {
        List<ChatUser> wishUserList = new ArrayList<>();
        for (ChatSession session : wishSessionList) {
            wishUserList.add(ChatUserFactory.fromSession(session));
        }
        ChatUserManager.getInstance().saveUsers(wishUserList);
    }

    public void unregisterWishListener(ChatSessionListener listener) {
        sessionNotifier.removeGroupListener(listener);
    }

    /**
     * Both calls may do nothing: ServerSessionSync throttles requests, and the wish loader syncs
     * only when due.
     */
    @Override
    public void onAppForeground(Activity activity) {
        serverSync.scheduleRequest();
        wishSessionLoader.syncIfDue();
    }

    @Override
    public void onAppBackground(Activity activity) {
    }

    /**
     * Merges single and group server sessions together without keeping existing entries. An empty
     * list is pushed only when both the server result and the visible cache are empty. Without
     * that push, a listener that was not yet served would get nothing after an empty sync.
     */
    @Override
    public void onSessionSync(List<ChatSession> singleSessionList, List<ChatSession> groupSessionList) {
        List<ChatSession> serverSessions = new ArrayList<>();
        serverSessions.addAll(singleSessionList);
        serverSessions.addAll(groupSessionList);
        List<ChatSession> sameSessionList = merger.merge(serverSessions, false);
        if (serverSessions.isEmpty() && sessionStore.getVisibleNonGroupSessions().isEmpty()) {
            sessionNotifier.notifySingleListChanged(Collections.emptyList());
        }
        syncSessionUsers(groupSessionList);
        LogFacade.logInfo("ChatSessionMixHelper", "requestUnreadMsg = " + serverSessions.size());
        ChatMessageManager.getInstance().refreshSessions(sameSessionList);
    }

    /**
     * Merges while keeping existing entries. It then queries only users that ChatUserManager does
     * not yet hold, and the callback just logs the outcome.
     */
    @Override
    public void onSyncResult(List<ChatSession> wishSessionList, List<ChatUser> wishUserList) {
        List<ChatSession> sameSessionList = merger.merge(wishSessionList, true);
        List<ChatUser> insertUserList = new ArrayList<>();
        for (ChatUser user : wishUserList) {
            if (ChatUserManager.getInstance().getUser((int) user.getUserId()) == null) {
                insertUserList.add(user);
            }
        }
        if (!insertUserList.isEmpty()) {
            ChatUserManager.getInstance().queryUsers(insertUserList, new BoolCallback() {
                @Override
                public void onBoolResult(boolean success) {
                    LogFacade.logInfo("ChatSessionMixHelper",
                            "insert wish user, is success = " + success);
                }
            });
        }
        ChatMessageManager.getInstance().removeSessions(sameSessionList);
    }
}

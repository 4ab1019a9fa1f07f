/*
 * Adds sessions to the cache and queues their persistence through the shared listener. Sources are
 * a local insert, a new-friend message, a loaded user profile or a server session list. Every path
 * updates SessionCache first, then offers a task that the base class drains once a listener
 * exists, then tells ChatSessionNotifier. New sessions of chat type 0 also trigger a message
 * refresh and a group-detail request. Server lists are split by the cache into inserted and
 * updated sessions: inserts go to the listener and notifier, updates go to the SessionListConsumer
 * given at construction.
 */
package com.elverix.aajachat.session.helper;

import app.log2.LogFacade;

import com.elverix.aajachat.business.chat.group.detail.cache.GroupInfoCache;
import com.elverix.aajachat.chat.cache.ChatMessageManager;
import com.elverix.aajachat.chat.dispatch.ChatSessionNotifier;
import com.elverix.aajachat.chat.entry.ChatEntry;
import com.elverix.aajachat.chat.session2.ChatSessionManager;
import com.elverix.aajachat.chat.session2.ChatSessionUtil;
import com.elverix.aajachat.common.dao.ChatMessage;
import com.elverix.aajachat.common.dao.ChatSession;
import com.elverix.aajachat.common.dao.ChatUser;
import com.elverix.aajachat.session.cache.SessionCache;
import com.elverix.aajachat.chat.monitor.ChatLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

public class ChatSessionInsertHelper extends BaseSessionHelper {

    /**
     * Receives the sessions that applyRemoteSessions reports as updated, as opposed to inserted,
     * during insertServerSessions.
     */
    public interface SessionListConsumer {

        void accept(List<ChatSession> updateList);
    }

    private SessionListConsumer listConsumer;

    public ChatSessionInsertHelper(SessionCache sessionStore,
                                   ChatSessionNotifier sessionNotifier, Queue<Runnable> pendingTasks,
                                   SessionListConsumer consumer) {
        super(sessionStore, sessionNotifier, pendingTasks);
        listConsumer = consumer;
    }

    private void fetchGroupDetail(ChatSession session) {
        // Only chat type 0 goes on to request details; every other type returns at once.
        if (session.getChatType() != 0) {
            return;
        }

        // The loaded details give the session its name and cover (an invited group arrives
        // without them); GroupInfoCache runs one fetch at a time for a chat.
        GroupInfoCache.newInstance().request(session.getChatId(), ChatSessionManager.getInstance()::saveGroupInfo);
    }

    /**
     * Puts the session straight into the cache. Unlike insertSession, it queues no persistence
     * task and sends no notification.
     */
    public void insertRoomSession(final ChatSession session) {
        ChatLog.logSession("ChatSessionInsertHelper", "insert room session ", session);
        sessionStore.putSession(session);
    }

    /**
     * addSessionIfAbsent reports whether the session was new. Persistence is queued in both cases.
     * The notifier gets the instance held by the cache rather than the argument, so a duplicate
     * insert notifies with the session already cached.
     */
    public void insertSession(final ChatSession session) {
        LogFacade.logDebug("ChatSessionInsertHelper", "insert session " + session.getName() + ":" + session.getLastMsgContent());
        boolean isNewSession = sessionStore.addSessionIfAbsent(session);
        pendingTasks.offer(() -> sessionListener.insertSession(session));
        flushPendingTasks();
        // Only a new session sends the raw-text request, refreshes its messages and requests group
        // details.
        if (isNewSession) {
            sessionNotifier.notifyAdded(sessionStore.getSession(session.getChatId()));
            ChatEntry.getInstance().sendRawText(session.getChatId());
            // new session: refresh its messages and load the group details
            ChatMessageManager.getInstance().refreshSession(session);
            fetchGroupDetail(session);
        } else {
            sessionNotifier.notifyAdded(sessionStore.getSession(session.getChatId()));
        }
    }

    /**
     * Creates the session from the message when the cache has none. Otherwise it updates the
     * cached one in place and raises its unread count by one, for example 2 to 3. Either way it
     * then queues sameDislocationToDown for that session.
     */
    public void insertOrUpdateNewFriendSession(final ChatMessage msg) {
        LogFacade.logDebug("ChatSessionInsertHelper", "insertOrUpdateNewFriendSession  user " + msg.getUser().getUserName());
        ChatSession updateSession = sessionStore.getSession(msg.getChatId());
        if (updateSession == null) {
            ChatSession newSession = ChatSessionUtil.buildSessionFromMessage(msg);
            sessionStore.addSessionIfAbsent(newSession);
            sessionNotifier.notifyAdded(newSession);
            updateSession = newSession;
        } else {
            ChatSessionUtil.updateSessionFromMessage(updateSession, msg, false, updateSession.getUnreadNum() + 1);
            sessionNotifier.notifyAdded(updateSession);
        }
        // The lambda needs an effectively final reference, and updateSession is reassigned above.
        ChatSession finalSession = updateSession;
        pendingTasks.offer(() -> sessionListener.sameDislocationToDown(finalSession));
        flushPendingTasks();
    }

    /**
     * Queues one batch insert for the whole list. wasEmpty lets refreshList tell whether the list
     * had no entries before this insert.
     */
    private void dispatchInsertedSessions(List<ChatSession> insertList, boolean wasEmpty) {
        pendingTasks.offer(() -> sessionListener.insertSession(insertList));
        flushPendingTasks();
        sessionNotifier.refreshList(wasEmpty, insertList);
    }

    /**
     * A missing session is built from the loaded user and inserted. An existing one is filled in
     * place and persisted through updateSessionInfo. For chat type 3, notifyUpdated fires before
     * fillUserSession, so that notification sees the fields as they were before the fill.
     */
    public void insertOrUpdateFriendSessionWithUser(final String uId, final ChatUser loadUser) {
        LogFacade.logDebug("ChatSessionInsertHelper", "insertOrUpdateNewFriendSession  user " + loadUser.getUserName() + ", url =" + loadUser.getHeadUrl());
        ChatSession updateSession = sessionStore.getSession(uId);
        if (updateSession == null) {
            final ChatSession newSession = ChatSessionUtil.buildUserSession(uId, loadUser);
            sessionStore.addSessionIfAbsent(newSession);
            pendingTasks.offer(() -> sessionListener.insertSession(newSession));
            flushPendingTasks();
            sessionNotifier.notifyAdded(newSession);
        } else {
            if (updateSession.getChatType() == 3) {
                sessionNotifier.notifyUpdated(updateSession);
            }
            ChatSessionUtil.fillUserSession(updateSession, uId, loadUser);
            final ChatSession finalSession = updateSession;
            pendingTasks.offer(() -> sessionListener.updateSessionInfo(finalSession));
            flushPendingTasks();
            sessionNotifier.notifyAdded(updateSession);
        }
    }

    /**
     * The list that wasEmpty checks depends on isFirstWishSession: the group sessions if it
     * returns true, the visible non-group sessions otherwise. applyRemoteSessions fills insertList
     * and updateList as output parameters. Inserts are queued and notified, updates go to
     * listConsumer, and the caller gets the inserted sessions back.
     */
    public List<ChatSession> insertServerSessions(List<ChatSession> serverList, boolean isGroupList) {
        boolean wasEmpty;
        if (ChatSessionUtil.isFirstWishSession(serverList)) {
            wasEmpty = sessionStore.getGroupSessions().isEmpty();
        } else {
            wasEmpty = sessionStore.getVisibleNonGroupSessions().isEmpty();
        }
        for (ChatSession session : serverList) {
            ChatLog.logSession("ChatSessionInsertHelper", "insertServerSessionList ", session);
        }
        List<ChatSession> insertList = new ArrayList<>();
        List<ChatSession> updateList = new ArrayList<>();
        sessionStore.applyRemoteSessions(serverList, isGroupList, insertList, updateList);
        dispatchInsertedSessions(insertList, wasEmpty);
        listConsumer.accept(updateList);
        return insertList;
    }
}

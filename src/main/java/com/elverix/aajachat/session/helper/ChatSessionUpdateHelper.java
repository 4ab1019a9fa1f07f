/*
 * Applies single-field and message-driven changes to cached sessions and mirrors each change to
 * persistence. Most methods follow one pattern. A SessionCache update returns a count or the
 * changed session, and only a count of 1 or a non-null session leads on. The matching listener
 * call is then queued, flushPendingTasks drains it once a listener exists, and ChatSessionNotifier
 * is told. When the cache does not hold a message's session, updateSessionLastMsg leaves it to the
 * listener, and SessionReadyCallback feeds the stored session back into the cache.
 */
package com.elverix.aajachat.session.helper;

import app.log2.LogFacade;

import com.elverix.aajachat.cache.UserInfoCache;
import com.elverix.aajachat.chat.monitor.ChatLog;
import com.elverix.aajachat.chat.dispatch.ChatSessionNotifier;
import com.elverix.aajachat.chat.session2.ChatSessionUtil;
import com.elverix.aajachat.business.chat.bean.GroupInfoBean;
import com.elverix.aajachat.common.dao.ChatMessage;
import com.elverix.aajachat.common.dao.ChatSession;
import com.elverix.aajachat.session.cache.SessionCache;

import java.util.List;
import java.util.Queue;

/**
 * 会话信息的更新
 */
public class ChatSessionUpdateHelper extends BaseSessionHelper {

    public ChatSessionUpdateHelper(SessionCache sessionStore,
                                   ChatSessionNotifier sessionNotifier, Queue<Runnable> pendingTasks) {
        super(sessionStore, sessionNotifier, pendingTasks);
    }

    /**
     * applyMessage returns null when nothing was applied at that position; the method then returns
     * false and queues nothing. On success the session is queued to move down the list with
     * sameDislocationToDown.
     */
    public boolean updateSessionByOfflineMessage(final int position, final ChatMessage newMsg) {
        LogFacade.logDebug("ChatSessionUpdateHelper", "updateSessionByReceiveOffline " + newMsg.getUser().getUserName() + ":" + newMsg.getContent());
        ChatSession updateSession = sessionStore.applyMessage(position, newMsg);
        if (updateSession != null) {
            final ChatSession updateSessionFinal = updateSession;
            pendingTasks.offer(() -> sessionListener.sameDislocationToDown(updateSessionFinal));
            flushPendingTasks();
            sessionNotifier.notifyAdded(updateSession);
            return true;
        } else {
            return false;
        }
    }

    public void updateSessionNoDisturb(String chatId, final boolean isNoDisturb) {
        LogFacade.logDebug("ChatSessionUpdateHelper", "updateSessionNoDisturb " + isNoDisturb);
        // Any return other than 1 skips persistence and notification.
        int rows = sessionStore.updateNoDisturb(chatId, isNoDisturb);
        if (rows == 1) {
            pendingTasks.offer(() -> sessionListener.setSessionNoDisturb(chatId, isNoDisturb));
            flushPendingTasks();
            sessionNotifier.notifyAdded(sessionStore.getSession(chatId));
        }
    }

    /**
     * Unlike most updates here, a hide uses notifyUpdated instead of notifyAdded.
     */
    public void updateSessionHide(String chatId) {
        LogFacade.logDebug("ChatSessionUpdateHelper", "updateSessionHide");
        int rows = sessionStore.hideSession(chatId);
        if (rows == 1) {
            pendingTasks.offer(() -> sessionListener.hideSession(chatId));
            flushPendingTasks();
            sessionNotifier.notifyUpdated(sessionStore.getSession(chatId));
        }
    }

    /**
     * The cache call changes the chat property, and the queued call persists the session as
     * public.
     */
    public void updateSessionToPublic(String chatId) {
        LogFacade.logDebug("ChatSessionUpdateHelper", "updateSessionToPublic");
        int rows = sessionStore.updateChatProperty(chatId, 1);
        if (rows == 1) {
            pendingTasks.offer(() -> sessionListener.setSessionPublic(chatId));
            flushPendingTasks();
            sessionNotifier.notifyAdded(sessionStore.getSession(chatId));
        }
    }


    /**
     * 更新会话modify_time
     */
    public void updateSessionModifyTime(final String chatId, final long modifyTime) {
        LogFacade.logDebug("ChatSessionUpdateHelper", "updateSessionModifyTime");
        int rows = sessionStore.updateModifyTime(chatId, modifyTime);
        if (rows == 1) {
            pendingTasks.offer(() -> sessionListener.setSessionModifyTime(chatId, modifyTime));
            flushPendingTasks();
            sessionNotifier.notifyAdded(sessionStore.getSession(chatId));
        }
    }

    /**
     * 会话置顶 更新top_time
     */
    public void updateSessionTopTime(final String chatId, final long topTime) {
        // After the cache, persistence and notification steps, the top time is also copied into
        // UserInfoCache.
        LogFacade.logDebug("ChatSessionUpdateHelper", "updateSessionTopTime  toptime " + topTime);
        int rows = sessionStore.updateTopTime(chatId, topTime);
        if (rows == 1) {
            pendingTasks.offer(() -> sessionListener.setSessionTopTime(chatId, topTime));
            flushPendingTasks();
            sessionNotifier.notifyAdded(sessionStore.getSession(chatId));
            // 更新聊天列表置顶字段
            UserInfoCache.getInstance().setTopInfo(chatId, topTime);
        }
    }

    public void updateSessionMemberNum(final String chatId, final int number) {
        LogFacade.logDebug("ChatSessionUpdateHelper", "updateSessionMemberNum " + chatId + " number " + number);
        int rows = sessionStore.updateMemberNum(chatId, number);
        if (rows == 1) {
            pendingTasks.offer(() -> sessionListener.setSessionMemberNum(chatId, number));
            flushPendingTasks();
            sessionNotifier.notifyAdded(sessionStore.getSession(chatId));
        }
    }

    public void updateSessionGroupInfo(final GroupInfoBean groupInfoBean) {
        LogFacade.logDebug("ChatSessionUpdateHelper", "updateSessionGroupInfo " + groupInfoBean.mGroupName);
        // The queued task reads the session from the cache when it runs, not now, so it also
        // persists cache changes made before the drain.
        int rows = sessionStore.updateFromGroupInfo(groupInfoBean);
        if (rows == 1) {
            pendingTasks.offer(() -> sessionListener.updateSessionInfo(sessionStore.getSession(groupInfoBean.mChatId)));
            flushPendingTasks();
            sessionNotifier.notifyAdded(sessionStore.getSession(groupInfoBean.mChatId));
        }
    }

    /**
     * 重置会话的未读状态
     */
    public void resetSessionUnread(String sessionId) {
        LogFacade.logDebug("ChatSessionUpdateHelper", "updateResetSessionUnread ");
        // markRead returns null when there is nothing to reset, and then nothing is queued or
        // notified.
        ChatSession updateSession = sessionStore.markRead(sessionId);
        if (updateSession != null) {
            pendingTasks.offer(() -> sessionListener.updateSessionInfo(updateSession));
            flushPendingTasks();
            sessionNotifier.notifyAdded(updateSession);
        }
    }

    public void updateSessionIsRemoved(String chatId, boolean isRemoved) {
        LogFacade.logDebug("ChatSessionUpdateHelper", "updateSessionIsRemoved " + chatId + " isRemoved " + isRemoved);
        int rows = sessionStore.updateRemoved(chatId, isRemoved);
        if (rows == 1) {
            pendingTasks.offer(() -> sessionListener.setSessionRemoved(chatId, isRemoved));
            flushPendingTasks();
            sessionNotifier.notifyAdded(sessionStore.getSession(chatId));
        }
    }

    /**
     * 更新某个会话的最后一条聊天消息
     */
    public void updateSessionLastMsg(ChatMessage newMsg, boolean isSelfMsg, boolean isCmdMsg) {
        LogFacade.logDebug("ChatSessionUpdateHelper", "updateSessionLastMsg isSelfMsg " + isSelfMsg + " " + newMsg.getUser().getUserName() + ":" + newMsg.getContent());
        // The unread count rises only for a message from someone else in a chat that is not open.
        // For example, a self-sent message never counts.
        boolean shouldIncrement = !ChatSessionUtil.isCurrentChat(newMsg.getChatId()) && !isSelfMsg;
        ChatSession updateSession = sessionStore.applyIncomingMessage(newMsg, shouldIncrement, isCmdMsg);
        if (updateSession != null) {
            final ChatSession updateSessionFinal = updateSession;
            pendingTasks.offer(() -> sessionListener.updateSessionInfo(updateSessionFinal));
            flushPendingTasks();
            sessionNotifier.notifyAdded(updateSessionFinal);
        } else {
            // The cache has no such session, so storage updates the last message.
            // SessionReadyCallback then adds the resulting session to the cache and notifies.
            pendingTasks.offer(() -> sessionListener.updateSessionLastMsg(shouldIncrement, newMsg, new SessionReadyCallback(ChatSessionUpdateHelper.this)));
            flushPendingTasks();
        }
    }

    /**
     * 更新某个会话的群主id
     *
     * @param chatId   聊天会话id
     * @param masterId 群主id
     */
    public void updateSessionMasterId(final String chatId, final int masterId) {
        LogFacade.logDebug("ChatSessionUpdateHelper", "updateSessionMasterId " + chatId + " masterId " + masterId);
        int rows = sessionStore.replaceUserId(chatId, masterId);
        if (rows == 1) {
            pendingTasks.offer(() -> sessionListener.setSessionMasterId(chatId, masterId));
            flushPendingTasks();
            sessionNotifier.notifyAdded(sessionStore.getSession(chatId));
        }
    }

    /**
     * 把缓存中的所有未读信息全部更新写入到数据库中
     */
    public void refreshAllSessions() {
        // Each unread session gets its own task and flush call. A drain empties the whole queue,
        // so later flushes may find nothing left.
        List<ChatSession> unreadSessions = sessionStore.takeUnreadSessions();
        for (final ChatSession session : unreadSessions) {
            pendingTasks.offer(() -> sessionListener.updateSessionInfo(session));
            flushPendingTasks();
            sessionNotifier.notifyAdded(session);
        }
    }

    public void updateSessionList(List<ChatSession> sessionList) {
        // An empty list returns before queueing, so no empty batch reaches the listener.
        if (sessionList.isEmpty()) {
            return;
        }
        // One batch task persists the whole list, but each session is notified on its own.
        pendingTasks.offer(() -> sessionListener.updateSessionList(sessionList));
        flushPendingTasks();
        for (ChatSession updateSession : sessionList) {
            sessionNotifier.notifyAdded(updateSession);
        }
    }

    public void updateSessionIsDismissed(String chatId, boolean isDismissed) {
        LogFacade.logDebug("ChatSessionUpdateHelper", "updateSessionIsDismissed " + chatId + " isDismissed " + isDismissed);
        int rows = sessionStore.updateDismissed(chatId, isDismissed);
        if (rows == 1) {
            pendingTasks.offer(() -> sessionListener.setSessionDismissed(chatId, isDismissed));
            flushPendingTasks();
            sessionNotifier.notifyAdded(sessionStore.getSession(chatId));
        }
    }

    /**
     * Changes only the cache: nothing is queued and no listener is notified.
     */
    public void updateSessionFlag(final String chatId, final int flag) {
        sessionStore.updateUserId(chatId, flag);
    }

    public void updateSessionByMsgDelete(String chatId, ChatMessage newMsg) {
        ChatLog.logMessageDetail("ChatSessionUpdateHelper", "updateSessionByMsgDelete newmsg", newMsg);
        // applyLastMessage returns null when it made no change, and then the deletion is not
        // persisted.
        ChatSession updateSession = sessionStore.applyLastMessage(chatId, newMsg);
        if (updateSession != null) {
            final ChatSession updateSessionFinal = updateSession;
            pendingTasks.offer(() -> sessionListener.updateSessionInfo(updateSessionFinal));
            flushPendingTasks();
            sessionNotifier.notifyAdded(updateSessionFinal);
        }
    }

    public void updateSessionBasicInfo(String chatId, final String name, final String headUrl) {
        LogFacade.logDebug("ChatSessionUpdateHelper", "updateSessionGroupInfo " + name);
        int rows = sessionStore.updateNameAndIcon(chatId, name, headUrl);
        if (rows == 1) {
            pendingTasks.offer(() -> sessionListener.updateSessionInfo(sessionStore.getSession(chatId)));
            flushPendingTasks();
            sessionNotifier.notifyAdded(sessionStore.getSession(chatId));
        }
    }

    public void updateSessionInfo(String chatId, final int chatType, final String name, final String headUrl) {
        LogFacade.logDebug("ChatSessionUpdateHelper", "updateSessionInfo " + name);
        // The three results are combined with bitwise OR, so all three updates always run. Each
        // returns 0 (no session), 1 (changed) or 2 (unchanged), so the low bit of rows is set when
        // at least one field changed, even if another one did not (1 | 2 is 3).
        int rows = sessionStore.updateChatType(chatId, chatType)
                | sessionStore.updateName(chatId, name)
                | sessionStore.updateIcon(chatId, headUrl);
        if ((rows & 1) == 1) {
            pendingTasks.offer(() -> sessionListener.updateSessionInfo(sessionStore.getSession(chatId)));
            flushPendingTasks();
            sessionNotifier.notifyAdded(sessionStore.getSession(chatId));
        } else {
            // Because of the bitwise OR, this also runs when the session exists but none of the
            // three fields changed (2 | 2 | 2 is 2).
            LogFacade.logInfo("ChatSessionUpdateHelper", "updateSessionInfo Fail , chatId = " + chatId);
        }
    }

    public boolean updateSessionCover(String chatId, String coverUrl) {
        // updateIcon gives 2 for an unchanged cover, so an identical URL returns false and nothing
        // is persisted.
        int rows = sessionStore.updateIcon(chatId, coverUrl);
        if (rows == 1) {
            pendingTasks.offer(() -> sessionListener.updateSessionInfo(sessionStore.getSession(chatId)));
            flushPendingTasks();
            sessionNotifier.notifyAdded(sessionStore.getSession(chatId));
            LogFacade.logInfo("ChatSessionUpdateHelper", "updateSessionCover Success , chatId = " + chatId);
        }
        return rows == 1;
    }

}

/*
 * Writes chat sessions into the local database while keeping existing rows: a session whose chatId
 * is already stored is merged field by field, and only an unseen chatId is inserted. insertSession
 * handles one session in the calling thread. insertSessionList handles a batch and reports success
 * to a BooleanCallback through the inherited mUIHandler. Both paths share the private update
 * checks. Each check copies one field onto the stored session only when the incoming value is
 * meaningful and different, and returns whether it changed anything, so unchanged rows are not
 * written.
 */
package com.elverix.aajachat.session.dao;

import android.text.TextUtils;

import com.elverix.aajachat.chat.monitor.ChatLog;
import com.elverix.aajachat.common.dao.BaseDaoHelper;
import com.elverix.aajachat.common.dao.ChatSession;
import com.elverix.aajachat.common.dao.ChatSessionDao;
import com.elverix.aajachat.session.callback.BooleanCallback;
import com.elverix.aajachat.util.UrlAuthUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SessionInsertHelper extends BaseDaoHelper<ChatSessionDao> {


    public SessionInsertHelper(ChatSessionDao dao) {
        super(dao);
    }

    /**
     * 创建一个新的会话
     * 如果本地有这个会话，只更新以下字段 icon, name, chatType, userId, lastMsgTime, chatProperty
     *
     * @param session 会话
     */
    public void insertSession(ChatSession session) {
        try {
            // Looks up the row by chatId; if several rows match, only the first one is merged
            // below.
            List<ChatSession> existSessions = mDao.queryBuilder()
                    .where(ChatSessionDao.Properties.ChatId.eq(session.getChatId()))
                    .build().forCurrentThread().list();
            if (existSessions != null && !existSessions.isEmpty()) {
                ChatSession oldSession = existSessions.get(0);
                boolean dirty = false;
                // The |= operator evaluates every update call even after dirty becomes true, so
                // all six fields are always checked; with || the later fields would be skipped
                // once one had changed.
                dirty |= updateIcon(oldSession, session.getIcon());
                dirty |= updateName(oldSession, session.getName());
                dirty |= updateChatType(oldSession, session.getChatType());
                dirty |= updateUserId(oldSession, session.getUserId());
                dirty |= updateLastMsgTime(oldSession, session.getLastMsgTime());
                dirty |= updateChatProperty(oldSession, session.getChatProperty());

                // The row is written only when some field actually changed, so a repeated insert
                // with identical values does no database write.
                if (dirty) {
                    mDao.update(oldSession);
                }
            } else {
                // No stored row has this chatId, so the incoming session is written whole.
                mDao.insertOrReplace(session);
            }
            // This is logged after either branch, including when nothing was written.
            ChatLog.log("SessionDaoInsertHelper", "insertSession " + session.getChatId() + ", name = " + session.getName());
        } catch (Exception e) {
            e.printStackTrace();
            ChatLog.logError("SessionDaoInsertHelper", "insertSession fail", e);
        }
    }

    /**
     * 创建一组新的会话
     * 如果本地有这个会话，只更新以下字段 icon, name, chatType, userId, lastMsgTime, chatProperty
     *
     * @param sessionList 会话列表
     */
    public void insertSessionList(List<ChatSession> sessionList, BooleanCallback callback) {
        // A null or empty list is reported as failure through the callback, not as a no-op
        // success.
        if (sessionList == null || sessionList.size() == 0) {
            notifyResult(false, callback);
            return;
        }

        try {
            // Every stored session is loaded once and indexed by chatId, so each incoming session
            // is matched in memory instead of by one query per item; if two stored rows share a
            // chatId, the later one in the list wins.
            List<ChatSession> existSessionList = mDao.queryBuilder().build().forCurrentThread().list();
            Map<String, ChatSession> sessionMap = new HashMap<>();
            if (existSessionList != null) {
                for (ChatSession session : existSessionList) {
                    sessionMap.put(session.getChatId(), session);
                }
            }

            List<ChatSession> newSessions = new ArrayList<>();
            List<ChatSession> oldSessions = new ArrayList<>();
            for (ChatSession newSession : sessionList) {
                if (!sessionMap.containsKey(newSession.getChatId())) {
                    newSessions.add(newSession);
                } else {
                    // Changes are applied to the stored object itself, and only objects that
                    // actually changed are collected for writing.
                    ChatSession oldSession = sessionMap.get(newSession.getChatId());
                    boolean dirty = false;
                    dirty |= updateIcon(oldSession, newSession.getIcon());
                    dirty |= updateName(oldSession, newSession.getName());
                    dirty |= updateChatType(oldSession, newSession.getChatType());
                    dirty |= updateUserId(oldSession, newSession.getUserId());
                    dirty |= updateLastMsgTime(oldSession, newSession.getLastMsgTime());
                    dirty |= updateChatProperty(oldSession, newSession.getChatProperty());

                    if (dirty) {
                        oldSessions.add(oldSession);
                    }
                }
            }

            // Updates run before inserts, each in its own transaction; if insertInTx then fails,
            // the committed updates remain even though the callback gets false.
            if (!oldSessions.isEmpty()) {
                mDao.updateInTx(oldSessions);
            }

            if (!newSessions.isEmpty()) {
                mDao.insertInTx(newSessions);
                ChatLog.log("SessionDaoInsertHelper", "insert session list " + newSessions.size());
            }

            // The result is true only after both batches finished without an exception.
            notifyResult(true, callback);
        } catch (Exception e) {
            e.printStackTrace();
            ChatLog.log("SessionDaoInsertHelper", "insert session list fail " + e.getMessage());
            notifyResult(false, callback);
        }
    }

    /**
     * A null callback drops the result; otherwise the result is handed to mUIHandler.post instead
     * of calling the callback in place.
     */
    private void notifyResult(final boolean res, final BooleanCallback callback) {
        if (callback == null) {
            return;
        }
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(res);
            }
        });
    }

    /**
     * 检查图标是否需要更新
     *
     * @param oldSession 老的session
     * @param newIcon 新的图标
     * @return true 字段更新，反之false
     */
    private boolean updateIcon(ChatSession oldSession, String newIcon) {
        // An empty or null new icon never replaces the stored one; otherwise
        // UrlAuthUtils.shouldRefreshUrl decides whether the stored URL is replaced.
        if (!TextUtils.isEmpty(newIcon) && UrlAuthUtils.shouldRefreshUrl(oldSession.getIcon(), newIcon)) {
            oldSession.setIcon(newIcon);
            return true;
        }
        return false;
    }

    private boolean updateName(ChatSession oldSession, String newName) {
        // Empty names are ignored, so a partial session cannot blank a stored name;
        // TextUtils.equals also handles a null stored name.
        if (!TextUtils.isEmpty(newName) && !TextUtils.equals(oldSession.getName(), newName)) {
            oldSession.setName(newName);
            return true;
        }
        return false;
    }

    private boolean updateChatType(ChatSession oldSession, int newChatType) {
        // Zero or negative values mean the value was not provided: a newChatType of 0 keeps a
        // stored 2, while 3 replaces it.
        if (newChatType > 0 && oldSession.getChatType() != newChatType) {
            oldSession.setChatType(newChatType);
            return true;
        }
        return false;
    }

    private boolean updateUserId(ChatSession oldSession, int newId) {
        // The same positive-only rule applies, so an incoming userId of 0 keeps the stored one.
        if (newId > 0 && oldSession.getUserId() != newId) {
            oldSession.setUserId(newId);
            return true;
        }
        return false;
    }

    private boolean updateLastMsgTime(ChatSession oldSession, long newLastMsgTime) {
        // The time only moves forward: with 1000 stored, an incoming 900 keeps 1000 and an
        // incoming 1200 becomes 1200; an equal time is not a change.
        if (newLastMsgTime > oldSession.getLastMsgTime()) {
            oldSession.setLastMsgTime(newLastMsgTime);
            return true;
        }
        return false;
    }

    private boolean updateChatProperty(ChatSession oldSession, int newProperty) {
        // The same positive-only rule applies, so a property of 0 leaves the stored value.
        if (newProperty > 0 && oldSession.getChatProperty() != newProperty) {
            oldSession.setChatProperty(newProperty);
            return true;
        }
        return false;
    }
}

/*
 * Applies targeted changes to stored chat sessions, each looked up by chatId. updateSessionLastMsg
 * folds one incoming message into its session (latest-message fields, unhiding, optional unread
 * increment) and reports the saved session, or null, to a SessionCallback through mUIHandler.
 * mergeSession copies the same kind of fields from a whole session and inserts that session when
 * it is absent. Most remaining setters share one pattern: query the row, return silently if it is
 * absent, change one field, write it back, and log any exception without rethrowing. updateSession
 * and updateSessionList write the entities the caller supplies directly.
 */
package com.elverix.aajachat.session.dao;

import com.elverix.aajachat.chat.monitor.ChatLog;
import com.elverix.aajachat.common.dao.BaseDaoHelper;
import com.elverix.aajachat.common.dao.ChatMessage;
import com.elverix.aajachat.common.dao.ChatSession;
import com.elverix.aajachat.common.dao.ChatSessionDao;
import com.elverix.aajachat.session.callback.SessionCallback;

import app.log2.LogFacade;

import java.util.List;

public class SessionUpdateHelper extends BaseDaoHelper<ChatSessionDao> {


    public SessionUpdateHelper(ChatSessionDao dao) {
        super(dao);
    }


    public void updateSessionLastMsg(boolean hasUnread, ChatMessage message, SessionCallback callback) {
        try {
            // This lookup calls unique() on the builder without forCurrentThread; it returns null
            // for no match and throws if more than one row has the chatId, which ends in the catch
            // branch.
            ChatSession dbSession = mDao.queryBuilder()
                    .where(ChatSessionDao.Properties.ChatId.eq(message.getChatId()))
                    .unique();
            if (dbSession == null) {
                ChatLog.logMessage("SessionDaoUpdateHelper", "updateSessionLastMsg not found session", message);
                // A missing session is reported as null, the same as a failure, so the callback
                // cannot tell the two apart.
                notifySessionUpdated(null, callback);
            } else {
                dbSession.setChatId(message.getChatId());
                dbSession.setLastMsgContent(message.getContent());
                dbSession.setLastMsgTime(message.getTime());
                dbSession.setModifyTime(message.getTime());
                // The sender name comes from message.getUser(); any exception in these copies
                // leads to the catch branch and a null result.
                dbSession.setLastMsgUserName(message.getUser().getUserName());
                dbSession.setLastMsgType(message.getType());
                dbSession.setLastMsgSendStatus(message.getSendStatus());
                // A new message makes a hidden session visible again.
                dbSession.setIsHide(false);
                dbSession.setLastMsgId(message.getMsgId());
                dbSession.setLastMsgLocalId(message.getMsgLocalId());

                int lastUnreadNum = dbSession.getUnreadNum();

                // hasUnread adds exactly one, so 4 becomes 5; otherwise the stored count is kept,
                // not reset.
                if (hasUnread) {
                    dbSession.setUnreadNum(lastUnreadNum + 1);
                }

                mDao.update(dbSession);
                // The callback receives the same entity object that was just written.
                notifySessionUpdated(dbSession, callback);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ChatLog.logErrorWithMessage("SessionDaoUpdateHelper", "updateSessionLastMsg fail ", e, message);
            // Failure reports null, like a missing session.
            notifySessionUpdated(null, callback);
        }
    }


    /**
     * 合并会话
     * 本地已有会话时重置IsHide为false, 并用session的ModifyTime、lastMsg相关字段和未读数更新；本地没有则插入
     *
     * @param session 新的session
     */
    public void mergeSession(ChatSession session) {
        try {
            // A found row gets the incoming session's last-message fields and unread count, which
            // overwrite the stored values rather than add to them; name, icon and other fields
            // stay as stored.
            ChatSession dbSession = mDao.queryBuilder()
                    .where(ChatSessionDao.Properties.ChatId.eq(session.getChatId()))
                    .unique();
            if (dbSession != null) {
                dbSession.setIsHide(false);
                dbSession.setModifyTime(session.getModifyTime());
                dbSession.setLastMsgTime(session.getLastMsgTime());
                dbSession.setLastMsgContent(session.getLastMsgContent());
                dbSession.setLastMsgUserName(session.getLastMsgUserName());
                dbSession.setLastMsgType(session.getLastMsgType());
                dbSession.setLastMsgId(session.getLastMsgId());
                dbSession.setLastMsgLocalId(session.getLastMsgLocalId());
                dbSession.setUnreadNum(session.getUnreadNum());
                dbSession.setLastMsgSendStatus(session.getLastMsgSendStatus());
                mDao.update(dbSession);
            } else {
                // An absent row is replaced by the whole incoming session.
                mDao.insertOrReplace(session);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ChatLog.logError("SessionDaoUpdateHelper", "updateSessionLastMsg fail " + session.getChatId(), e);
        }
    }

    public void setSessionRemoved(String chatId, boolean isRemoved) {
        try {
            // An unknown chatId is a silent no-op here and in each single-field setter below.
            ChatSession session = mDao.queryBuilder()
                    .where(ChatSessionDao.Properties.ChatId.eq(chatId))
                    .unique();
            if (session == null) {
                return;
            }
            session.setIsRemoved(isRemoved);
            mDao.update(session);
        } catch (Exception e) {
            e.printStackTrace();
            ChatLog.logError("SessionDaoUpdateHelper", "setSessionIsRemoved error", e);
        }
    }

    public void setSessionMemberNum(String chatId, int memberNum) {
        try {
            ChatSession session = mDao.queryBuilder()
                    .where(ChatSessionDao.Properties.ChatId.eq(chatId))
                    .unique();
            if (session == null) {
                return;
            }
            session.setMemberNum(memberNum);
            mDao.update(session);
        } catch (Exception e) {
            e.printStackTrace();
            ChatLog.logError("SessionDaoUpdateHelper", "updateSessionMemberNum error", e);
        }
    }

    public void updateSession(ChatSession session) {
        try {
            // Writes the given entity as it is; failures are printed but not passed to ChatLog or
            // the caller.
            mDao.update(session);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateSessionList(List<ChatSession> session) {
        try {
            // All entities are updated in one transaction, so a failure leaves none of them
            // changed.
            mDao.updateInTx(session);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setSessionDismissed(String chatId, boolean isDismissed) {
        try {
            ChatSession session = mDao.queryBuilder()
                    .where(ChatSessionDao.Properties.ChatId.eq(chatId))
                    .unique();
            if (session == null) {
                return;
            }
            session.setIsDismissed(isDismissed);
            mDao.update(session);
        } catch (Exception e) {
            e.printStackTrace();
            ChatLog.logError("SessionDaoUpdateHelper", "setSessionIsRemoved error", e);
        }
    }

    public void setSessionNoDisturb(String chatId, boolean isNoDisturb) {
        try {
            ChatSession session = mDao.queryBuilder()
                    .where(ChatSessionDao.Properties.ChatId.eq(chatId))
                    .unique();
            if (session == null) {
                return;
            }
            session.setIsNoDisturb(isNoDisturb);
            mDao.update(session);
        } catch (Exception e) {
            e.printStackTrace();
            ChatLog.logError("SessionDaoUpdateHelper", "setSessionNoDisturb error ", e);
        }
    }

    public void setSessionPublic(String chatId) {
        try {
            ChatSession session = mDao.queryBuilder()
                    .where(ChatSessionDao.Properties.ChatId.eq(chatId))
                    .unique();
            if (session == null) {
                return;
            }
            // Sets chatProperty to 1 whatever its current value.
            session.setChatProperty(1);
            mDao.update(session);
        } catch (Exception e) {
            e.printStackTrace();
            ChatLog.logError("SessionDaoUpdateHelper", "updateSessionTpPublic error", e);
        }
    }

    public void setSessionMasterId(String chatId, int masterId) {
        try {
            ChatSession session = mDao.queryBuilder()
                    .where(ChatSessionDao.Properties.ChatId.eq(chatId))
                    .unique();
            if (session == null) {
                return;
            }
            // The master id is stored in the userId field, the same field
            // SessionInsertHelper.updateUserId changes.
            session.setUserId(masterId);
            mDao.update(session);
        } catch (Exception e) {
            e.printStackTrace();
            ChatLog.logError("SessionDaoUpdateHelper", "updateSessionMasterId error", e);
        }
    }

    public void setSessionTopTime(String chatId, long topTime) {
        try {
            ChatSession session = mDao.queryBuilder()
                    .where(ChatSessionDao.Properties.ChatId.eq(chatId))
                    .unique();
            if (session == null) {
                return;
            }
            // topTime is stored as given, without any range check.
            session.setTopTime(topTime);
            mDao.update(session);
        } catch (Exception e) {
            e.printStackTrace();
            ChatLog.logError("SessionDaoUpdateHelper", "updateSessionTopTime error ", e);
        }
    }

    public void hideSession(String chatId) {
        try {
            ChatSession session = mDao.queryBuilder()
                    .where(ChatSessionDao.Properties.ChatId.eq(chatId))
                    .unique();
            if (session == null) {
                return;
            }
            // Hiding only sets a flag on the row; updateSessionLastMsg and mergeSession clear it
            // again.
            session.setIsHide(true);
            mDao.update(session);
        } catch (Exception e) {
            e.printStackTrace();
            LogFacade.logError("SessionDaoUpdateHelper", "updateSessionTopTime error " + e.toString());
        }
    }

    /**
     * The post happens even for a null callback, because the null check runs inside the Runnable,
     * so a null callback yields a posted no-op.
     */
    private void notifySessionUpdated(ChatSession session, SessionCallback callback) {
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onResult(session);
                }
            }
        });
    }

    public void setSessionModifyTime(String chatId, long modifyTime) {
        try {
            ChatSession session = mDao.queryBuilder()
                    .where(ChatSessionDao.Properties.ChatId.eq(chatId))
                    .unique();
            if (session == null) {
                return;
            }
            // Only modifyTime changes; lastMsgTime keeps its stored value.
            session.setModifyTime(modifyTime);
            mDao.update(session);
        } catch (Exception e) {
            e.printStackTrace();
            LogFacade.logError("SessionDaoUpdateHelper", "updateSessionTopTime error " + e.toString());
        }
    }
}

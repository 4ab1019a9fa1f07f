/*
 * Deletes one stored chat session through the inherited DAO and logs the outcome. Any exception,
 * including one from a null session, is caught and logged instead of reaching the caller.
 */
package com.elverix.aajachat.session.dao;

import com.elverix.aajachat.chat.monitor.ChatLog;
import com.elverix.aajachat.common.dao.BaseDaoHelper;
import com.elverix.aajachat.common.dao.ChatSession;
import com.elverix.aajachat.common.dao.ChatSessionDao;

public class SessionDeleteHelper extends BaseDaoHelper<ChatSessionDao> {
    public SessionDeleteHelper(ChatSessionDao dao) {
        super(dao);
    }

    public void deleteSession(ChatSession session) {
        try {
            mDao.delete(session);
            ChatLog.log("SessionDaoDeleteHelper", "deleteSession " + session.getName() + ", chatId = " + session.getChatId());
        } catch (Exception e) {
            e.printStackTrace();
            ChatLog.logError("SessionDaoDeleteHelper", "deleteSession fail", e);
        }
    }
}

/*
 * Reads chat sessions from the local database and hands each result to a callback through the
 * inherited mUIHandler; the exception is isSessionHidden, which answers directly.
 * queryTypedSessionList is the shared list query: it filters by chat type, orders by latest
 * message time and posts an empty list on failure. The group and private variants are
 * fixed-argument shortcuts to it. postResult is the single delivery point for the callback-based
 * queries and requires a non-null callback.
 */
package com.elverix.aajachat.session.dao;

import com.elverix.aajachat.chat.monitor.ChatLog;
import com.elverix.aajachat.common.dao.BaseDaoHelper;
import com.elverix.aajachat.common.dao.ChatSession;
import com.elverix.aajachat.common.dao.ChatSessionDao;
import com.elverix.aajachat.session.callback.ResultCallback;

import java.util.Collections;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class SessionQueryHelper extends BaseDaoHelper<ChatSessionDao> {

    public SessionQueryHelper(ChatSessionDao mDao) {
        super(mDao);
    }

    public void queryTypedSessionList(final int type, final ResultCallback<List<ChatSession>> callback) {
        try {
            QueryBuilder<ChatSession> builder = mDao.queryBuilder();
            // type 2 只查 chatType 为 3 的会话，type 1 排除这类会话
            if (type == 2) {
                builder.where(ChatSessionDao.Properties.ChatType.eq(3));
            } else if (type == 1) {
                builder.where(ChatSessionDao.Properties.ChatType.notIn(Integer.valueOf(3)));
            }
            // Newest first, sorted by LastMsgTime descending; when type is neither 1 nor 2, no
            // filter is added and every stored session is returned.
            List<ChatSession> list = builder.orderDesc(ChatSessionDao.Properties.LastMsgTime)
                    .build().forCurrentThread().list();
            postResult(list, callback);
        } catch (Exception e) {
            e.printStackTrace();
            ChatLog.logError("SessionDaoQueryHelper", "queryAllSessionList fail", e);
            // On failure the callback still fires, with an empty immutable list, so callers need
            // not handle null here.
            postResult(Collections.<ChatSession>emptyList(), callback);
        }
    }

    public void queryGroupSessionList(final ResultCallback<List<ChatSession>> callback) {
        queryTypedSessionList(2, callback);
    }

    public void queryPrivateSessionList(final ResultCallback<List<ChatSession>> callback) {
        queryTypedSessionList(1, callback);
    }

    public void getSessionByChatId(final String chatId, final ResultCallback<ChatSession> callback) {
        try {
            // unique() yields null when no row matches and throws if more than one does; both the
            // missing and the failing lookup post null.
            ChatSession session = mDao.queryBuilder()
                    .where(ChatSessionDao.Properties.ChatId.eq(chatId)).build().forCurrentThread().unique();
            postResult(session, callback);
        } catch (Exception e) {
            e.printStackTrace();
            ChatLog.logError("SessionDaoQueryHelper", "getSessionByChatId fail", e);
            postResult(null, callback);
        }
    }

    /**
     * The raw ResultCallback lets one method serve both list and single-session callers. A null
     * callback throws a RuntimeException; a throw inside a query's try is caught, and the catch's
     * own postResult call throws again, so the exception reaches the caller.
     */
    private void postResult(final Object result, final ResultCallback callback) {
        if (callback == null) {
            throw new RuntimeException("execute query but ignore result");
        }
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result);
            }
        });
    }

    /**
     * 判断会话是否隐藏
     * 会话不存在和会话为隐藏均认为已隐藏
     *
     * @param chatId 会话ID
     * @return true 会话已隐藏
     */
    public boolean isSessionHidden(String chatId) {
        try {
            ChatSession session = mDao.queryBuilder()
                    .where(ChatSessionDao.Properties.ChatId.eq(chatId)).build().forCurrentThread().unique();
            // Missing rows count as hidden, so an unknown chatId returns true.
            return session == null || session.getIsHide();
        } catch (Exception e) {
            // 出错则认为已隐藏
        }
        return true;
    }
}

/*
 * Forwards each session persistence call to one of four helpers that all wrap the same
 * ChatSessionDao, adding no logic of its own. Inserts, updates, queries and deletes go to separate
 * helpers, and callbacks pass through unchanged. AsyncSessionManager builds one router and calls
 * it from its tasks, except for isSessionHidden.
 */
package com.elverix.aajachat.session.manager;

import com.elverix.aajachat.session.callback.BooleanCallback;
import com.elverix.aajachat.session.callback.ResultCallback;
import com.elverix.aajachat.session.callback.SessionCallback;
import com.elverix.aajachat.session.dao.SessionDeleteHelper;
import com.elverix.aajachat.session.dao.SessionInsertHelper;
import com.elverix.aajachat.session.dao.SessionQueryHelper;
import com.elverix.aajachat.session.dao.SessionUpdateHelper;
import com.elverix.aajachat.common.dao.ChatMessage;
import com.elverix.aajachat.common.dao.ChatSession;
import com.elverix.aajachat.common.dao.ChatSessionDao;

import java.util.List;

class SessionRouter {
    /**
     * Insert helper; serves both single inserts and insertSessionList batches.
     */
    private SessionInsertHelper recordStore;
    private SessionUpdateHelper updater;

    private SessionQueryHelper queryRunner;
    /**
     * Holds the delete helper and is used only by deleteSession.
     */
    private SessionDeleteHelper batchWriter;

    /**
     * All four helpers get the same DAO instance, so they work against one store.
     */
    SessionRouter(ChatSessionDao chatSessionDao) {
        recordStore = new SessionInsertHelper(chatSessionDao);
        updater = new SessionUpdateHelper(chatSessionDao);
        queryRunner = new SessionQueryHelper(chatSessionDao);
        batchWriter = new SessionDeleteHelper(chatSessionDao);
    }

    void updateSessionLastMsg(boolean add, ChatMessage message, SessionCallback callback) {
        updater.updateSessionLastMsg(add, message, callback);
    }

    void sameDislocationToDown(ChatSession sharedCps) {
        // The public name differs from the helper method: this forwards to mergeSession.
        updater.mergeSession(sharedCps);
    }

    void setSessionRemoved(String chatId, boolean removed) {
        updater.setSessionRemoved(chatId, removed);
    }

    void updateSessionInfo(ChatSession chatSession) {
        // Forwards to the helper's updateSession, not to a method named updateSessionInfo.
        updater.updateSession(chatSession);
    }

    void setSessionNoDisturb(String chatId, boolean noDisturb) {
        updater.setSessionNoDisturb(chatId, noDisturb);
    }

    void setSessionMemberNum(String chatId, int memberNum) {
        updater.setSessionMemberNum(chatId, memberNum);
    }

    void setSessionPublic(String chatId) {
        updater.setSessionPublic(chatId);
    }

    void setSessionMasterId(String chatId, int masterId) {
        updater.setSessionMasterId(chatId, masterId);
    }

    void setSessionDismissed(String chatId, boolean dismissed) {
        updater.setSessionDismissed(chatId, dismissed);
    }

    void insertSession(ChatSession session) {
        recordStore.insertSession(session);
    }

    void setSessionModifyTime(String chatId, long modifyTime) {
        updater.setSessionModifyTime(chatId, modifyTime);
    }

    void setSessionTopTime(String chatId, long topTime) {
        updater.setSessionTopTime(chatId, topTime);
    }

    void updateSessionList(List<ChatSession> list) {
        updater.updateSessionList(list);
    }

    void hideSession(String chatId) {
        updater.hideSession(chatId);
    }

    void queryPrivateSessionList(ResultCallback<List<ChatSession>> resultCallback) {
        queryRunner.queryPrivateSessionList(resultCallback);
    }

    void queryGroupSessionList(ResultCallback<List<ChatSession>> resultCallback) {
        queryRunner.queryGroupSessionList(resultCallback);
    }

    void getSessionByChatId(String chatId, ResultCallback<ChatSession> resultCallback) {
        queryRunner.getSessionByChatId(chatId, resultCallback);
    }

    boolean isSessionHidden(String chatId) {
        // The only method returning a value; it runs on whatever thread calls it.
        return queryRunner.isSessionHidden(chatId);
    }

    void deleteSession(ChatSession session) {
        batchWriter.deleteSession(session);
    }

    void insertSessionList(List<ChatSession> list, BooleanCallback booleanCallback) {
        recordStore.insertSessionList(list, booleanCallback);
    }
}

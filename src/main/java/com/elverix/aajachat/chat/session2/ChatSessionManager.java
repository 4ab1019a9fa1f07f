package com.elverix.aajachat.chat.session2;

import android.widget.ImageView;

import com.elverix.aajachat.business.chat.bean.GroupInfoBean;
import com.elverix.aajachat.chat.avatar.ChatSessionAvatarLoader;
import com.elverix.aajachat.session.cache.SessionCache;
import com.elverix.aajachat.chat.dispatch.ChatSessionNotifier;
import com.elverix.aajachat.session.helper.ChatSessionInsertHelper;
import com.elverix.aajachat.session.helper.ChatSessionMixHelper;
import com.elverix.aajachat.session.helper.ChatSessionQueryHelper;
import com.elverix.aajachat.session.helper.ChatSessionUpdateHelper;
import com.elverix.aajachat.session.helper.SingleSessionSaveHelper;
import com.elverix.aajachat.session.manager.AsyncSessionManager;
import com.elverix.aajachat.session.callback.ResultCallback;
import com.elverix.aajachat.common.dao.ChatMessage;
import com.elverix.aajachat.common.dao.ChatSession;
import com.elverix.aajachat.common.dao.ChatSessionDao;
import com.elverix.aajachat.common.dao.ChatUser;
import com.elverix.aajachat.common.user.account.AccountListener;
import com.elverix.aajachat.chat.session.ChatSessionListener;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

public class ChatSessionManager implements
        AccountListener,
        ChatSessionMixHelper.SessionMerger,
        ChatSessionInsertHelper.SessionListConsumer,
        ChatSessionAvatarLoader.UrlMatcher {
    private ChatSessionMixHelper msgWorker;
    private ChatSessionInsertHelper sessionWorker;
    private SingleSessionSaveHelper groupWorker;
    private ChatSessionQueryHelper userWorker;
    private ChatSessionUpdateHelper unreadWorker;
    private ChatSessionAvatarLoader avatarLoader;

    public static ChatSessionManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void setDao(ChatSessionDao dao) {
        AsyncSessionManager asyncManager = new AsyncSessionManager(dao);
        msgWorker.setSessionListener(asyncManager);
        sessionWorker.setSessionListener(asyncManager);
        groupWorker.setSessionListener(asyncManager);
        userWorker.setSessionListener(asyncManager);
        unreadWorker.setSessionListener(asyncManager);
    }

    public void addListener(ChatSessionListener listener) {
        msgWorker.registerWishListener(listener);
    }

    public void removeListener(ChatSessionListener listener) {
        msgWorker.unregisterSessionListener(listener);
    }

    public void startLoading() {
        msgWorker.startLoading();
    }

    public void release() {
        msgWorker.stopLoading();
        avatarLoader.clearAll();
    }

    public boolean isCurrentChat(String chatId) {
        return msgWorker.hasSessionOf(chatId);
    }

    public boolean isNoDisturb(String chatId) {
        return userWorker.isSessionMuted(chatId);
    }

    public boolean isTopped(String chatId) {
        return userWorker.isSessionTopped(chatId);
    }

    public void deleteSession(String chatId) {
        groupWorker.saveSessionById(chatId);
    }

    public void setCurrentChatId(String chatId) {
        msgWorker.removeSession(chatId);
    }

    public void setCurrentUid(String chatId) {
        msgWorker.dismissSession(chatId);
    }

    public void markRead(String chatId) {
        unreadWorker.resetSessionUnread(chatId);
    }

    public void hideSession(String chatId) {
        unreadWorker.updateSessionHide(chatId);
    }

    public void setSessionPublic(String chatId) {
        unreadWorker.updateSessionToPublic(chatId);
    }

    public void updateSession(ChatSession session) {
        sessionWorker.insertSession(session);
    }

    public void setNoDisturb(String chatId, boolean noDisturb) {
        unreadWorker.updateSessionNoDisturb(chatId, noDisturb);
    }

    public void unregisterListener(ChatSessionListener listener) {
        msgWorker.unregisterWishListener(listener);
    }

    public void clearAllUnread() {
        unreadWorker.refreshAllSessions();
    }

    public void registerListener(ChatSessionListener listener) {
        msgWorker.registerSessionListener(listener);
    }

    public void updateStatus(String chatId, boolean isRemoved) {
        unreadWorker.updateSessionIsRemoved(chatId, isRemoved);
    }

    public void updateTime(String chatId, long time) {
        unreadWorker.updateSessionTopTime(chatId, time);
    }

    public void updateMasterId(String chatId, int masterId) {
        unreadWorker.updateSessionMasterId(chatId, masterId);
    }

    public void updateMemberNum(String chatId, int memberNum) {
        unreadWorker.updateSessionMemberNum(chatId, memberNum);
    }

    public void updateAvatar(String chatId, String avatarUrl) {
        unreadWorker.updateSessionCover(chatId, avatarUrl);
    }

    public int getUserId(String chatId) {
        return userWorker.getUserId(chatId);
    }

    public List<ChatSession> getSessionList() {
        return userWorker.getActiveSessions();
    }

    public List<ChatSession> getWishSessions() {
        return userWorker.getWishSessions();
    }

    public void deleteSession(ChatSession session) {
        groupWorker.saveSession(session);
    }

    public void insertSession(ChatSession session) {
        sessionWorker.insertRoomSession(session);
    }

    public void insertMessage(ChatMessage msg) {
        sessionWorker.insertOrUpdateNewFriendSession(msg);
    }

    public void insertUserSession(String chatId, ChatUser user) {
        sessionWorker.insertOrUpdateFriendSessionWithUser(chatId, user);
    }

    @Override
    public List<ChatSession> merge(List<ChatSession> sessions, boolean flag) {
        return sessionWorker.insertServerSessions(sessions, flag);
    }

    public boolean handleMessage(int value, ChatMessage msg) {
        return unreadWorker.updateSessionByOfflineMessage(value, msg);
    }

    public void saveMessage(ChatMessage msg, boolean forceUpdate) {
        saveMessageWithFlag(msg, forceUpdate, false);
    }

    public void saveMessageWithFlag(ChatMessage msg, boolean forceUpdate, boolean flag) {
        unreadWorker.updateSessionLastMsg(msg, forceUpdate, flag);
    }

    public void setTime(String chatId, long time) {
        unreadWorker.updateSessionModifyTime(chatId, time);
    }

    public void setDeleted(String chatId, boolean deleted) {
        unreadWorker.updateSessionIsDismissed(chatId, deleted);
    }

    public void setLastMessage(String chatId, ChatMessage msg) {
        unreadWorker.updateSessionByMsgDelete(chatId, msg);
    }

    public void saveGroupInfo(GroupInfoBean info) {
        unreadWorker.updateSessionGroupInfo(info);
    }

    public void updateNameAndIcon(String chatId, String name, String headUrl) {
        unreadWorker.updateSessionBasicInfo(chatId, name, headUrl);
    }

    public void updateSessionInfo(String chatId, int chatType, String name, String headUrl) {
        unreadWorker.updateSessionInfo(chatId, chatType, name, headUrl);
    }

    public void updateUserId(String chatId, int userId) {
        unreadWorker.updateSessionFlag(chatId, userId);
    }

    @Override
    public void accept(List<ChatSession> sessions) {
        unreadWorker.updateSessionList(sessions);
    }

    public void loadSession(String chatId, ResultCallback<ChatSession> callback) {
        userWorker.getSessionAsync(chatId, callback);
    }

    public void loadDirectSessions(ResultCallback<List<ChatSession>> callback) {
        userWorker.getSessionListAsync(callback);
    }

    public ChatSession findSingleSessionByUser(int userId) {
        return userWorker.findSingleSessionByUser(userId);
    }

    public boolean isOwnedBy(int userId, String chatId) {
        return userWorker.isOwnedBy(userId, chatId);
    }

    public void cancelAvatarLoad(String chatId) {
        avatarLoader.cancelLoad(chatId);
    }

    public void loadAvatar(ImageView view, int placeholder, String url1, String url2) {
        avatarLoader.display(view, placeholder, url1, url2);
    }

    @Override
    public boolean updateCover(String chatId, String coverUrl) {
        return unreadWorker.updateSessionCover(chatId, coverUrl);
    }

    public ChatSession getSession(String chatId) {
        return userWorker.getSession(chatId);
    }

    public boolean hasSession(String chatId) {
        return userWorker.existsSession(chatId);
    }

    public boolean isHidden(String chatId) {
        return userWorker.isSessionHidden(chatId);
    }

    public List<ChatSession> getDirectSessions() {
        return userWorker.getDirectSessions();
    }

    public int getSessionType(String chatId) {
        return userWorker.getSessionType(chatId);
    }

    private ChatSessionManager() {
        ChatSessionNotifier notifier = new ChatSessionNotifier();
        SessionCache cache = new SessionCache();
        LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();
        msgWorker = new ChatSessionMixHelper(cache, notifier, queue, this);
        sessionWorker = new ChatSessionInsertHelper(cache, notifier, queue, this);
        groupWorker = new SingleSessionSaveHelper(cache, notifier, queue);
        userWorker = new ChatSessionQueryHelper(cache, notifier, queue);
        unreadWorker = new ChatSessionUpdateHelper(cache, notifier, queue);
        avatarLoader = new ChatSessionAvatarLoader(this);
    }

    private static class SingletonHolder {
        private static final ChatSessionManager INSTANCE = new ChatSessionManager();
    }
}

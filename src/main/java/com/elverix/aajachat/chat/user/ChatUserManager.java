/*
 * Singleton front for user data. One UserInfoCache, one ChatUserStore and one task queue are made
 * in the constructor and shared by the data manager, the flusher and the query object; the loader
 * hub wraps the data manager and binds avatars, names, remarks and signatures into views. init
 * hands a single DAO-backed ChatUserAsyncManager to the three components that share the cache, and
 * startSync refreshes and flushes them, starts friend-request handling and subscribes to message
 * type 22. stopSync clears the hub, releases the flusher, stops friend-request handling and
 * unsubscribes. Most public methods are one-line delegations, and change callbacks are passed on
 * to the hub's notify methods.
 */
package com.elverix.aajachat.chat.user;

import android.widget.ImageView;
import android.widget.TextView;

import lib.json.core.JsonUtils;

import com.elverix.aajachat.business.friendrequest.FriendRequest;
import com.elverix.aajachat.chat.cache.ChatMessageManager;
import com.elverix.aajachat.chat.listener2.MessageSendListener;
import com.elverix.aajachat.chat.input.emoji.EmojiTextView;
import com.elverix.aajachat.user.cache.ChatUserStore;
import com.elverix.aajachat.user.cache.UserInfoCache;
import com.elverix.aajachat.friendrequest.local.FriendRequestManager;
import com.elverix.aajachat.userinfo.loader.AvatarChangeListener;
import com.elverix.aajachat.userinfo.loader.NameChangeListener;
import com.elverix.aajachat.userinfo.loader.RemarkNameChangeListener;
import com.elverix.aajachat.userinfo.loader.SignatureChangeListener;
import com.elverix.aajachat.userinfo.manager.ChatUserDataFlusher;
import com.elverix.aajachat.userinfo.manager.ChatUserDataManager;
import com.elverix.aajachat.userinfo.manager.ChatUserLoaderHub;
import com.elverix.aajachat.userinfo.manager.ChatUserQuery;
import com.elverix.aajachat.user.service.ChatUserAsyncManager;
import com.elverix.aajachat.user.callback.BoolCallback;
import com.elverix.aajachat.user.callback.ResultCallback;
import com.elverix.aajachat.common.dao.ChatMessage;
import com.elverix.aajachat.common.dao.ChatUser;
import com.elverix.aajachat.common.dao.ChatUserDao;
import com.elverix.aajachat.common.user.account.AccountListener;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

public class ChatUserManager implements UserInfoCache.Listener, AccountListener, MessageSendListener {
    private ChatUserDataManager syncManager;
    private ChatUserQuery userStore;
    private FriendRequestManager friendRequestManager;
    private ChatUserLoaderHub messageSender;
    private ChatUserDataFlusher groupSync;

    /**
     * Holder idiom: the JVM initializes Holder on the first getInstance call, so the instance is
     * built exactly once and lazily without explicit locking.
     */
    private static class Holder {
        private static final ChatUserManager instance = new ChatUserManager();
    }

    private ChatUserManager() {
        // The cache takes this manager as its listener, and the cache, store and queue below are
        // shared, so data written through one component is visible through the others.
        UserInfoCache userCache = new UserInfoCache(this);
        ChatUserStore store = new ChatUserStore();
        LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();
        // getChatId is passed as a method reference, so it resolves against userStore each
        // time it is called rather than once here.
        syncManager = new ChatUserDataManager(userCache, store, queue, this::getChatId);
        friendRequestManager = new FriendRequestManager();
        messageSender = new ChatUserLoaderHub(syncManager);
        groupSync = new ChatUserDataFlusher(userCache, store, queue);
        userStore = new ChatUserQuery(userCache, store, queue);
    }

    public static ChatUserManager getInstance() {
        return Holder.instance;
    }

    /**
     * The same ChatUserAsyncManager goes to the query object, the data manager and the flusher;
     * the loader hub and the friend-request manager get none here.
     */
    public void init(ChatUserDao dao) {
        ChatUserAsyncManager asyncChatUserManager = new ChatUserAsyncManager(dao);
        userStore.setRemote(asyncChatUserManager);
        syncManager.setRemote(asyncChatUserManager);
        groupSync.setRemote(asyncChatUserManager);
    }

    /**
     * Refreshes the query object's users and flushes the flusher before friend-request handling
     * starts.
     */
    public void startSync() {
        userStore.refreshAll();
        groupSync.flush();
        friendRequestManager.start();
        // 22: message type whose content carries a friend request
        ChatMessageManager.getInstance().addTypeListener(22, this);
    }

    /**
     * Removes the same type-22 registration that startSync added, so this manager stops receiving
     * those messages.
     */
    public void stopSync() {
        messageSender.clear();
        groupSync.release();
        friendRequestManager.stop();
        ChatMessageManager.getInstance().removeTypeListener(22, this);
    }

    /**
     * Only clears the friend-request unread count.
     */
    public void release() {
        friendRequestManager.clearUnreadCount();
    }

    /**
     * Only schedules a fetch for this uid on the friend-request manager.
     */
    public void removeFriendRequest(int appUid) {
        friendRequestManager.scheduleFetch(appUid);
    }

    /**
     * Only decreases the friend-request unread count.
     */
    public void clearFriendRequests() {
        friendRequestManager.decreaseUnreadCount();
    }

    /**
     * Content that JsonUtils.parseObject cannot map to a FriendRequest gives null and is ignored.
     */
    @Override
    public void onMessageSent(ChatMessage msg) {
        FriendRequest request = JsonUtils.parseObject(msg.getContent(), FriendRequest.class);
        if (request != null) {
            // Each request that parses is passed to the friend-request manager.
            friendRequestManager.addFriendRequest(request);
        }
    }

    public void queryUserById(int appUid, ResultCallback<ChatUser> cb) {
        syncManager.fetchUser(appUid, cb);
    }

    public void saveUsers(List<ChatUser> chatUsers) {
        syncManager.insertUserList(chatUsers);
    }

    public void upsertUser(ChatUser user) {
        syncManager.insertUser(user);
    }

    public void updateFriendRemark(int appUid, String remark) {
        syncManager.saveRemarkName(appUid, remark);
    }

    public void updateChatName(int appUid, String name) {
        syncManager.saveName(appUid, name);
    }

    /**
     * Passes the relation value to updateIntField and returns that call's boolean.
     */
    public boolean hasRelation(int appUid, int relation) {
        return syncManager.updateIntField(appUid, relation);
    }

    /**
     * Passes the timestamp to updateTimestamp and returns that call's boolean.
     */
    public boolean hasRelationTo(int appUid, long timestamp) {
        return syncManager.updateTimestamp(appUid, timestamp);
    }

    /**
     * Goes to the update variant, whereas queryUsers below goes to the save variant; each reports
     * to a BoolCallback.
     */
    public void loadUsers(List<ChatUser> userList, BoolCallback cb) {
        syncManager.updateUserListWithListener(userList, cb);
    }

    public void queryUsers(List<ChatUser> userList, BoolCallback cb) {
        syncManager.saveUserListWithListener(userList, cb);
    }

    public void loadUser(ChatUser user, BoolCallback cb) {
        syncManager.updateUserWithListener(user, cb);
    }

    public void addUser(ChatUser user) {
        syncManager.saveUser(user);
    }

    /**
     * cacheUser and updateCachedUser both call the query object's insertUser, so they behave
     * alike.
     */
    public void cacheUser(ChatUser user) {
        userStore.insertUser(user);
    }

    public void updateCachedUser(ChatUser user) {
        userStore.insertUser(user);
    }

    public void cacheUsers(List<ChatUser> userList) {
        userStore.insertUsers(userList);
    }

    public void saveFriend(ChatUser user) {
        syncManager.updateUser(user);
    }

    public void cacheUserInfo(ChatUser user) {
        syncManager.cacheUserInfo(user);
    }

    public void saveAvatarUrl(int appUid, String avatarUrl) {
        syncManager.saveAvatarUrl(appUid, avatarUrl);
    }

    /**
     * Reads through the data manager, while getAllUsers, hasUser and hasChat read through the
     * query object; both were built on the same cache and store.
     */
    public ChatUser getUser(int appUid) {
        return syncManager.getChatUser(appUid);
    }

    public List<ChatUser> getAllUsers() {
        return userStore.getAllUsers();
    }

    public List<FriendRequest> getFriendRequests() {
        return friendRequestManager.getFriendRequests();
    }

    public boolean hasUser(int appUid) {
        return userStore.containsUser(appUid);
    }

    public boolean hasChat(String chatId) {
        return userStore.hasChatId(chatId);
    }

    /**
     * Returns whatever userStore.getChatId yields for this uid; this value is what syncManager
     * receives as its chat-id lookup.
     */
    public String getChatId(int appUid) {
        return userStore.getChatId(appUid);
    }

    // ---------------- listener ----------------
    @Override
    public void onUserNameChanged(int appUid, String name) {
        messageSender.notifyNameChanged(appUid, name);
    }

    @Override
    public void onHeadUrlChanged(int appUid, String headUrl) {
        messageSender.notifyAvatarChanged(appUid, headUrl);
    }

    @Override
    public void onRemarkNameChanged(int appUid, String remarkName) {
        messageSender.notifyRemarkNameChanged(appUid, remarkName);
    }

    @Override
    public void onDescriptionChanged(int appUid, String description) {
        messageSender.notifySignatureChanged(appUid, description);
    }

    public void clearNotice(int appUid) {
        // Removes the hub's avatar entry for this uid.
        messageSender.removeAvatar(appUid);
    }

    public void showAvatar(ImageView view, int cacheKey, String url) {
        // The cache key and url go to the hub unchanged.
        messageSender.loadAvatar(view, cacheKey, url);
    }

    public void showAvatarWithCallback(ImageView view, int cacheKey, String url, AvatarChangeListener cb) {
        messageSender.loadAvatarWithListener(view, cacheKey, url, cb);
    }

    public void showName(TextView view, int cacheKey, String name, NameChangeListener cb) {
        messageSender.loadName(view, cacheKey, name, cb);
    }

    public void showNameWithCallback(TextView view, int cacheKey, String remark, RemarkNameChangeListener cb) {
        messageSender.loadRemarkName(view, cacheKey, remark, cb);
    }

    public void showUserItem(EmojiTextView view, int cacheKey, String desc, SignatureChangeListener cb,
                           boolean showSignature, boolean logged) {
        // Both display flags are passed to the hub's signature loader as given.
        messageSender.loadSignature(view, cacheKey, desc, cb, showSignature, logged);
    }
}

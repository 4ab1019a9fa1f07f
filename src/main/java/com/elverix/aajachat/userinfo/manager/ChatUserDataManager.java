/*
 * Writes and reads chat user data across the local UserInfoCache, the in-memory ChatUserStore and
 * the remote manager. Each write updates local and memory first, then offers the remote call to
 * the shared queue and drains it, so remote work runs later in queue order. The memory store only
 * gains users whose relation is 1, and the setters for single fields touch it only for uids it
 * already holds. The save* field methods back ChatUserLoaderHub, whose loaders notify listeners
 * when they return true.
 */
package com.elverix.aajachat.userinfo.manager;

import android.text.TextUtils;

import com.elverix.aajachat.chat.session2.ChatSessionManager;
import com.elverix.aajachat.user.cache.ChatUserStore;
import com.elverix.aajachat.user.cache.UserInfoCache;
import com.elverix.aajachat.user.callback.BoolCallback;
import com.elverix.aajachat.user.callback.ResultCallback;
import com.elverix.aajachat.common.dao.ChatUser;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import app.log2.LogFacade;
import app.thread.task.ThreadTask;

import java.util.List;
import java.util.Queue;

public class ChatUserDataManager extends ChatDataWorker
{

    /**
     * Maps a uid to its chat id so saveAvatarUrl can update the matching session.
     */
    private ChatIdSource chatIdSource;

    public interface ChatIdSource
    {
        String getChatId(int uid);
    }

    public ChatUserDataManager(UserInfoCache local, ChatUserStore cache, Queue<Runnable> taskQueue, ChatIdSource chatIdSource)
    {
        super(local, cache, taskQueue);
        this.chatIdSource = chatIdSource;
    }

    /**
     * Same as upsertUser except the local write uses updateUser instead of refreshUser.
     */
    private void saveUserLocally(ChatUser chatUser)
    {
        if (chatUser == null)
        {
            LogFacade.logInfo("ChatUserDataManager", "insertOrUpdateChatUser user = null");
            return;
        }
        local.updateUser(chatUser);
        if (chatUser.getRelation() == 1)
        {
            cache.addUser(chatUser);
        }
    }

    /**
     * The local write goes through upsertUser and the remote call is saveUser with no callback.
     */
    public void saveUser(ChatUser user)
    {
        upsertUser(user);
        queueUserSave(user, null);
    }

    /**
     * Local updateUser first, then a queued remote saveUser that reports its result to the
     * listener.
     */
    public void saveUserWithListener(ChatUser chatUser, BoolCallback listener)
    {
        saveUserLocally(chatUser);
        queueUserSave(chatUser, listener);
    }

    public void insertUser(ChatUser user)
    {
        saveUserWithListener(user, null);
    }

    /**
     * Same local step as saveUserWithListener, but the remote call is mergeUser.
     */
    public void updateUserWithListener(ChatUser chatUser, BoolCallback listener)
    {
        saveUserLocally(chatUser);
        queueUserUpdate(chatUser, listener);
    }

    public void updateUser(ChatUser user)
    {
        updateUserWithListener(user, null);
    }

    public void upsertUser(ChatUser chatUser)
    {
        if (chatUser == null)
        {
            LogFacade.logInfo("ChatUserDataManager", "insertOrUpdateChatUser user = null");
            return;
        }
        local.refreshUser(chatUser);
        if (chatUser.getRelation() == 1)
        {
            cache.addUser(chatUser);
        }
    }

    /**
     * Writes the local store only; the memory store and remote are untouched.
     */
    public void cacheUserInfo(ChatUser chatUser)
    {
        if (chatUser == null)
        {
            return;
        }
        local.addUser(chatUser);
    }

    private void queueUserSave(ChatUser user, BoolCallback callback)
    {
        // The lambda reads remote when it runs, and drainQueue runs tasks only once remote is set.
        taskQueue.offer(() -> remote.saveUser(user, callback));
        drainQueue();
    }

    private void saveUserList(List<ChatUser> users)
    {
        // An empty list skips the local and memory writes, but callers still queue the remote list
        // call.
        if (users.isEmpty())
        {
            return;
        }

        local.refreshUsers(users);

        // The relation-1 filter and memory-store inserts are wrapped in a ThreadTask and executed
        // separately from the local refresh.
        ThreadTask.fromRunnable(() -> {
            for (ChatUser user : users)
            {
                if (user.getRelation() == 1)
                {
                    cache.addUser(user);
                }
            }
        }).execute();
    }

    public void insertUserList(List<ChatUser> users)
    {
        // The callback only logs the remote result.
        saveUserListWithListener(users, isSuccess -> LogFacade.logInfo("ChatUserDataManager", "insertUserList isSuccess " + isSuccess));
    }

    private void queueUserListSave(List<ChatUser> users, BoolCallback callback)
    {
        taskQueue.offer(() -> remote.saveUsers(users, callback));
        drainQueue();
    }

    public void saveUserListWithListener(List<ChatUser> users, BoolCallback listener)
    {
        saveUserList(users);
        queueUserListSave(users, listener);
    }

    public void updateUserListWithListener(List<ChatUser> users, BoolCallback listener)
    {
        // Shares the local steps of saveUserListWithListener; only the remote call differs,
        // mergeUsers instead of saveUsers.
        saveUserList(users);
        queueUserListUpdate(users, listener);
    }

    private void queueUserListUpdate(List<ChatUser> users, BoolCallback callback)
    {
        taskQueue.offer(() -> remote.mergeUsers(users, callback));
        drainQueue();
    }

    private void queueUserUpdate(ChatUser user, BoolCallback callback)
    {
        taskQueue.offer(() -> remote.mergeUser(user, callback));
        drainQueue();
    }

    public String getName(int uid)
    {
        return local.getUserName(uid);
    }

    public String getSignature(int uid)
    {
        return local.getDescription(uid);
    }

    public boolean saveName(int uid, String name)
    {
        // A failed local write returns false at once: no memory update, no remote task, and loader
        // listeners stay silent.
        if (!local.setUserName(uid, name))
        {
            return false;
        }
        // Only a uid already in memory is updated; absent users are not added here.
        if (cache.hasUser(uid))
        {
            cache.setUserName(uid, name);
        }

        taskQueue.offer(() -> remote.updateUserName(uid, name));
        drainQueue();
        return true;
    }

    public boolean saveRemarkName(int uid, String name)
    {
        if (!local.setRemarkName(uid, name))
        {
            return false;
        }
        if (cache.hasUser(uid))
        {
            cache.setRemarkName(uid, name);
        }
        taskQueue.offer(() -> remote.updateRemarkName(uid, name));
        drainQueue();
        // The backup cache is only updated after the local save succeeds.
        com.elverix.aajachat.cache.UserInfoCache.getInstance().setFriend(uid, name);
        return true;
    }

    public boolean saveSignature(int uid, String signature)
    {
        if (!local.setDescription(uid, signature))
        {
            return false;
        }
        if (cache.hasUser(uid))
        {
            cache.setSignature(uid, signature);
        }
        // sync remote
        taskQueue.offer(() -> remote.updateDescription(uid, signature));
        drainQueue();
        // As with remark names, the app-wide cache singleton is updated after the remote task is
        // queued.
        com.elverix.aajachat.cache.UserInfoCache.getInstance().setSignature(uid, signature);
        return true;
    }

    public boolean saveAvatarUrl(int uid, String avatarUrl)
    {
        if (!local.setHeadUrl(uid, avatarUrl))
        {
            return false;
        }
        // A memory-store user also has its chat session avatar updated by chat id; otherwise, if
        // the uid equals the account's mAppUid, the account avatar is set locally. Neither applies
        // to other uids.
        if (cache.hasUser(uid))
        {
            cache.setHeadUrl(uid, avatarUrl);
            ChatSessionManager.getInstance().updateAvatar(chatIdSource.getChatId(uid), avatarUrl);
        }
        else if (uid == UserAccountManager.getInstance().getAccountRaw().mAppUid)
        {
            UserAccountManager.getInstance().setAvatarLocal(avatarUrl);
        }

        // sync remote
        taskQueue.offer(() -> remote.updateHeadUrl(uid, avatarUrl));
        drainQueue();
        return true;
    }

    public String getAvatarUrl(int uid)
    {
        return local.getHeadUrl(uid);
    }

    // 优先从内存缓存里获取,没有则丢到taskQueue中
    public void fetchUser(int uid, ResultCallback<ChatUser> listener)
    {
        ChatUser cachedUser = cache.getUser(uid);
        if (cachedUser != null)
        {
            // A memory hit calls the listener synchronously; a miss calls it later from the queued
            // remote lookup.
            listener.onResult(cachedUser);
        }
        else
        {
            taskQueue.offer(() -> remote.findUserById(uid, listener));
            drainQueue();
        }
    }

    public ChatUser getChatUser(int uid)
    {
        // On a memory miss a ChatUser is rebuilt from local fields, but only when a user name
        // exists; for example, a uid with a stored head URL but an empty name yields null.
        ChatUser chatUser = cache.getUser(uid);
        if (chatUser == null)
        {
            String userName = local.getUserName(uid);
            String headUrl = local.getHeadUrl(uid);
            String wishingTreeHeadUrl = local.getWishingTreeHeadUrl(uid);
            String remarkName = local.getRemarkName(uid);
            if (!TextUtils.isEmpty(userName))
            {
                chatUser = new ChatUser();
                chatUser.setUserId(uid);
                chatUser.setUserName(userName);
                chatUser.setHeadUrl(headUrl);
                chatUser.setWishingTreeHeadUrl(wishingTreeHeadUrl);
                chatUser.setRemarkName(remarkName);
            }
        }
        return chatUser;
    }

    /**
     * 获取好友的remarkname
     */
    public String getRemarkName(int uid)
    {
        return local.getRemarkName(uid);
    }

    public boolean updateTimestamp(int uid, long timestamp)
    {
        // Writes memory (if present) and remote but not the local store, and always returns true.
        if (cache.hasUser(uid))
        {
            cache.setCreateTime(uid, timestamp);
        }

        taskQueue.offer(() -> remote.updateCreateTime(uid, timestamp));
        drainQueue();
        return true;
    }

    // 调节一个对应uid int字段
    public boolean updateIntField(int uid, int field)
    {
        // Only the remote updateAge call is queued; local and memory stores are untouched and the
        // result is always true.
        taskQueue.offer(() -> remote.updateAge(uid, field));
        drainQueue();
        return true;
    }
}

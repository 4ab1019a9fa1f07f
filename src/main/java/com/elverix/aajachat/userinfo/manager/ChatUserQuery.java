/*
 * Read access to the memory store, plus bulk loading and inserts that also go to local storage and
 * the queued remote manager.
 */
package com.elverix.aajachat.userinfo.manager;

import com.elverix.aajachat.user.cache.ChatUserStore;
import com.elverix.aajachat.user.cache.UserInfoCache;
import com.elverix.aajachat.common.dao.ChatUser;

import java.util.List;
import java.util.Queue;

public class ChatUserQuery extends ChatDataWorker
{

    public ChatUserQuery(UserInfoCache local, ChatUserStore cache, Queue<Runnable> taskQueue)
    {
        super(local, cache, taskQueue);
    }

    public boolean hasChatId(String chatId)
    {
        return cache.containsChatId(chatId);
    }

    public boolean containsUser(int uid)
    {
        return cache.hasUser(uid);
    }

    // 获取内存缓存里的所有
    public List<ChatUser> getAllUsers()
    {
        return cache.getUsers();
    }

    public void refreshAll()
    {
        // The stored friends are loaded into the local and memory stores.
        taskQueue.offer(() -> remote.queryFriends(this::saveUserList));
        // Nothing is fetched until the queue drains with a remote set.
        drainQueue();
    }

    public String getChatId(int uid)
    {
        ChatUser chatUser = cache.getUser(uid);
        // An empty string, not null, is returned when the uid is not in memory.
        return chatUser != null ? chatUser.getChatId() : "";
    }

    public void removeUser(ChatUser chatUser)
    {
        cache.removeUser(chatUser);
    }

    private void saveUserList(List<ChatUser> users)
    {
        // Unlike the version in ChatUserDataManager, there is no empty check or relation filter;
        // every user goes into the memory store.
        local.refreshUsers(users);
        cache.addUsers(users);
    }

    public void insertUser(ChatUser user)
    {
        // The memory store is always updated; the remote save is queued only when local.updateUser
        // returns true.
        cache.addUser(user);
        if (local.updateUser(user))
        {
            taskQueue.offer(() -> remote.saveUser(user));
            drainQueue();
        }
    }

    public void insertUsers(List<ChatUser> users)
    {
        saveUserList(users);
        taskQueue.offer(() -> remote.saveUsers(users));
        drainQueue();
    }
}

/*
 * Gives ChatUserManager a callback-style front. Each method wraps the matching manager call in a
 * Runnable and executes it through ThreadTask, so no method returns a value. Results reach callers
 * only through the BoolCallback or ResultCallback passed along. One manager is built from the
 * given ChatUserDao and shared by every task this instance starts.
 */
package com.elverix.aajachat.user.service;

import app.thread.task.ThreadTask;

import com.elverix.aajachat.common.dao.ChatUser;
import com.elverix.aajachat.common.dao.ChatUserDao;
import com.elverix.aajachat.user.callback.BoolCallback;
import com.elverix.aajachat.user.callback.ResultCallback;

import java.util.List;

public class ChatUserAsyncManager {

    /**
     * Created in the constructor, so each instance has its own ChatUserManager over the given dao.
     */
    private ChatUserManager manager;

    public ChatUserAsyncManager(ChatUserDao dao) {
        this.manager = new ChatUserManager(dao);
    }

    public void saveUser(ChatUser user) {
        // The Runnable captures the user reference, so the task sees any change the caller makes
        // to that object before it runs.
        ThreadTask.fromRunnable(new Runnable() {
            @Override
            public void run() {
                manager.saveUser(user);
            }
        }).execute();
    }

    public void saveUser(ChatUser user, BoolCallback callback) {
        ThreadTask.fromRunnable(new Runnable() {
            @Override
            public void run() {
                manager.saveUser(user, callback);
            }
        }).execute();
    }

    public void updateRemarkName(int userId, String remarkName) {
        ThreadTask.fromRunnable(new Runnable() {
            @Override
            public void run() {
                manager.updateRemarkName(userId, remarkName);
            }
        }).execute();
    }

    public void updateUserName(int userId, String userName) {
        ThreadTask.fromRunnable(new Runnable() {
            @Override
            public void run() {
                manager.updateUserName(userId, userName);
            }
        }).execute();
    }

    public void updateHeadUrl(int userId, String headUrl) {
        ThreadTask.fromRunnable(new Runnable() {
            @Override
            public void run() {
                manager.updateHeadUrl(userId, headUrl);
            }
        }).execute();
    }

    public void updateAge(int userId, int age) {
        ThreadTask.fromRunnable(new Runnable() {
            @Override
            public void run() {
                manager.updateAge(userId, age);
            }
        }).execute();
    }

    public void updateCreateTime(int userId, long createTime) {
        ThreadTask.fromRunnable(new Runnable() {
            @Override
            public void run() {
                manager.updateCreateTime(userId, createTime);
            }
        }).execute();
    }

    public void updateDescription(int userId, String description) {
        ThreadTask.fromRunnable(new Runnable() {
            @Override
            public void run() {
                manager.updateDescription(userId, description);
            }
        }).execute();
    }

    public void saveUsers(List<ChatUser> users) {
        // Passes a null callback, so completion is not reported.
        saveUsers(users, null);
    }

    public void saveUsers(List<ChatUser> users, BoolCallback callback) {
        ThreadTask.fromRunnable(new Runnable() {
            @Override
            public void run() {
                manager.saveUsers(users, callback);
            }
        }).execute();
    }

    /**
     * Goes to the manager's merge path, insertOrMergeUsers, rather than the insertOrUpdateUsers
     * path used by saveUsers.
     */
    public void mergeUsers(List<ChatUser> users, BoolCallback callback) {
        ThreadTask.fromRunnable(new Runnable() {
            @Override
            public void run() {
                manager.mergeUsers(users, callback);
            }
        }).execute();
    }

    public void mergeUser(ChatUser user, BoolCallback callback) {
        ThreadTask.fromRunnable(new Runnable() {
            @Override
            public void run() {
                manager.mergeUser(user, callback);
            }
        }).execute();
    }

    public void queryFriends(ResultCallback<List<ChatUser>> callback) {
        ThreadTask.fromRunnable(new Runnable() {
            @Override
            public void run() {
                manager.queryFriends(callback);
            }
        }).execute();
    }

    /**
     * The result arrives only in the callback, through the manager's callback overload.
     */
    public void findUserById(int userId, ResultCallback<ChatUser> callback) {
        ThreadTask.fromRunnable(new Runnable() {
            @Override
            public void run() {
                manager.findUserById(userId, callback);
            }
        }).execute();
    }

}

/*
 * Splits DAO work between a UserDaoInsertHelper for writes and a UserQueryHelper for reads, both
 * built over the same ChatUserDao. The manager passes itself to the writer as its UserLookup, so
 * the writer can fetch stored users through findUserById, which reads synchronously through the
 * query helper. The other methods forward to the helpers, with either the caller's callback or
 * null.
 */
package com.elverix.aajachat.user.service;

import com.elverix.aajachat.common.dao.ChatUser;
import com.elverix.aajachat.common.dao.ChatUserDao;
import com.elverix.aajachat.user.callback.BoolCallback;
import com.elverix.aajachat.user.callback.ResultCallback;
import com.elverix.aajachat.user.dao.helper.UserDaoInsertHelper;
import com.elverix.aajachat.user.dao.helper.UserQueryHelper;

import java.util.List;

public class ChatUserManager implements UserDaoInsertHelper.UserLookup {

    private UserDaoInsertHelper writer;
    private UserQueryHelper reader;

    public ChatUserManager(ChatUserDao dao) {
        // The writer receives this before reader is assigned; findUserById depends on reader, so
        // it works only once the constructor has returned.
        writer = new UserDaoInsertHelper(dao, this);
        reader = new UserQueryHelper(dao);
    }

    @Override
    public ChatUser findUserById(int userId) {
        // Synchronous, unlike the callback overload below; it returns whatever the query helper
        // gives for the id.
        return reader.getUserById(userId);
    }

    public void saveUser(ChatUser user) {
        // With a null callback, the save result is not reported.
        writer.saveUser(user, null);
    }

    public void saveUser(ChatUser user, BoolCallback callback) {
        writer.saveUser(user, callback);
    }


    public void saveUsers(List<ChatUser> users, BoolCallback callback) {
        // Saving uses insertOrUpdateUsers, while mergeUsers uses insertOrMergeUsers.
        writer.insertOrUpdateUsers(users, callback);
    }

    public void mergeUsers(List<ChatUser> users, BoolCallback callback) {
        writer.insertOrMergeUsers(users, callback);
    }

    public void mergeUser(ChatUser user, BoolCallback callback) {
        writer.insertOrUpdateUser(user, callback);
    }

    public void updateUserName(int userId, String userName) {
        // Each single-field update method in this class passes null, so its outcome is not
        // reported.
        writer.updateUserName(userId, userName, null);
    }

    public void updateAge(int userId, int relation) {
        writer.updateRelation(userId, relation, null);
    }

    public void updateDescription(int userId, String desc) {
        writer.updateSignature(userId, desc, null);
    }

    public void updateRemarkName(int userId, String remarkName) {
        writer.updateRemarkName(userId, remarkName, null);
    }

    public void updateCreateTime(int userId, long createTime) {
        writer.updateCreateTime(userId, createTime, null);
    }

    public void updateHeadUrl(int userId, String headUrl) {
        writer.updateHeadUrl(userId, headUrl, null);
    }

    public void queryFriends(ResultCallback<List<ChatUser>> callback) {
        reader.queryFriends(callback);
    }

    public void findUserById(int userId, ResultCallback<ChatUser> callback) {
        // The callback form of the lookup, through queryUserById.
        reader.queryUserById(userId, callback);
    }

}

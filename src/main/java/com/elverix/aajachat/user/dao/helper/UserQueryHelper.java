package com.elverix.aajachat.user.dao.helper;

import com.elverix.aajachat.user.callback.ResultCallback;
import com.elverix.aajachat.common.dao.BaseDaoHelper;
import com.elverix.aajachat.common.dao.ChatUser;
import com.elverix.aajachat.common.dao.ChatUserDao;

import java.util.Collections;
import java.util.List;

public class UserQueryHelper extends BaseDaoHelper<ChatUserDao> {
    public UserQueryHelper(ChatUserDao dao) {
        super(dao);
    }

    public void queryFriends(final ResultCallback<List<ChatUser>> callback) {
        try {
            notifyResult(((ChatUserDao) mDao).queryBuilder().where(ChatUserDao.Properties.Relation.eq(Integer.valueOf(1))).build().forCurrentThread().list(), callback);
        } catch (Exception e) {
            e.printStackTrace();
            notifyResult(Collections.emptyList(), callback);
        }
    }

    public void queryUserById(int userId, final ResultCallback<ChatUser> callback) {
        try {
            notifyResult((ChatUser) ((ChatUserDao) mDao).queryBuilder().where(ChatUserDao.Properties.UserId.eq(Integer.valueOf(userId))).build().forCurrentThread().unique(), callback);
        } catch (Exception e) {
            e.printStackTrace();
            notifyResult(null, callback);
        }
    }

    public ChatUser getUserById(int userId) {
        try {
            return (ChatUser) ((ChatUserDao) mDao).queryBuilder().where(ChatUserDao.Properties.UserId.eq(userId)).build().forCurrentThread().unique();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void notifyResult(final Object object, final ResultCallback callback) {
        if (callback != null) {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(object);
                }
            });
            return;
        }
        throw new RuntimeException("execute query but ignore result");
    }
}

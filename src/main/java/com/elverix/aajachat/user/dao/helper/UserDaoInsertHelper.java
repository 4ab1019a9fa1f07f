package com.elverix.aajachat.user.dao.helper;

import android.text.TextUtils;

import com.elverix.aajachat.user.callback.BoolCallback;
import com.elverix.aajachat.util.UrlAuthUtils;
import com.elverix.aajachat.common.dao.BaseDaoHelper;
import com.elverix.aajachat.common.dao.ChatUser;
import com.elverix.aajachat.common.dao.ChatUserDao;
import com.elverix.aajachat.chat.monitor.ChatLog;

import java.util.ArrayList;
import java.util.List;

public class UserDaoInsertHelper extends BaseDaoHelper<ChatUserDao> {
    private UserLookup userLookup;

    public UserDaoInsertHelper(ChatUserDao dao, UserLookup lookup) {
        super(dao);
        userLookup = lookup;
    }

    private boolean syncRelation(ChatUser user, ChatUser other) {
        if (user.getRelation() != other.getRelation()) {
            user.setRelation(other.getRelation());
            return true;
        }
        return false;
    }

    private boolean syncSignature(ChatUser user, ChatUser other) {
        if (!TextUtils.equals(user.getSignature(), other.getSignature())) {
            user.setSignature(other.getSignature());
            return true;
        }
        return false;
    }

    private boolean syncWishingTreeHeadUrl(ChatUser user, ChatUser other) {
        if (UrlAuthUtils.shouldRefreshUrl(user.getWishingTreeHeadUrl(), other.getWishingTreeHeadUrl())) {
            user.setWishingTreeHeadUrl(other.getWishingTreeHeadUrl());
            return true;
        }
        return false;
    }

    public void insertOrUpdateUser(ChatUser user, final BoolCallback callback) {
        if (user == null) {
            notifyResult(false, callback);
            return;
        }
        try {
            mergeUser(user);
            notifyResult(true, callback);
        } catch (Exception e) {
            e.printStackTrace();
            ChatLog.logError("UserDaoInsertHelper", "insertOrUpdateUser fail", e);
            notifyResult(false, callback);
        }
    }

    public void saveUser(ChatUser user, final BoolCallback callback) {
        if (user == null) {
            notifyResult(false, callback);
            return;
        }
        try {
            mergeBasicInfo(user);
            notifyResult(true, callback);
        } catch (Exception e) {
            e.printStackTrace();
            ChatLog.logError("UserDaoInsertHelper", "insertOrUpdateUser fail", e);
            notifyResult(false, callback);
        }
    }

    public void updateRemarkName(int userId, String remarkName, final BoolCallback callback) {
        try {
            ChatUser user = userLookup.findUserById(userId);
            if (user == null) {
                ChatUser newUser = new ChatUser();
                newUser.setUserId(userId);
                newUser.setRemarkName(remarkName);
                ((ChatUserDao) mDao).insert(newUser);
                notifyResult(true, callback);
            } else {
                user.setRemarkName(remarkName);
                ((ChatUserDao) mDao).update(user);
                notifyResult(true, callback);
            }
        } catch (Exception e) {
            e.printStackTrace();
            notifyResult(false, callback);
        }
    }

    public void updateSignature(int userId, String signature, final BoolCallback callback) {
        try {
            ChatUser user = userLookup.findUserById(userId);
            if (user == null) {
                ChatUser newUser = new ChatUser();
                newUser.setUserId(userId);
                newUser.setSignature(signature);
                ((ChatUserDao) mDao).insert(newUser);
                notifyResult(true, callback);
            } else {
                user.setSignature(signature);
                ((ChatUserDao) mDao).update(user);
                notifyResult(true, callback);
            }
        } catch (Exception e) {
            e.printStackTrace();
            notifyResult(false, callback);
        }
    }

    public void insertOrUpdateUsers(List<ChatUser> users, final BoolCallback callback) {
        try {
            ArrayList<ChatUser> toInsert = new ArrayList();
            for (ChatUser user : users) {
                if (existsUser(user.getUserId())) {
                    mergeUser(user);
                } else {
                    toInsert.add(user);
                }
            }
            if (toInsert.size() > 0) {
                ((ChatUserDao) mDao).insertOrReplaceInTx(toInsert);
            }
            notifyResult(true, callback);
        } catch (Exception e) {
            e.printStackTrace();
            notifyResult(false, callback);
        }
    }

    public void insertOrMergeUsers(List<ChatUser> users, final BoolCallback callback) {
        try {
            ArrayList<ChatUser> toInsert = new ArrayList();
            for (ChatUser user : users) {
                if (existsUser(user.getUserId())) {
                    mergeBasicInfo(user);
                } else {
                    toInsert.add(user);
                }
            }
            if (toInsert.size() > 0) {
                ((ChatUserDao) mDao).insertOrReplaceInTx(toInsert);
            }
            notifyResult(true, callback);
        } catch (Exception e) {
            e.printStackTrace();
            notifyResult(false, callback);
        }
    }

    private boolean syncHeadUrl(ChatUser user, ChatUser other) {
        if (UrlAuthUtils.shouldRefreshUrl(user.getHeadUrl(), other.getHeadUrl())) {
            user.setHeadUrl(other.getHeadUrl());
            return true;
        }
        return false;
    }

    private boolean syncUserName(ChatUser user, ChatUser other) {
        if (!TextUtils.equals(user.getUserName(), other.getUserName())) {
            user.setUserName(other.getUserName());
            return true;
        }
        return false;
    }

    public void updateRelation(int userId, int relation, final BoolCallback callback) {
        try {
            ChatUser user = userLookup.findUserById(userId);
            if (user != null) {
                user.setRelation(relation);
                ((ChatUserDao) mDao).update(user);
                notifyResult(true, callback);
            } else {
                notifyResult(false, callback);
            }
        } catch (Exception e) {
            e.printStackTrace();
            notifyResult(false, callback);
        }
    }

    public void updateUserName(int userId, String userName, final BoolCallback callback) {
        try {
            ChatUser user = userLookup.findUserById(userId);
            if (user == null) {
                ChatUser newUser = new ChatUser();
                newUser.setUserId(userId);
                newUser.setUserName(userName);
                ((ChatUserDao) mDao).insert(newUser);
                notifyResult(true, callback);
                return;
            }
            if (!(TextUtils.isEmpty(userName) || userName.equals(user.getUserName()))) {
                user.setUserName(userName);
                ((ChatUserDao) mDao).update(user);
            }
            notifyResult(true, callback);
        } catch (Exception e) {
            e.printStackTrace();
            notifyResult(false, callback);
        }
    }

    public void updateCreateTime(int userId, long createTime, final BoolCallback callback) {
        try {
            ChatUser user = userLookup.findUserById(userId);
            if (user != null) {
                user.setCreateTime(createTime);
                ((ChatUserDao) mDao).update(user);
                notifyResult(true, callback);
                return;
            }
            notifyResult(false, callback);
        } catch (Exception e) {
            e.printStackTrace();
            notifyResult(false, callback);
        }
    }

    private void mergeUser(ChatUser user) {
        ChatUser existUser = (ChatUser) ((ChatUserDao) mDao).queryBuilder().where(ChatUserDao.Properties.UserId.eq(user.getUserId())).build().forCurrentThread().unique();
        if (existUser != null) {
            if (existUser == user) {
                ((ChatUserDao) mDao).update(user);
                return;
            }
            boolean hasUpdate = syncHeadUrl(existUser, user);
            if (syncUserName(existUser, user) | hasUpdate) {
                hasUpdate = true;
            } else {
                hasUpdate = false;
            }
            if (syncWishingTreeHeadUrl(existUser, user) | hasUpdate) {
                hasUpdate = true;
            } else {
                hasUpdate = false;
            }
            if (syncRelation(existUser, user) | hasUpdate) {
                hasUpdate = true;
            } else {
                hasUpdate = false;
            }
            if (syncChatId(existUser, user) | hasUpdate) {
                hasUpdate = true;
            } else {
                hasUpdate = false;
            }
            if (syncGender(existUser, user) | hasUpdate) {
                hasUpdate = true;
            } else {
                hasUpdate = false;
            }
            if (syncSignature(existUser, user) | hasUpdate) {
                hasUpdate = true;
            } else {
                hasUpdate = false;
            }
            if (hasUpdate) {
                ((ChatUserDao) mDao).update(existUser);
                return;
            }
            return;
        }
        ((ChatUserDao) mDao).insertOrReplace(user);
    }

    public void updateHeadUrl(int userId, String headUrl, final BoolCallback callback) {
        try {
            ChatUser user = userLookup.findUserById(userId);
            if (user == null) {
                ChatUser newUser = new ChatUser();
                newUser.setUserId(userId);
                newUser.setHeadUrl(headUrl);
                ((ChatUserDao) mDao).insert(newUser);
            } else if (!(TextUtils.isEmpty(headUrl) || !UrlAuthUtils.shouldRefreshUrl(user.getHeadUrl(), headUrl))) {
                user.setHeadUrl(headUrl);
                ((ChatUserDao) mDao).update(user);
                ((ChatUserDao) mDao).detach(user);
            }
            notifyResult(true, callback);
        } catch (Exception e) {
            e.printStackTrace();
            notifyResult(false, callback);
        }
    }

    private void mergeBasicInfo(ChatUser user) {
        ChatUser existUser = (ChatUser) ((ChatUserDao) mDao).queryBuilder().where(ChatUserDao.Properties.UserId.eq(user.getUserId())).build().forCurrentThread().unique();
        if (existUser != null) {
            boolean hasUpdate = syncHeadUrl(existUser, user);
            if (syncUserName(existUser, user) | hasUpdate) {
                hasUpdate = true;
            } else {
                hasUpdate = false;
            }
            if (syncWishingTreeHeadUrl(existUser, user) | hasUpdate) {
                hasUpdate = true;
            } else {
                hasUpdate = false;
            }
            user.setSignature(existUser.getSignature());
            if (hasUpdate) {
                ((ChatUserDao) mDao).update(existUser);
                return;
            }
            return;
        }
        ((ChatUserDao) mDao).insertOrReplace(user);
    }

    private boolean syncGender(ChatUser user, ChatUser other) {
        if (user.getGender() != other.getGender()) {
            user.setGender(other.getGender());
            return true;
        }
        return false;
    }

    private boolean existsUser(long userId) {
        return ((ChatUser) ((ChatUserDao) mDao).queryBuilder().where(ChatUserDao.Properties.UserId.eq(userId)).build().forCurrentThread().unique()) != null;
    }

    private boolean syncChatId(ChatUser user, ChatUser other) {
        if (TextUtils.isEmpty(other.getChatId()) || !TextUtils.isEmpty(user.getChatId())) {
            return false;
        }
        user.setChatId(other.getChatId());
        return true;
    }

    private void notifyResult(final boolean result, final BoolCallback callback) {
        if (callback != null) {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onBoolResult(result);
                }
            });
        }
    }

    public interface UserLookup {
        ChatUser findUserById(int userId);
    }
}

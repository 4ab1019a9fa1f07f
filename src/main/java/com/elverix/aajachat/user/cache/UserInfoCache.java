/*
 * Holds per-user strings in concurrent maps keyed by int user id: head URL, user name, remark
 * name, a separate wishing tree head URL, and description. Changes are reported to a Listener. The
 * cache* methods fill an entry only when none exists, as addUser does, while the update* methods
 * overwrite on a change and return whether they wrote. The public set* methods wrap update* and
 * call the listener only when something changed; refreshUser and refreshUsers write without
 * notifying. The listener is called synchronously from the setter that made the change.
 */
package com.elverix.aajachat.user.cache;

import android.text.TextUtils;

import app.thread.task.ThreadTask;

import com.elverix.aajachat.config.StoragePaths;
import com.elverix.aajachat.common.dao.ChatUser;
import com.elverix.aajachat.util.UrlAuthUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UserInfoCache {
    /**
     * Each callback carries the new value. The wishing tree head URL has no callback.
     */
    public interface Listener {
        void onHeadUrlChanged(int userId, String headUrl);

        void onUserNameChanged(int userId, String userName);

        void onRemarkNameChanged(int userId, String userName);

        void onDescriptionChanged(int userId, String description);
    }

    private Map<Integer, String> headUrls = new ConcurrentHashMap<>();
    private Map<Integer, String> userNames = new ConcurrentHashMap<>();
    private Map<Integer, String> remarkNames = new ConcurrentHashMap<>();
    private Map<Integer, String> wishingTreeHeadUrls = new ConcurrentHashMap<>();
    private Map<Integer, String> descriptions = new ConcurrentHashMap<>();

    /**
     * Must be non-null whenever a set* call can change a value, because the notifying setters call
     * it without a check.
     */
    private Listener listener;

    public UserInfoCache(Listener listener) {
        this.listener = listener;
    }

    private void cacheHeadUrl(int userId, String headUrl) {
        // The first value wins: once an id has an entry, later cache calls leave it, and empty
        // values never create one.
        if (!headUrls.containsKey(userId) && !TextUtils.isEmpty(headUrl)) {
            headUrls.put(userId, headUrl);
        }
    }

    private void cacheUserName(int userId, String userName) {
        if (!userNames.containsKey(userId) && !TextUtils.isEmpty(userName)) {
            userNames.put(userId, userName);
        }
    }

    private boolean updateHeadUrl(int userId, String headUrl) {
        String oldHeadUrl = headUrls.get(userId);
        // Writes when the id is positive, the URL is non-empty, and either shouldRefreshUrl
        // accepts the change or the URL equals StoragePaths.getAvatarPath(). In that second case
        // it writes even when the same path is already stored, so setHeadUrl reports a change
        // every time.
        if (userId > 0 && !TextUtils.isEmpty(headUrl) && (UrlAuthUtils.shouldRefreshUrl(oldHeadUrl, headUrl)
                || headUrl.equals(StoragePaths.getAvatarPath()))) {
            headUrls.put(userId, headUrl);
            return true;
        }
        return false;
    }

    private boolean updateUserName(int userId, String userName) {
        String oldUserName = userNames.get(userId);
        // Ids of zero or below are never stored. With "Ann" stored, an incoming "Ann" returns
        // false and the listener is not called; an incoming "Bo" is stored and returns true.
        if (userId > 0 && !TextUtils.isEmpty(userName) && !userName.equals(oldUserName)) {
            userNames.put(userId, userName);
            return true;
        }
        return false;
    }

    private boolean updateWishingTreeHeadUrl(int userId, String wishingTreeHeadUrl) {
        String oldWishingTreeHeadUrl = wishingTreeHeadUrls.get(userId);
        if (userId > 0 && !TextUtils.isEmpty(wishingTreeHeadUrl)
                && UrlAuthUtils.shouldRefreshUrl(oldWishingTreeHeadUrl, wishingTreeHeadUrl)) {
            wishingTreeHeadUrls.put(userId, wishingTreeHeadUrl);
            return true;
        }
        return false;
    }

    private void cacheRemarkName(int userId, String remarkName) {
        if (!remarkNames.containsKey(userId) && !TextUtils.isEmpty(remarkName)) {
            remarkNames.put(userId, remarkName);
        }
    }

    private void cacheWishingTreeHeadUrl(int userId, String wishingTreeHeadUrl) {
        if (!wishingTreeHeadUrls.containsKey(userId) && !TextUtils.isEmpty(wishingTreeHeadUrl)) {
            wishingTreeHeadUrls.put(userId, wishingTreeHeadUrl);
        }
    }

    private boolean updateRemarkName(int userId, String remarkName) {
        String oldRemarkName = remarkNames.get(userId);
        // Null is refused but an empty string is stored, so a remark name can be set to empty.
        // cacheRemarkName, by contrast, ignores empty values.
        if (userId > 0 && remarkName != null && !remarkName.equals(oldRemarkName)) {
            remarkNames.put(userId, remarkName);
            return true;
        }
        return false;
    }

    private boolean updateDescription(int userId, String description) {
        String oldDescription = descriptions.get(userId);
        // Nothing else writes descriptions, so only setDescription fills this map.
        if (userId > 0 && description != null && !description.equals(oldDescription)) {
            descriptions.put(userId, description);
            return true;
        }
        return false;
    }

    public boolean setHeadUrl(int userId, String headUrl) {
        boolean changed = updateHeadUrl(userId, headUrl);
        if (changed) {
            listener.onHeadUrlChanged(userId, headUrl);
        }
        return changed;
    }

    public boolean setUserName(int userId, String userName) {
        boolean changed = updateUserName(userId, userName);
        if (changed) {
            listener.onUserNameChanged(userId, userName);
        }
        return changed;
    }

    public boolean setRemarkName(int userId, String remarkName) {
        boolean changed = updateRemarkName(userId, remarkName);
        if (changed) {
            listener.onRemarkNameChanged(userId, remarkName);
        }
        return changed;
    }

    public boolean setDescription(int userId, String description) {
        boolean changed = updateDescription(userId, description);
        if (changed) {
            listener.onDescriptionChanged(userId, description);
        }
        return changed;
    }

    public boolean setWishingTreeHeadUrl(int userId, String wishingTreeHeadUrl) {
        // Returns the change flag without notifying the listener.
        return updateWishingTreeHeadUrl(userId, wishingTreeHeadUrl);
    }

    public String getWishingTreeHeadUrl(int userId) {
        return wishingTreeHeadUrls.get(userId);
    }

    public boolean updateUser(ChatUser user) {
        // All three setters always run; holding each result in a variable stops the || from
        // skipping a later update.
        boolean headUrlChanged = setHeadUrl((int) user.getUserId(), user.getHeadUrl());
        boolean userNameChanged = setUserName((int) user.getUserId(), user.getUserName());
        boolean wishingTreeChanged = setWishingTreeHeadUrl((int) user.getUserId(), user.getWishingTreeHeadUrl());
        return headUrlChanged || userNameChanged || wishingTreeChanged;
    }

    public void refreshUser(ChatUser user) {
        // Makes the same writes as updateUser, but with no listener calls and no result.
        updateHeadUrl((int) user.getUserId(), user.getHeadUrl());
        updateUserName((int) user.getUserId(), user.getUserName());
        updateWishingTreeHeadUrl((int) user.getUserId(), user.getWishingTreeHeadUrl());
    }

    public void addUser(ChatUser user) {
        // Fills only missing entries, so values already set by a later update are not replaced by
        // this user object. Descriptions are not filled here.
        cacheHeadUrl((int) user.getUserId(), user.getHeadUrl());
        cacheWishingTreeHeadUrl((int) user.getUserId(), user.getWishingTreeHeadUrl());
        cacheUserName((int) user.getUserId(), user.getUserName());
        cacheRemarkName((int) user.getUserId(), user.getRemarkName());
    }

    public String getUserName(int userId) {
        return userNames.get(userId);
    }

    public void refreshUsers(List<ChatUser> users) {
        // The loop is wrapped in a ThreadTask and executed; like refreshUser, it makes no listener
        // calls.
        ThreadTask.fromRunnable(() -> {
            for (ChatUser user : users) {
                updateHeadUrl((int) user.getUserId(), user.getHeadUrl());
                updateUserName((int) user.getUserId(), user.getUserName());
                updateWishingTreeHeadUrl((int) user.getUserId(), user.getWishingTreeHeadUrl());
            }
        }).execute();
    }

    public String getHeadUrl(int userId) {
        return headUrls.get(userId);
    }

    public String getRemarkName(int userId) {
        return remarkNames.get(userId);
    }

    public void clearCache() {
        // Only names and head URLs are dropped; remark names, wishing tree URLs and descriptions
        // stay.
        userNames.clear();
        headUrls.clear();
    }

    public String getDescription(int userId) {
        return descriptions.get(userId);
    }
}

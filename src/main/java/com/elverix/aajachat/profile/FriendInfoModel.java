/*
 * Sends the friend-deletion and user-info requests for profile screens and keeps local chat data
 * in step with their results. deleteFriend tells the caller's listener and each registered
 * listener, then clears the friend's relation, single-chat session, messages, friend request and
 * moment cache. fetchUserInfoWithFlags hands the parsed HomeBean to the callback first, then
 * stores it as a chat user and, for a friend, records its chat session. The static listener list
 * is shared by all callers.
 */
package com.elverix.aajachat.profile;

import android.text.TextUtils;

import app.http.RequestMonitor;
import lib.json.core.JsonUtils;
import app.log2.LogFacade;
import app.netrequest.BaseRequest;
import app.network.upload.RequestParams;

import com.elverix.aajachat.business.main.momentfeed.MomentUtils;
import com.elverix.aajachat.chat.cache.ChatMessageManager;
import com.elverix.aajachat.chat.network.UrlProvider;
import com.elverix.aajachat.chat.session2.ChatSessionManager;
import com.elverix.aajachat.chat.user.ChatUserFactory;
import com.elverix.aajachat.chat.user.ChatUserManager;
import com.elverix.aajachat.common.bean.HomeBean;
import com.elverix.aajachat.common.dao.ChatSession;
import com.elverix.aajachat.common.dao.ChatUser;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.user.callback.ResultCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class FriendInfoModel {
    /**
     * Static, so it lives for the whole process; a listener stays here, and is called on each
     * successful delete, until removeListener is given the same object.
     */
    private static List<FriendChangeListener> listeners = new ArrayList<>();

    public static void addListener(FriendChangeListener listener) {
        // Null and duplicate listeners (compared by equals) are ignored, so a listener is called
        // at most once per delete.
        if (listener != null && !listeners.contains(listener))
            listeners.add(listener);
    }

    public static void removeListener(FriendChangeListener listener) {
        listeners.remove(listener);
    }

    private static RequestParams buildFriendParams(int userId, int friendUid) {
        RequestParams params = new RequestParams();
        // Both ids are sent as decimal strings; for example, 1024 becomes "1024".
        params.put("app_uid", String.valueOf(userId));
        params.put("friend_app_uid", String.valueOf(friendUid));
        return params;
    }

    /**
     * Returns the Call from execute so the caller can hold it; results arrive only through the
     * listener and the registered listeners.
     */
    public static Call deleteFriend(int userId, int friendUid, FriendChangeListener listener) {
        BaseRequest.Builder builder = new BaseRequest.Builder();
        builder.setMethod(1);
        builder.setUrl(UrlProvider.apiUrl("/v1/user/deletefriend"));
        RequestParams params = buildFriendParams(userId, friendUid);
        builder.setParams(params);
        builder.setCallback(new RequestMonitor() {
            @Override
            public void onSuccess(String body, int statusCode, Map<String, Object> object) {
                if (listener != null) {
                    // The caller's listener and registered listeners both get friendUid.
                    listener.onFriendChanged(friendUid, true);
                }
                for (FriendChangeListener changeListener : listeners) {
                    changeListener.onFriendChanged(friendUid, true);
                }
                // Local cleanup starts only after every listener has been told, so the friend's
                // user, session and messages are still stored while the listeners run.
                cleanupFriend(friendUid);
            }


            @Override
            public void onError(int statusCode, Exception ex, Map<String, Object> params) {
                // Only the caller's listener hears of a failure; registered listeners are called
                // only on success.
                if (listener != null) {
                    listener.onFriendChanged(userId, false);
                }
            }
        });
        BaseRequest pgsRequest = builder.build();
        Call call = pgsRequest.execute();
        return call;
    }

    static void cleanupFriend(int appUid) {
        cleanInfoWhenDelete(appUid);
    }

    private static void cleanInfoWhenDelete(final int friendUid) {
        LogFacade.logDebug("SimpleInfoModel", "cleanInfoWhenDelete friendUid = " + friendUid);

        // The user lookup reports through a callback, so the relation reset and session removal
        // may finish after the friend request and moment cache below are cleared.
        ChatUserManager.getInstance().queryUserById(friendUid, new ResultCallback<ChatUser>() {
            @Override
            public void onResult(ChatUser chatUser) {
                if (chatUser != null) {
                    // The stored user is kept, but its relation is reset to 0 and written back.
                    chatUser.setRelation(0);
                    ChatUserManager.getInstance().upsertUser(chatUser);
                    ChatUserManager.getInstance().addUser(chatUser);
                } else {
                    LogFacade.logError("SimpleInfoModel", "cleanInfoWhenDelete data is null");
                }

                ChatSession session = ChatSessionManager.getInstance().findSingleSessionByUser(friendUid);
                if (session != null) {
                    LogFacade.logDebug("SimpleInfoModel", "cleanInfoWhenDelete chatId " + session.getChatId());
                    ChatSessionManager.getInstance().deleteSession(session);
                    if (chatUser != null) {
                        // Messages are cleared by the chat id held on the user; when no user
                        // record is found, the session row is still deleted but its messages are
                        // not.
                        ChatMessageManager.getInstance().deleteSession(chatUser.getChatId());
                    }
                } else {
                    LogFacade.logError("SimpleInfoModel", "cleanInfoWhenDelete session is null, friendUid = " + friendUid);
                }
            }
        });
        ChatUserManager.getInstance().removeFriendRequest(friendUid);
        MomentUtils.deleteUserCache(friendUid);
    }

    private static RequestParams buildUserParams(int otherUid, int appUid, boolean isMoment) {
        RequestParams params = new RequestParams();
        params.put("other_appuid", String.valueOf(otherUid));
        params.put("app_uid", String.valueOf(appUid));
        // is_moment and is_visitor both follow isMoment: true sends "1" for each and false sends
        // "0".
        params.put("is_moment", isMoment ? "1" : "0");
        params.put("is_visitor", isMoment ? "1" : "0");
        return params;
    }

    public static Call fetchUserInfo(int otherUid, int appUid, UserInfoCallback callback) {
        // Plain lookups always send isMoment as false.
        return fetchUserInfoWithFlags(otherUid, appUid, false, callback);
    }

    public static Call fetchSelfInfo(int appUid, UserInfoCallback callback) {
        // The given uid is requested as the other user, and the signed-in account's uid goes in
        // app_uid.
        return fetchUserInfo(appUid, UserAccountManager.getInstance().getAccountRaw().mAppUid, callback);
    }

    public static Call fetchUserInfoWithFlags(int otherUid, int appUid, boolean isMoment, final UserInfoCallback callback) {
        BaseRequest.Builder builder = new BaseRequest.Builder();
        builder.setMethod(1);
        builder.setUrl(UrlProvider.apiUrl("/v1/user/getuserinfo"));
        RequestParams params = buildUserParams(otherUid, appUid, isMoment);
        builder.setParams(params);

        builder.setCallback(new RequestMonitor() {
            @Override
            public void onSuccess(String body, int statusCode, Map<String, Object> object) {
                HomeBean homeBean = JsonUtils.fromJson(body, HomeBean.class);
                // The callback is used without a null check, so it must not be null; it gets
                // whatever fromJson returns before anything is stored, null on error, and changed
                // is false in both cases.
                callback.onUserInfo(homeBean, false);
                handleUserInfo(homeBean);
            }

            @Override
            public void onError(int statusCode, Exception ex, Map<String, Object> params) {
                callback.onUserInfo(null, false);
            }
        });
        BaseRequest pgsRequest = builder.build();
        Call call = pgsRequest.execute();
        return call;
    }

    private static void handleUserInfo(HomeBean homeBean) {
        // Nothing is stored for an empty response or for the signed-in user's own profile.
        if (homeBean == null || homeBean.user == null || homeBean.user.mAppUid == UserAccountManager.getInstance().getAppUid())
            return;

        saveUser(homeBean);
    }

    private static void saveUser(HomeBean homeBean) {
        // The profile is turned into a ChatUser and saved whatever the relation;
        // updateFriendSession then decides what else to write.
        ChatUser chatUser = ChatUserFactory.fromUserProfile(homeBean);
        ChatUserManager.getInstance().upsertUser(chatUser);

        updateFriendSession(homeBean, chatUser);
    }

    private static void saveAccountFields(HomeBean homeBean) {
        ChatUserManager.getInstance().updateChatName(homeBean.user.mAppUid, homeBean.user.mNickName);
        ChatUserManager.getInstance().saveAvatarUrl(homeBean.user.mAppUid, homeBean.user.mAvatar);
        ChatUserManager.getInstance().hasRelationTo(homeBean.user.mAppUid, homeBean.user.mCreateTime);
    }

    private static void updateFriendSession(HomeBean homeBean, ChatUser chatUser) {
        // Only relation 1 gets a chat session. For example, with no stored chat id and chatList
        // starting with chat id c9, the session is made under c9; with neither, no session is
        // made, but the name, avatar and time fields are still saved.
        if (homeBean.relation == 1) {
            // The chat id is first looked up through getChatId. If that is empty, the first
            // entry of chatList is used.
            String chatId = ChatUserManager.getInstance().getChatId(homeBean.user.mAppUid);
            if (TextUtils.isEmpty(chatId) && homeBean.chatList != null && !homeBean.chatList.isEmpty()) {
                chatId = homeBean.chatList.get(0).mChatId;
            }
            LogFacade.logDebug("updateFriendSessionIfNeed", "userId = " + chatUser.getUserId() + "," + chatId + ", url = " + chatUser.getHeadUrl());

            if (!TextUtils.isEmpty(chatId)) {
                chatUser.setChatId(chatId);
                ChatSessionManager.getInstance().insertUserSession(chatId, chatUser);
            }

            saveAccountFields(homeBean);
        } else if (chatUser != null && chatUser.getUserId() == UserAccountManager.getInstance().getAppUid()) {
            saveAccountFields(homeBean);
            UserAccountManager.getInstance().updateCreateTime(homeBean.user.mCreateTime);
        }
    }

    /**
     * Receives the fetched profile, or null when the request fails.
     */
    public interface UserInfoCallback {
        void onUserInfo(HomeBean homeBean, boolean changed);
    }

    /**
     * success is true only from a completed delete request.
     */
    public interface FriendChangeListener {
        void onFriendChanged(int appUid, boolean success);
    }
}

package com.elverix.aajachat.friendrequest.local;

import app.network.upload.RequestParams;
import app.prefs.SpUtil;

import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.business.friendrequest.FriendRequest;
import com.elverix.aajachat.common.user.account.UserAccountManager;

import java.util.List;

class FriendRequestPrefs {
    static void setUnreadCount(int newCount) {
        SpUtil.putInt(AajaChatApplication.getAppContext(), "unread_friend_request_count_" + UserAccountManager.getInstance().getAccount().mAppUid, newCount);
    }

    static int getUnreadCount() {
        return SpUtil.getInt(AajaChatApplication.getAppContext(), "unread_friend_request_count_" + UserAccountManager.getInstance().getAccount().mAppUid, 0);
    }

    static String getAddRequestCacheKey() {
        return UserAccountManager.getInstance().getAccount().mAppUid + "_friend_add_request_cache";
    }

    static RequestParams buildRequestParams(long checkTime) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("app_uid", String.valueOf(UserAccountManager.getInstance().getAccount().mAppUid));
        requestParams.put("check_time", String.valueOf(checkTime));
        return requestParams;
    }

    static long getLatestTime(List<FriendRequest> list) {
        long checkTime = 0;
        for (FriendRequest request : list) {
            checkTime = Math.max(checkTime, request.addTime);
        }
        return checkTime;
    }
}

/*
 * Defines the server query for one room tab. The "My" type requests the history endpoint with the
 * user's app uid, and every other type requests the trending endpoint, adding a trend_country
 * parameter only for "India" or "Pakistan". Responses are parsed from JSON into GroupBean lists of
 * at most two items per page. getDescription joins the room-chat directory, the uid and the type,
 * so each account and tab pair gets its own path.
 */
package com.elverix.aajachat.business.roomchat.roomlist.ui;

import app.network.upload.RequestParams;

import com.elverix.aajachat.config.StoragePaths;
import com.elverix.aajachat.data.ListCallback;
import com.elverix.aajachat.list.loader.PagedListLoader;
import com.elverix.aajachat.chat.network.UrlProvider;
import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.common.user.account.UserAccountManager;

import lib.json.core.JsonUtils;

import java.util.List;

class RoomListRequest extends PagedListLoader<GroupBean> {
    private String roomType;

    RoomListRequest(String roomType, ListCallback<GroupBean> callback) {
        super(callback);
        this.roomType = roomType;
    }

    @Override
    protected int getPageSize() {
        return 2;
    }

    @Override
    public String getName() {
        return UrlProvider.apiUrl(roomType.equals("My") ?
                "/v1/chatroom/history" : "/v1/chatroom/trending");
    }

    @Override
    public RequestParams getType() {
        RequestParams p = new RequestParams();
        if (roomType.equals("My")) {
            p.put("app_uid", String.valueOf(UserAccountManager.getInstance().getAccountRaw().mAppUid));
        } else {
            // Any type other than "My", "India" or "Pakistan" sends no parameters, so it gets the
            // unfiltered trending list.
            if (roomType.equals("India") || roomType.equals("Pakistan")) {
                p.put("trend_country", roomType);
            }
        }
        return p;
    }

    @Override
    public String getDescription() {
        return StoragePaths.getRoomChatDir()
                + UserAccountManager.getInstance().getAccountRaw().mAppUid + "_" + roomType;
    }

    String getRoomType() {
        return roomType;
    }

    @Override
    public List<GroupBean> queryItems(String raw) {
        return JsonUtils.fromJson(raw, GroupBean.class);
    }
}

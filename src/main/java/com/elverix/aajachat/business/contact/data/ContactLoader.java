/*
 * Fetches the current account's contacts from the server and exposes the users held by
 * ChatUserManager as ContactItem rows. loadFromServer sends the account uid with the last stored
 * modify time, parses the "single" array of the reply, caches the users it builds and reports to
 * the LoadListener. The newest modify time seen is kept in shared preferences per account, so the
 * next request carries it. loadLocalContacts maps whatever ChatUserManager holds through
 * toContactItems, and cancelRequest drops the call kept by loadFromServer.
 */
package com.elverix.aajachat.business.contact.data;

import lib.json.core.JsonUtils;
import app.log2.LogFacade;
import app.http.RequestMonitor;
import app.network.upload.RequestParams;
import app.netrequest.BaseRequest;
import app.prefs.SpUtil;

import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.business.contact.ContactItem;
import com.elverix.aajachat.chat.network.UrlProvider;
import com.elverix.aajachat.chat.user.ChatUserFactory;
import com.elverix.aajachat.chat.user.ChatUserManager;
import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.common.dao.ChatUser;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.chat.helper.ChatSorter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 *     desc   : 联系人管理
 * </pre>
 */
public class ContactLoader {

    /**
     * Callbacks from loadFromServer: onLoaded after a server reply has been parsed and cached,
     * onLoadFailed with the request error.
     */
    public interface LoadListener {
        void onLoaded();

        void onLoadFailed(Exception exception);
    }

    /**
     * May be null; both callback sites check it first.
     */
    private LoadListener listener;
    private Call call;
    
    public ContactLoader(LoadListener listener) {
        this.listener = listener;
    }

    /**
     * check_time is the value saveLastModifyTime last stored for this app uid.
     */
    private RequestParams buildRequestParams() {
        RequestParams params = new RequestParams();
        params.put("app_uid", String.valueOf(UserAccountManager.getInstance().getAccountRaw().mAppUid));
        params.put("check_time", String.valueOf(getLastModifyTime()));
        return params;
    }

    /**
     * The preference key is suffixed with the account's app uid, so each account keeps its own
     * time.
     */
    private long getLastModifyTime() {
        return SpUtil.getLong(AajaChatApplication.getAppContext(), "last_single_modify_time_" + UserAccountManager.getInstance().getAccountRaw().mAppUid);
    }

    public void loadFromServer() {
        BaseRequest.Builder builder = new BaseRequest.Builder();
        builder.setMethod(1);
        builder.setUrl(UrlProvider.apiUrl("/v1/user/useraddresslist"));
        builder.setParams(buildRequestParams());
        builder.setType(2);
        builder.setCallback(new RequestMonitor() {
            @Override
            public void onSuccess(String userData, int code, Map<String, Object> requestInfo) {
                parseServerResponse(userData);
            }

            @Override
            public void onError(int code, Exception e, Map<String, Object> requestInfo) {
                LogFacade.logError("ContactModel", "loadFromServer  fail " + e.toString());
                if (listener != null) {
                    listener.onLoadFailed(e);
                }
            }
        });
        // Only the latest call is kept; calling loadFromServer again before the first completes
        // overwrites the handle, so cancelRequest then reaches only the newer one.
        call = builder.build().execute();
    }

    public void cancelRequest() {
        if (call != null && !call.isCanceled()) {
            call.cancel();
        }
        // Cleared even when the call had already finished or been cancelled, so a later
        // cancelRequest does nothing.
        call = null;
    }

    public List<ContactItem> loadLocalContacts() {
        List<ChatUser> userList = ChatUserManager.getInstance().getAllUsers();
        return toContactItems(userList);
    }

    /**
     * Fields are placed where ContactItemView reads them: the head URL into title, the user name
     * into subtitle, the remark name into headUrl and the user id into time. Returns an
     * immutable empty list when there are no users.
     */
    private List<ContactItem> toContactItems(List<ChatUser> userList) {
        if (userList == null || userList.isEmpty()) {
            return Collections.emptyList();
        }
        // The user list is sorted in place before mapping, so the rows follow the order ChatSorter
        // leaves it in.
        ChatSorter.sortUsersByRemarkName(userList);
        List<ContactItem> contactItems = new ArrayList<>();
        for (ChatUser user : userList) {
            ContactItem item = new ContactItem(0);
            item.setTitle(user.getHeadUrl());
            item.setSubtitle(user.getUserName());
            item.setUid(user.getChatId());
            item.setTime(user.getUserId());
            item.setHeadUrl(user.getRemarkName());
            // The signature travels in key, which ContactItemView shows as the status line.
            item.setKey(user.getSignature());
            contactItems.add(item);
        }
        return contactItems;
    }

    private void parseServerResponse(String userData) {
        List<ChatUser> userList = new ArrayList<>();
        long time = 0;
        try {
            JSONObject jsonUid;
            jsonUid = new JSONObject(userData);
            // A missing "single" key makes get throw JSONException, which this catch handles.
            String userFriendJson = jsonUid.get("single").toString();
            List<GroupBean> groupBeans = JsonUtils.fromJson(userFriendJson, GroupBean.class);
            if (groupBeans != null && !groupBeans.isEmpty()) {
                for (GroupBean groupBean : groupBeans) {
                    // The time kept is the largest mModifyTime across all entries, not only the
                    // ones turned into users.
                    time = Math.max(time, groupBean.mModifyTime);
                    // Only chat type 3 entries with at least one member become users, built from
                    // their first member and the entry's chat id.
                    if (groupBean.mChatType == 3 && groupBean.mUserList != null && groupBean.mUserList.size() > 0) {
                        ChatUser user = ChatUserFactory.fromGroupMember(groupBean.mChatId, groupBean.mUserList.get(0));
                        userList.add(user);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached after a JSON error too: the users gathered so far are still cached, a time of 0
        // leaves the stored time unchanged, and onLoaded still fires.
        saveLastModifyTime(time);
        ChatUserManager.getInstance().cacheUsers(userList);
        if (listener != null) {
            listener.onLoaded();
        }
    }

    /**
     * Writes the larger of the stored value and time, so the check time never moves backwards;
     * e.g. stored 500 and time 0 keeps 500.
     */
    private void saveLastModifyTime(long time) {
        long lastTime = getLastModifyTime();
        SpUtil.putLong(AajaChatApplication.getAppContext(), "last_single_modify_time_" + UserAccountManager.getInstance().getAccountRaw().mAppUid, Math.max(lastTime, time));
    }

}

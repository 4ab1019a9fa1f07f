/*
 * Merges concurrent group-info loads by chat id. The first request for an id starts a remote
 * GroupInfoRequest with this instance as its listener. Later requests for the same id only queue
 * their callback, and a callback already queued is skipped. The pending map is static, so every
 * instance shares it. A remote result goes to each queued callback and then the entry is removed;
 * an error removes the entry without calling anyone.
 */
package com.elverix.aajachat.business.chat.group.detail.cache;

import com.elverix.aajachat.business.chat.bean.GroupInfoBean;
import com.elverix.aajachat.cache2.CacheLoadListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupInfoCache implements CacheLoadListener<GroupInfoBean> {
    /**
     * An entry exists only while a load for that chat id is running, so its presence is what stops
     * a second remote request.
     */
    private static Map<String, List<InfoCallback>> requestsByChatId = new HashMap<>();
    /**
     * Chat id most recently passed to request on this instance; both completion handlers use it to
     * choose which pending entry to serve or drop.
     */
    private String currentChatId;

    private GroupInfoCache() {
    }

    public static GroupInfoCache newInstance() {
        return new GroupInfoCache();
    }

    public void request(String chatId, InfoCallback callback) {
        currentChatId = chatId;
        List<InfoCallback> requests = requestsByChatId.get(chatId);
        if (requests == null) {
            requests = new ArrayList<>();
            requests.add(callback);
            requestsByChatId.put(chatId, requests);

            GroupInfoRequest infoRequest = new GroupInfoRequest(chatId, this);
            infoRequest.loadRemote();
        } else if (!requests.contains(callback)) {
            requests.add(callback);
            requestsByChatId.put(chatId, requests);
        }
    }

    @Override
    public void onLoadStart() {
    }

    @Override
    public void onLocalLoaded(GroupInfoBean groupInfoBean) {
    }

    @Override
    public void onRemoteLoaded(GroupInfoBean groupInfoBean) {
        List<InfoCallback> restRequests = requestsByChatId.get(currentChatId);
        if (restRequests == null) {
            return;
        }
        for (InfoCallback callback : restRequests) {
            callback.onLoaded(groupInfoBean);
        }
        requestsByChatId.remove(currentChatId);
    }

    @Override
    public void onError(String errMsg) {
        requestsByChatId.remove(currentChatId);
    }

    public interface InfoCallback {
        void onLoaded(GroupInfoBean infoBean);
    }
}

/*
 * Tells CacheLoader how to load one chat's group detail. It supplies the local cache file path,
 * the request parameters, the API URL, the way cached JSON becomes a GroupInfoBean, and a source
 * code.
 */
package com.elverix.aajachat.business.chat.group.detail.cache;

import com.elverix.aajachat.business.chat.bean.GroupInfoBean;
import com.elverix.aajachat.cache2.CacheLoadListener;
import com.elverix.aajachat.cache2.CacheLoader;
import com.elverix.aajachat.config.StoragePaths;
import com.elverix.aajachat.chat.network.UrlProvider;
import app.network.upload.RequestParams;
import lib.json.core.JsonUtils;

public class GroupInfoRequest extends CacheLoader<GroupInfoBean> {
    private String chatId;

    public GroupInfoRequest(String chatId, CacheLoadListener<GroupInfoBean> l) {
        super(l);
        this.chatId = chatId;
    }

    @Override
    protected String getCacheKey() {
        // Example: chat id "42" gives the group detail directory followed by
        // "chat_group_detail_42.json".
        return StoragePaths.getGroupDetailDir() + "chat_group_detail_" + chatId + ".json";
    }

    @Override
    protected RequestParams createRequest() {
        RequestParams params = new RequestParams();
        params.put("chat_id", chatId);
        // All parameters are sent as strings; the page sizes ask for 4 members and 6 media items
        // per page.
        params.put("user_page_size", "4");
        params.put("media_page_size", "6");
        params.put("media_type", "100");
        params.put("order_type", "1");
        return params;
    }

    @Override
    protected String getStatKey() {
        return UrlProvider.apiUrl("/v1/chat/getchatallinfo");
    }

    @Override
    protected GroupInfoBean parseLocal(String json) {
        return JsonUtils.fromJson(json, GroupInfoBean.class);
    }

    @Override
    protected int getSource() {
        return 2;
    }
}

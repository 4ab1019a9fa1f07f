/*
 * Describes the paged fetch of chat groups for one category. It covers the endpoint, the request
 * parameters, a cache file path built from category and type, and parsing of the JSON reply into
 * GroupBean items. Each parsed item is tagged with the whatsapp_classify source.
 */
package com.elverix.aajachat.business.whatsappclassify;

import app.network.upload.RequestParams;
import com.elverix.aajachat.chat.network.UrlProvider;
import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.config.StoragePaths;
import com.elverix.aajachat.data.ListCallback;
import com.elverix.aajachat.list.loader.PagedListLoader;

import java.util.List;

class CategoryChatRequest extends PagedListLoader<GroupBean> {

    private String categoryId;
    private String chatType;
    private static final String WA_GROUP_CLASSIFY_SOURCE_NAME = "whatsapp_classify";

    CategoryChatRequest(String categoryId, String localType, ListCallback<GroupBean> callback) {
        super(callback);
        this.categoryId = categoryId;
        this.chatType = localType;
    }

    @Override
    public String getName() {
        return UrlProvider.apiUrl("/v1/chat/getcategorychat");
    }

    @Override
    public RequestParams getType() {
        RequestParams params = new RequestParams();
        params.put("category", categoryId);
        // Sends "0" as app_uid while account storage is not ready, instead of reading the account.
        params.put("app_uid", UserAccountManager.getInstance().isStorageReady() ?
                String.valueOf(UserAccountManager.getInstance().getAccountRaw().mAppUid) : String.valueOf(0));
        return params;
    }

    @Override
    public String getDescription() {
        // For categoryId "a" and type "b", this is the classify directory followed by "a_b.json".
        return StoragePaths.getClassifyDir() + categoryId + "_" + chatType + ".json";
    }

    @Override
    public List<GroupBean> queryItems(String content) {
        List<GroupBean> beans = com.alibaba.fastjson.JSON.parseArray(content, GroupBean.class);
        for (GroupBean bean : beans) {
            bean.mGroupSourceType = WA_GROUP_CLASSIFY_SOURCE_NAME;
        }
        return beans;
    }
}

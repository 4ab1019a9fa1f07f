/*
 * Loader for the recommend list of groups. It supplies a random-chats API URL, empty request
 * params, and a file path under the home directory. It parses a JSON array into GroupBean objects
 * and tags each one with the same source type. Results go to the callback given at construction.
 */
package com.elverix.aajachat.business.main.recommend;

import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.config.StoragePaths;
import com.elverix.aajachat.data.ListCallback;
import com.elverix.aajachat.list.loader.SimpleListLoader;
import com.elverix.aajachat.chat.network.UrlProvider;

import java.util.Collections;
import java.util.List;
import app.network.upload.RequestParams;

class RecommendDataSource extends SimpleListLoader<GroupBean> {


    RecommendDataSource(ListCallback<GroupBean> callback) {
        super(callback);
    }

    @Override
    public String getName() {
        return UrlProvider.apiUrl("/v1/chat/randchats");
    }

    @Override
    public RequestParams getType() {
        return new RequestParams();
    }

    @Override
    public String getDescription() {
        return StoragePaths.getHomeDir() + "chat_tab_recommend";
    }

    @Override
    public List<GroupBean> queryItems(String json) {
        List<GroupBean> groups = com.alibaba.fastjson.JSON.parseArray(json, GroupBean.class);
        // A null parse result becomes an immutable empty list, so callers always get a list.
        if (groups == null) {
            return Collections.emptyList();
        }
        for (GroupBean group: groups) {
            group.mGroupSourceType = "chat_guide";
        }
        return groups;
    }
}

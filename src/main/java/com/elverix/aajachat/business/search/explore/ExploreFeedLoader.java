/*
 * Pages through the recommended explore media feed for the base PagedListLoader. getName supplies
 * the endpoint URL, and getType builds each page's parameters with a timestamp cursor taken from
 * the last loaded item. queryItems parses the JSON array into MomentVideoBean objects and tags
 * each one with group source "search". getDescription gives a path under the home dir for this
 * feed.
 */
package com.elverix.aajachat.business.search.explore;

import com.elverix.aajachat.common.bean.MomentVideoBean;
import com.elverix.aajachat.config.StoragePaths;
import com.elverix.aajachat.data.ListCallback;
import com.elverix.aajachat.list.loader.PagedListLoader;
import com.elverix.aajachat.chat.network.UrlProvider;

import app.network.upload.RequestParams;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class ExploreFeedLoader extends PagedListLoader<MomentVideoBean> {

    public ExploreFeedLoader(ListCallback callback) {
        super(callback);
    }

    @Override
    public String getName() {
        return UrlProvider.apiUrl("/v1/expore/getrecommendmedias");
    }

    @Override
    public RequestParams getType() {
        RequestParams httpParams = new RequestParams();
        httpParams.put("sort_type", "1");
        // The first page sends ts 0. Later pages send the timestamp of the last item already
        // loaded, so the server continues after it. With an empty list the cursor also falls back
        // to 0.
        long timeStamp = isFirstPage() ? 0 : getLastTimestamp();
        httpParams.put("ts", String.valueOf(timeStamp));
        httpParams.put("page_size", String.valueOf(20));
        return httpParams;
    }

    @Override
    public String getDescription() {
        return StoragePaths.getHomeDir() + "explore_content";
    }

    @Override
    public List<MomentVideoBean> queryItems(String json) {
        List<MomentVideoBean> momentVideoBeans = JSON.parseArray(json, MomentVideoBean.class);
        for (MomentVideoBean bean : momentVideoBeans) {
            // Every parsed bean is tagged, so later group actions see "search" as their source.
            bean.mGroupSourceType = "search";
        }
        return momentVideoBeans;
    }

    private long getLastTimestamp() {
        if (getItems().isEmpty()) {
            return 0;
        } else {
            MomentVideoBean momentVideoBean = getItem(getItems().size() - 1);
            return momentVideoBean.timestamp;
        }
    }


    @Override
    protected int getPageSize() {
        // The base loader's page size is 2, independent of the page_size of 20 sent in the request
        // parameters.
        return 2;
    }
}

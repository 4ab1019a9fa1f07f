/*
 * Supplies the category list loader: getName returns the category-list API URL, getType returns
 * empty request parameters, getDescription returns the cache file path "category_all.json" under
 * the home directory, and queryItems turns a response body into CategoryBean objects by taking its
 * "all" array.
 */
package com.elverix.aajachat.business.main.explore2;

import com.elverix.aajachat.common.bean.CategoryBean;
import com.elverix.aajachat.data.ListCallback;
import com.elverix.aajachat.list.loader.SimpleListLoader;
import com.elverix.aajachat.chat.network.UrlProvider;
import com.elverix.aajachat.config.StoragePaths;

import app.network.upload.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CategoryLoader extends SimpleListLoader<CategoryBean> {

    public CategoryLoader(ListCallback<CategoryBean> callback) {
        super(callback);
    }

    @Override
    public String getName() {
        return UrlProvider.apiUrl("/v1/chat/getcategorylist");
    }

    @Override
    public RequestParams getType() {
        return new RequestParams();
    }

    @Override
    public String getDescription() {
        return StoragePaths.getHomeDir() + "category_all.json";
    }

    @Override
    public List<CategoryBean> queryItems(String response) {
        List<CategoryBean> beans = new ArrayList<>();
        try {
            JSONObject obj = new JSONObject(response);
            // If "all" is missing, getJSONArray throws a JSONException, which the catch below
            // handles.
            String all = obj.getJSONArray("all").toString();
            // The array is written back to JSON text and parsed again by fastjson into beans. An
            // org.json error leaves beans as the empty list created above.
            beans = com.alibaba.fastjson.JSON.parseArray(all, CategoryBean.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return beans;
    }
}

/*
 * Configures a SimpleListLoader for one GIF category. It picks the endpoint and request
 * parameters, caches the response in a per-category JSON file that counts as fresh for one day,
 * and parses items. Loads start without delay.
 */
package com.elverix.aajachat.gif.list;

import java.util.List;
import java.util.concurrent.TimeUnit;

import lib.json.core.JsonUtils;
import app.network.upload.RequestParams;
import elverix.file.FileUtils;
import com.elverix.aajachat.config.AppSettings;
import com.elverix.aajachat.config.StoragePaths;
import com.elverix.aajachat.data.ListCallback;
import com.elverix.aajachat.list.loader.SimpleListLoader;

public class GifListLoader extends SimpleListLoader<GifItem> {
    /**
     * Must be non-null, because getName calls category.equals.
     */
    private String category;

    public GifListLoader(ListCallback<GifItem> callback, String categoryName) {
        super(callback);
        this.category = categoryName;
    }

    @Override
    public String getName() {
        // Category "1" uses the material-list endpoint, and every other category uses the
        // by-category endpoint.
        if (category.equals("1")) {
            return com.elverix.aajachat.chat.network.UrlProvider.gatewayUrl("http://gw.api.example/gateway/v1/newcomment/gif_material_list");
        }
        return com.elverix.aajachat.chat.network.UrlProvider.gatewayUrl("http://gw.api.example/gateway/v1/newcomment/gif_list_by_category");
    }

    @Override
    public RequestParams getType() {
        RequestParams params = new RequestParams();
        params.put("categoryName", category);
        params.put("utdid", AppSettings.getUtdid());
        return params;
    }

    @Override
    public String getDescription() {
        // One cache file per category, so categories never overwrite each other. isCacheFresh
        // reads the same path.
        return StoragePaths.getGifDir() + category + ".json";
    }

    @Override
    public boolean isCacheFresh() {
        // Fresh when the file was modified under 24 hours ago. For example, a file written 23
        // hours ago is reused, and one written 25 hours ago is not.
        long lastTime = FileUtils.getLastModified(getDescription());
        long nowTime = System.currentTimeMillis();
        // 1天更新一次
        return (nowTime - lastTime) < TimeUnit.DAYS.toMillis(1);
    }

    @Override
    public List<GifItem> queryItems(String json) {
        return JsonUtils.parseList(json, GifItem.class);
    }

    @Override
    protected void loadAfterDelay(String desc, long delayMillis) {
        // 不延迟, 立即加载
        super.loadAfterDelay(desc, 0);
    }

    @Override
    protected int getPageSize() {
        return 2;
    }
}

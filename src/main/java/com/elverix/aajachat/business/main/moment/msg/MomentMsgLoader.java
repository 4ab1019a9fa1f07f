/*
 * Configures the shared list loader for moment notifications, supplying the request URL, the
 * request parameters and the JSON parsing, and keeps a per-account JSON file of received items.
 * Each request sends lastCheckTime, which the presenter sets from stored preferences and then from
 * each new batch's newest time. saveToCache and clearCache work on the file in background tasks,
 * and saveToCache does its read-merge-write under a lock.
 */
package com.elverix.aajachat.business.main.moment.msg;

import android.text.TextUtils;

import elverix.file.FileUtils;
import app.network.upload.RequestParams;
import app.thread.task.ThreadTask;

import com.alibaba.fastjson.JSON;

import com.elverix.aajachat.chat.network.UrlProvider;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.config.StoragePaths;
import com.elverix.aajachat.data.ListCallback;
import com.elverix.aajachat.list.loader.SimpleListLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MomentMsgLoader extends SimpleListLoader<MomentMsgItem> {

    private final Object lock = new Object();
    private long lastCheckTime;

    @Override
    public String getName() {
        return UrlProvider.apiUrl("/v1/moment/news");
    }


    @Override
    protected int getPageSize() {
        return 2;
    }

    @Override
    public RequestParams getType() {
        RequestParams params = new RequestParams();
        params.put("app_uid", String.valueOf(UserAccountManager.getInstance().getAppUid()));
        params.put("page_size", String.valueOf(10000));
        // The last seen message time, as set through setCheckTime.
        params.put("check_time", String.valueOf(lastCheckTime));
        params.put("history_time", "");
        return params;
    }

    @Override
    public List<MomentMsgItem> queryItems(String res) {
        if (!TextUtils.isEmpty(res)) {
            // A null or empty response gives an immutable empty list.
            return JSON.parseArray(res, MomentMsgItem.class);
        }
        return Collections.emptyList();
    }

    public void setCheckTime(long time) {
        lastCheckTime = time;
    }

    @Override
    public String getDescription() {
        // The file path is the moment message dir, then the account uid, then cache.json, so each
        // account has its own file.
        return StoragePaths.getMomentMsgDir() + UserAccountManager.getInstance().getAppUid() + File.separator + "cache.json";
    }

    @Override
    public void saveCache(String res) {

    }

    @Override
    public boolean isCacheFresh() {
        return false;
    }


    public void saveToCache(List<MomentMsgItem> items) {

        if (items == null || items.isEmpty()) {
            return;
        }

        ThreadTask.fromRunnable(() -> {
            // The lock keeps two saves from interleaving their reads and writes of the file.
            synchronized (lock) {
                String cacheFile = getDescription();
                List<MomentMsgItem> oldItems = new ArrayList<>();
                String cacheContent = FileUtils.readFileToString(cacheFile);
                if (!TextUtils.isEmpty(cacheContent)) {
                    oldItems = queryItems(cacheContent);
                }

                // Prepend only when the new batch is newer than the cached head
                if (oldItems.isEmpty() || items.get(items.size() - 1).msgTime > oldItems.get(0).msgTime) {
                    oldItems.addAll(0, items);
                    String toSave = JSON.toJSONString(oldItems);
                    FileUtils.writeString(cacheFile, toSave);
                }
            }
        }).execute();
    }

    public MomentMsgLoader(ListCallback<MomentMsgItem> callback) {
        super(callback);
    }

    void clearCache() {
        // The in-memory items are cleared at once on the calling thread, and the file is deleted
        // in the background.
        items.clear();
        ThreadTask.fromRunnable(() -> FileUtils.deleteFile(getDescription())).execute();
    }
}

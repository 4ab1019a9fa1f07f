/*
 * Fetches one media item's detail from the media detail API and caches it as JSON in one file per
 * item. Requests are keyed by the chat id plus either the message id or the media URL. The cache
 * path is built from the message id or from an MD5 of the URL without its query. Both cache
 * writers run as background tasks and lock the same object, so the read-modify-write in saveCache
 * cannot interleave with saveDetail. updateIds retargets the loader to another item; the presenter
 * clears the items and reloads after calling it.
 */
package com.elverix.aajachat.business.resourcedetail;

import android.text.TextUtils;

import com.elverix.aajachat.business.resourcedetail.bean.ResourceDetailBean;
import com.elverix.aajachat.chat.network.UrlProvider;
import com.elverix.aajachat.config.StoragePaths;
import com.elverix.aajachat.data.ListCallback;
import com.elverix.aajachat.list.loader.SimpleListLoader;
import com.elverix.aajachat.common.user.account.UserAccountManager;

import java.util.Collections;
import java.util.List;

import lib.json.core.JsonUtils;
import app.network.upload.RequestParams;
import app.util.Md5Util;
import elverix.file.FileUtils;
import app.thread.task.ThreadTask;

class ResourceDetailLoader extends SimpleListLoader<ResourceDetailBean> {

    /**
     * Shared by the saveCache and saveDetail tasks so only one of them touches the cache file at a
     * time.
     */
    private final Object lock = new Object();
    private String chatId;
    private String msgId;
    private String mediaUrl;

    public ResourceDetailLoader(String chatId, String msgId, String mediaUrl,
            ListCallback<ResourceDetailBean> callback) {
        super(callback);
        this.chatId = chatId;
        this.msgId = msgId;
        this.mediaUrl = mediaUrl;
    }

    void updateIds(String msgId, String mediaUrl) {
        this.msgId = msgId;
        this.mediaUrl = mediaUrl;
    }

    @Override
    public RequestParams getType() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("app_uid", String.valueOf(UserAccountManager.getInstance().getAppUid()));
        requestParams.put("chat_id", this.chatId);
        if (!TextUtils.isEmpty(this.msgId)) {
            requestParams.put("message_id", this.msgId);
        } else if (!TextUtils.isEmpty(this.mediaUrl)) {
            requestParams.put("media_url", this.mediaUrl);
        }
        return requestParams;
    }

    @Override
    public void saveCache(final String json) {
        ThreadTask.fromRunnable(new Runnable() {
            public void run() {
                synchronized (lock) {
                    ResourceDetailBean resourceDetailBean = (ResourceDetailBean) JsonUtils.parse(json, ResourceDetailBean.class);
                    // The existing file is read before it is overwritten, so like flags saved by
                    // saveDetail survive a fresh server response.
                    String cachedJson = FileUtils.readFileToString(getDescription());
                    if (!TextUtils.isEmpty(cachedJson)) {
                        // keep the like state stored locally
                        ResourceDetailBean cachedBean = (ResourceDetailBean) JsonUtils.parse(cachedJson, ResourceDetailBean.class);
                        resourceDetailBean.isLike = cachedBean.isLike;
                        resourceDetailBean.isDislike = cachedBean.isDislike;
                    }
                    FileUtils.writeString(getDescription(), JsonUtils.toJson(resourceDetailBean));
                }
            }
        }).execute();
    }

    @Override
    public String getName() {
        return UrlProvider.apiUrl("/v1/media/detail");
    }

    @Override
    public String getDescription() {
        // Without a media URL the cache file is named by the message id. Otherwise the query is
        // dropped before hashing, so "a.mp4?t=1" and "a.mp4?t=2" share one cache file.
        if (TextUtils.isEmpty(this.mediaUrl)) {
            return StoragePaths.getVideoDetailDir() + this.msgId;
        }
        int indexOf = this.mediaUrl.indexOf("?");
        if (indexOf != -1) {
            return StoragePaths.getVideoDetailDir() + Md5Util.getFileMd5(this.mediaUrl.substring(0, indexOf));
        }
        return StoragePaths.getVideoDetailDir() + Md5Util.getFileMd5(this.mediaUrl);
    }

    @Override
    protected int getPageSize() {
        return 2;
    }

    @Override
    public List<ResourceDetailBean> queryItems(String json) {
        // Empty JSON gives null rather than an empty list. Otherwise the single parsed detail is
        // wrapped in a one-element list.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return Collections.singletonList((ResourceDetailBean) JsonUtils.parse(json, ResourceDetailBean.class));
    }

    /**
     * The bean is serialized when the background task runs, not at call time, so changes made to
     * it before then are also written.
     */
    void saveDetail(final ResourceDetailBean resourceDetailBean) {
        ThreadTask.fromRunnable(new Runnable() {
            public void run() {
                synchronized (lock) {
                    FileUtils.writeString(getDescription(), JsonUtils.toJson(resourceDetailBean));
                }
            }
        }).execute();
    }
}

/*
 * Loads a chat's media list page by page from the getchatresources endpoint, using a timestamp
 * cursor. It merges the "Img" and "Vid" arrays into one list sorted newest first. Each non-empty
 * page's raw text is kept in a TempFileCache keyed by that page's newest timestamp, and
 * loadFromCache can later replay the next cached page off the main thread. The fragment also uses
 * the loaded beans to hold edit and selection state through buildPageParams, clearSelection and
 * indexesOf.
 */
package com.elverix.aajachat.business.chat.resource.picker;

import android.text.TextUtils;

import app.network.upload.RequestParams;
import app.thread.task.ThreadTask;

import lib.json.core.JsonUtils;

import com.elverix.aajachat.data.ListCallback;
import com.elverix.aajachat.list.loader.PagedListLoader;
import com.elverix.aajachat.chat.network.UrlProvider;
import com.elverix.aajachat.config.StoragePaths;
import com.elverix.aajachat.business.chat.resource.bean.ResourceMediaBean;
import com.elverix.aajachat.business.chat.resource.bean.ResourceVideoBean;

import lib.shared.base.util.thread.scheduler.TaskScheduler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResourceListLoader extends PagedListLoader<ResourceMediaBean> {

    private int mediaType;
    private String chatId;
    private long cursor;
    /**
     * The callback used only by loadFromCache; setListener must be called first, because the
     * posted callbacks dereference it.
     */
    private ResourceListCallback adapter;
    private TempFileCache cache;

    /**
     * A positive cursor set through setCursor wins. Otherwise the first page, or a page with
     * nothing loaded, starts from 0, and later pages continue from the last loaded item. For
     * example, with loaded timestamps 900, 850, 800 the next request sends ts=800.
     */
    private long getCursor() {
        if (cursor > 0) {
            return cursor;
        }

        if (isFirstPage()) {
            return 0;
        }

        if (getItems().isEmpty()) {
            return 0;
        }

        return getItem(getItems().size() - 1).mTimeStamp;
    }

    public ResourceListLoader(String chatId, int mediaType, ListCallback callback) {
        super(callback);
        this.mediaType = mediaType;
        this.chatId = chatId;
        this.cache = new TempFileCache(chatId, mediaType);
    }

    @Override
    public String getDescription() {
        return StoragePaths.getGroupResourceDir() + "_" + mediaType + "_" + chatId;
    }

    /**
     * Matches by List.contains, which uses the beans' equals, and returns indexes in ascending
     * order.
     */
    List<Integer> indexesOf(List<ResourceMediaBean> media) {
        List<Integer> indexes = new ArrayList<>();
        for (int i = 0; i < getItems().size(); i++) {
            if (media.contains(getItem(i))) {
                indexes.add(i);
            }
        }
        return indexes;
    }

    /**
     * Only flags every loaded bean as editable; the adapter copies the fragment's flag again on
     * bind.
     */
    void buildPageParams() {
        for (ResourceMediaBean bean : getItems()) {
            bean.mIsEdit = true;
        }
    }

    void clearSelection() {
        for (ResourceMediaBean bean : getItems()) {
            bean.mIsEdit = false;
            // -1 makes every bean count as unselected, because the cells treat only a positive
            // number as selected.
            bean.mNumber = -1;
        }
    }

    public String getChatId() {
        return chatId;
    }

    int getMediaType() {
        return mediaType;
    }

    /**
     * Cancels the request in flight.
     */
    public void cancelPendingRequest() {
        cancelRequest();
    }

    public void setCursor(long cursor) {
        this.cursor = cursor;
    }

    public void setListener(ResourceListCallback listener) {
        this.adapter = listener;
    }

    @Override
    public String getName() {
        return UrlProvider.apiUrl("/v1/chat/getchatresources");
    }

    @Override
    public RequestParams getType() {
        RequestParams param = new RequestParams();
        param.put("chat_id", chatId);
        param.put("media_type", String.valueOf(mediaType));
        param.put("ts", String.valueOf(getCursor()));
        // Requests 30 items per page, starting at the timestamp from getCursor.
        param.put("page_size", String.valueOf(30));
        param.put("order_type", String.valueOf(0));
        return param;
    }

    @Override
    public List<ResourceMediaBean> queryItems(String text) {
        List<ResourceMediaBean> list = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(text);
            JSONArray image = object.optJSONArray("Img");
            if (image != null) {
                String imgText = image.toString();
                // Image entries become ResourceMediaBean and video entries ResourceVideoBean, so
                // the adapter's video cast can hold for items parsed from "Vid".
                List<ResourceMediaBean> imgList = JsonUtils.parseList(imgText, ResourceMediaBean.class);
                list.addAll(imgList);
            }
            JSONArray video = object.optJSONArray("Vid");
            if (video != null) {
                String vidoeText = video.toString();
                List<ResourceVideoBean> videoList = JsonUtils.parseList(vidoeText, ResourceVideoBean.class);
                list.addAll(videoList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // newest first
        Collections.sort(list, new Comparator<ResourceMediaBean>() {
            @Override
            public int compare(ResourceMediaBean o1, ResourceMediaBean o2) {
                // Compares the values instead of subtracting them, which avoids long overflow.
                // Timestamps 5, 9 and 7 sort to 9, 7, 5.
                return o1.mTimeStamp == o2.mTimeStamp ? 0 : o1.mTimeStamp < o2.mTimeStamp ? 1 : -1;
            }
        });
        return list;
    }

    public void loadFromCache(final long timestamp) {
        ThreadTask.fromRunnable(new Runnable() {
            @Override
            public void run() {
                // Both the file read and the parse run on the background task, and only the
                // callback is handed to TaskScheduler.
                String text = cache.readNextAfter(timestamp);
                if (TextUtils.isEmpty(text)) {
                    TaskScheduler.schedule(2, () -> adapter.onEmpty());
                } else {
                    List<ResourceMediaBean> list = queryItems(text);
                    TaskScheduler.schedule(2, () -> adapter.onLoaded(list));
                }
            }
        }).execute();
    }

    @Override
    protected void onPageLoaded(String text, List<ResourceMediaBean> mediaBeans) {
        // An empty page writes no cache file and leaves any explicit cursor in place.
        if (mediaBeans.isEmpty()) {
            return;
        }

        // After sorting, the first item has the newest timestamp and the last the oldest. Once a
        // page has loaded, the explicit cursor is spent and later pages follow the oldest loaded item.
        cache.save(text, mediaBeans.get(0).mTimeStamp);
        cursor = 0;
    }

    public interface ResourceListCallback<T> {
        void onLoaded(List<T> list);
        void onEmpty();
    }
}

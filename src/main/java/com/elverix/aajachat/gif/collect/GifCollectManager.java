/*
 * Holds the collected GIFs in one static in-memory list that is shared by all callers. The list is
 * loaded lazily from a JSON file on a background task. Each load and each add sends a local
 * broadcast. Each add also writes the whole list back to the same file in the background. Readers
 * get copies through getAll.
 */
package com.elverix.aajachat.gif.collect;

import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import lib.json.core.JsonUtils;
import elverix.file.FileUtils;
import app.thread.task.ResultCallback;
import app.thread.task.ThreadTask;
import lib.shared.base.util.thread.scheduler.TaskScheduler;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.gif.list.GifItem;
import com.elverix.aajachat.config.StoragePaths;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GifCollectManager {
    /**
     * Keeps insertion order. That order is the grid order and the order written to disk.
     */
    private static List<GifItem> items = new ArrayList<>();

    public static boolean contains(GifItem data) {
        return items.contains(data);
    }

    /**
     * Loads only while the list is empty, so every call made while it is still empty (including
     * when the saved file holds no items) starts another disk read.
     */
    public static void ensureLoaded() {
        if (items.isEmpty()) {
            loadFromDisk();
        }
    }

    private static void loadFromDisk() {
        ThreadTask.TaskBuilder builder = ThreadTask.newBuilder(new ThreadTask<List<GifItem>>() {
            @Override
            protected List<GifItem> doInBackground() {
                String json = FileUtils.readFileToString(StoragePaths.getSaveGifListPath());
                // A missing or empty file yields an empty list instead of a parse.
                if (!TextUtils.isEmpty(json)) {
                    return JsonUtils.parseList(json, GifItem.class);
                }
                return Collections.emptyList();
            }
        });
        builder.setCallback(new ResultCallback<List<GifItem>>() {
            @Override
            public void onResult(List<GifItem> data) {
                // Appends the loaded items and then broadcasts, so listeners refresh from getAll.
                items.addAll(data);
                notifyChanged();
            }
        });
        builder.build().execute();
    }

    private static void notifyChanged() {
        // This action string must match the IntentFilter in GifCollectPage, or the page never
        // refreshes.
        Intent intent = new Intent("com.elverix.aajachat.gif_collect");
        LocalBroadcastManager.getInstance(AajaChatApplication.getAppContext()).sendBroadcast(intent);
    }

    private static void persist() {
        // 复制一份后在后台写入文件
        final List<GifItem> current = new ArrayList<>(items);
        TaskScheduler.schedule(0, new Runnable() {
            @Override
            public void run() {
                // Writes the snapshot taken before scheduling, so adds made after this call do not
                // change this write. Each write replaces the whole file.
                FileUtils.writeString(StoragePaths.getSaveGifListPath(), JsonUtils.toJson(current));
            }
        });
    }

    public static List<GifItem> getAll() {
        return new ArrayList<>(items);
    }

    /**
     * A duplicate by GifItem.equals (same URL ignoring auth, same width and height) returns early
     * with no broadcast and no write.
     */
    public static void add(GifItem data) {
        if (contains(data)) {
            return;
        }
        items.add(data);
        notifyChanged();
        persist();
    }
}

/*
 * Loads chat message lists for chat identifiers from two sources: per-chat JSON files in the
 * last-message directory, and a history endpoint queried in batches of ten. enqueueBatches splits
 * the identifiers into batches and queues them, and sendNextBatch sends only the head batch. A
 * successful response is parsed off the main path, handed to the listener and written back to disk
 * per chat, which is the same file loadCachedMessages later reads. The queue, mLoading and
 * retryCount together keep one request in flight and resend a failing batch a bounded number of
 * times. The listener is called once per cache load and once per successful batch.
 */
package com.elverix.aajachat.business.main.chathistory;

import android.text.TextUtils;

import lib.json.core.JsonUtils;
import app.http.RequestMonitor;
import app.network.upload.RequestParams;
import app.netrequest.BaseRequest;
import app.netrequest.DefaultRequest;
import elverix.file.FileUtils;
import app.thread.task.ResultCallback;
import app.thread.task.ThreadTask;

import com.elverix.aajachat.business.chat.core.net.bean.ChatMsgBean;
import com.elverix.aajachat.chat.entry.MessageParser;
import com.elverix.aajachat.config.StoragePaths;
import com.elverix.aajachat.chat.network.UrlProvider;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatHistoryLoader {

    /**
     * Called from both the cache load and every successful batch without a null check, so it must
     * be non-null.
     */
    private ChatHistoryListener mListener;
    /**
     * The head is the batch currently being requested; it leaves the queue only on success or when
     * retries are given up.
     */
    private Queue<List<String>> mQueue;
    /**
     * True from sending a request until its callback runs; sendNextBatch checks it so only one
     * request is in flight.
     */
    private boolean mLoading;
    /**
     * Error counter for the head batch; it is reset only when a batch is dropped.
     */
    private int retryCount;

    public ChatHistoryLoader(ChatHistoryListener listener) {
        mListener = listener;
        mQueue = new LinkedList<>();
    }

    /**
     * Tags each identifier with "_0" and joins with commas, e.g. ["p", "q"] gives "p_0,q_0"; an
     * empty list gives "".
     */
    private String joinChatInfos(List<String> chatInfos) {
        String joined = "";
        for (String s : chatInfos) {
            if (!TextUtils.isEmpty(joined)) {
                joined += ",";
            }
            joined += (s + "_0");
        }
        return joined;
    }

    /**
     * Every request carries the same fixed values; only chat_infos changes between batches.
     */
    private RequestParams buildHistoryParams(List<String> chatInfos) {
        RequestParams extras = new RequestParams();
        extras.put("app", String.valueOf(1));
        extras.put("chat_infos", joinChatInfos(chatInfos));
        extras.put("protocol_version", String.valueOf(9));
        extras.put("sort_type", String.valueOf(2));
        extras.put("page_size", String.valueOf(30));
        return extras;
    }

    private DefaultRequest buildHistoryRequest(List<String> chatInfos) {
        BaseRequest.Builder builder = new BaseRequest.Builder();
        builder.setUrl(UrlProvider.apiUrl("/v1/chat/getchathistory"));
        builder.setParams(buildHistoryParams(chatInfos));
        builder.setType(2);
        builder.setMethod(1);
        builder.setCallback(new RequestMonitor() {
            @Override
            public void onSuccess(String data, int eventCode, Map<String, Object> extra) {
                // Parsing runs as a background task, so the head is removed and the next batch may
                // be sent before the listener sees this batch's result.
                handleHistoryResponse(data);
                mQueue.remove();
                mLoading = false;
                sendNextBatch();
            }

            // Errors leave the head batch queued so sendNextBatch resends it. With retryCount at
            // 0, three errors raise it to 3 and each one resends; the fourth sees 3, resets it to
            // 0 and drops the batch.
            @Override
            public void onError(int eventCode, Exception e, Map<String, Object> extra) {
                // give up on the current batch after repeated failures
                if (retryCount++ >= 3) {
                    retryCount = 0;
                    mQueue.remove();
                }
                mLoading = false;
                sendNextBatch();
            }
        });
        return builder.build();
    }

    /**
     * Reads each chat's cached file in a background task and passes the listener a map holding
     * only chats whose file exists, lies inside the cache directory and is non-empty. Null or
     * empty input returns without any callback.
     */
    public void loadCachedMessages(final List<String> chatInfos) {
        if (chatInfos == null || chatInfos.isEmpty()) {
            return;
        }
        ThreadTask.TaskBuilder builder = ThreadTask.newBuilder(new ThreadTask<Map>() {

            @Override
            protected Map doInBackground() {
                Map chats = new HashMap();
                for (String item : chatInfos) {
                    String dir = StoragePaths.getLastMsgDir();
                    // The item is appended with no separator, so this relies on the directory path
                    // ending in one; otherwise the path resolves beside the directory and
                    // isInsideDir rejects it.
                    String path = dir + item;
                    // Skips identifiers such as "../x" whose canonical path would leave the cache
                    // directory.
                    if (!isInsideDir(dir, path)) {
                        continue;
                    }
                    String json = FileUtils.readFileToString(path);
                    if (TextUtils.isEmpty(json)) {
                        continue;
                    }
                    List<ChatMsgBean> messages = JsonUtils.parseList(json, ChatMsgBean.class);
                    chats.put(item, messages);
                }
                return chats;
            }
        });

        builder.setCallback(new ResultCallback<Map>() {
            @Override
            public void onResult(Map result) {
                mListener.onHistoryLoaded(result);
            }
        });

        builder.build().execute();
    }

    /**
     * Writes one chat's messages as JSON to the same path that loadCachedMessages reads, replacing
     * any earlier content.
     */
    private void cacheMessages(final String chatInfo, final List<ChatMsgBean> messages) {
        ThreadTask.fromRunnable(new Runnable() {
            @Override
            public void run() {
                String dir = StoragePaths.getLastMsgDir();
                String path = dir + chatInfo;
                if (!isInsideDir(dir, path)) {
                    return;
                }
                String cacheInfo = JsonUtils.toJson(messages);
                FileUtils.writeString(path, cacheInfo);
            }
        }).execute();
    }

    /**
     * Compares canonical paths, so ".." segments and links are resolved first; a canonicalization
     * failure counts as outside.
     */
    private static boolean isInsideDir(String dir, String path) {
        try {
            String base = new File(dir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            // The trailing separator keeps a sibling such as "/m/last2/x" from matching base
            // "/m/last".
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Splits the list into batches of at most ten, e.g. 25 identifiers give [0,10), [10,20) and
     * [20,25). Each batch is a subList view backed by the caller's list, so that list must not be
     * structurally changed while batches are queued.
     */
    public void enqueueBatches(List<String> chatInfos) {
        if (chatInfos == null || chatInfos.isEmpty()) {
            return;
        }
        List<String> batch;
        final int batchSize = 10;
        int index = 0;
        while (index < chatInfos.size()) {
            int endIndex = Math.min(index + batchSize, chatInfos.size());
            batch = chatInfos.subList(index, endIndex);
            mQueue.add(batch);
            index += batchSize;
        }
        // Starts sending only when idle; otherwise the new batches wait behind the one in flight.
        sendNextBatch();
    }

    /**
     * Uses peek rather than poll so the batch stays at the head until its callback removes it,
     * which lets an error resend the same batch.
     */
    private void sendNextBatch() {
        if (mLoading) {
            return;
        }
        List<String> chatInfos = mQueue.peek();
        if (chatInfos != null && !chatInfos.isEmpty()) {
            buildHistoryRequest(chatInfos).execute();
            mLoading = true;
        }
    }

    /**
     * Expects a JSON object whose keys are chat identifiers and whose values are arrays of message
     * objects. Messages the parser returns as null are dropped.
     */
    private void handleHistoryResponse(String json) {
        ThreadTask.TaskBuilder builder = ThreadTask.newBuilder(new ThreadTask<Map>() {

            @Override
            protected Map doInBackground() {
                Map chats = new HashMap();
                try {
                    JSONObject chatObj = new JSONObject(json);
                    Iterator<String> it = chatObj.keys();
                    while (it.hasNext()) {
                        String key = it.next();
                        List<ChatMsgBean> msgs = new ArrayList<>();
                        // A key whose value is not an array makes this null, and the resulting
                        // exception ends the loop through the catch below.
                        JSONArray jsonArray = chatObj.optJSONArray(key);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject objJson = jsonArray.getJSONObject(i);
                            ChatMsgBean msg = MessageParser.parseJsonObject(objJson);
                            if (msg != null) {
                                msgs.add(msg);
                            }
                        }
                        chats.put(key, msgs);
                        // Each chat is cached as soon as it is parsed, so keys handled before a
                        // parse failure are kept in the map and on disk.
                        cacheMessages(key, msgs);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return chats;
            }
        });

        builder.setCallback(new ResultCallback<Map>() {
            @Override
            public void onResult(Map result) {
                mListener.onHistoryLoaded(result);
                // The mLoading check makes this a no-op while the request started in onSuccess is
                // still in flight.
                sendNextBatch();
            }
        });

        builder.build().execute();
    }
}

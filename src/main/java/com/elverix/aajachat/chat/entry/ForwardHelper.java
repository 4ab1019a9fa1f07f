/*
 * Forwards a chat message's origin URL to the forward endpoint at most once per chat and URL while
 * the request is outstanding. forward only acts when the origin detail starts with "http".
 * markForwarded records the URL in a static map before the request is sent. A successful response
 * removes the URL again, while a failed one leaves it recorded, so later forward calls for that
 * URL in that chat are skipped.
 */
package com.elverix.aajachat.chat.entry;

import android.text.TextUtils;

import app.http.RequestMonitor;
import app.network.upload.RequestParams;
import app.netrequest.BaseRequest;
import app.log2.LogFacade;

import com.elverix.aajachat.analytics.EventTracker;
import com.elverix.aajachat.chat.network.UrlProvider;
import com.elverix.aajachat.common.dao.ChatMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 转发信息
 */
public class ForwardHelper {
    /**
     * Maps chat id to the URLs already recorded for that chat; lists are created on first use and
     * never removed.
     */
    private static Map<String, List<String>> forwardedUrls = new HashMap<>();

    private static void sendForward(int userId, String chatId, String url) {
        BaseRequest.Builder builder = new BaseRequest.Builder();
        builder.setMethod(1);
        builder.setUrl(UrlProvider.apiUrl("/v1/chat/forward"));
        builder.setParams(buildForwardParams(userId, chatId, url));
        builder.setCallback(new RequestMonitor() {
            @Override
            public void onSuccess(String response, int code, Map<String, Object> extra) {
                // Removing the URL lets the same chat forward it again later; the list itself
                // stays in the map, possibly empty.
                forwardedUrls.get(chatId).remove(url);
            }

            @Override
            public void onError(int responseCode, Exception e, Map<String, Object> extra) {
                // On failure the URL stays recorded, so markForwarded returns false for it from
                // then on.
                LogFacade.logError("ForwardRequestHelper", "forward fail " + responseCode);
                EventTracker.netFail("/v1/chat/forward", responseCode);
            }
        });
        builder.build().execute();
    }

    public static void forward(ChatMessage msg) {
        // Null, empty and non-http origin details are skipped; "https" URLs pass because they also
        // start with "http".
        if (!TextUtils.isEmpty(msg.getOriginDetail()) && msg.getOriginDetail().startsWith("http")) {
            boolean needForward = markForwarded(msg.getChatId(), msg.getOriginDetail());
            if (needForward) sendForward(msg.getUserId(), msg.getChatId(), msg.getOriginDetail());
        }
    }

    /**
     * Example: the first call for chat "a" with URL u stores [u] and returns true; a repeat call
     * finds u and returns false without changing the list.
     */
    private static boolean markForwarded(String chatId, String url) {
        if (!forwardedUrls.containsKey(chatId)) {
            List<String> urls = new ArrayList<>();
            urls.add(url);
            forwardedUrls.put(chatId, urls);
        } else {
            List<String> urls = forwardedUrls.get(chatId);
            if (urls.contains(url))
                return false;
            urls.add(url);
        }
        return true;
    }

    private static RequestParams buildForwardParams(int userId, String chatId, String url) {
        RequestParams params = new RequestParams();
        // The numeric user id is sent as its decimal string.
        params.put("app_uid", String.valueOf(userId));
        params.put("chat_id", chatId);
        params.put("media_url", url);
        return params;
    }
}

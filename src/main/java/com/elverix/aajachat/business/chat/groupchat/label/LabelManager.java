/*
 * Loads the per-account signature labels of a group chat through the shared TaskDispatcher, which
 * keeps results in a preference-backed disk cache and calls back into fetch for network loads.
 * Every public entry point first runs ensureInitialized, so the cache descriptor is registered
 * before the first submit. getSignatureText can only return a label if the dispatcher runs its
 * callback before submit returns; otherwise it returns an empty string. fetchLabels limits network
 * refreshes to one per chat every 20 seconds unless forced. fetch blocks its thread until the HTTP
 * callback fires, then folds the new entries into the old cached bean.
 */
package com.elverix.aajachat.business.chat.groupchat.label;

import android.os.Looper;
import android.os.SystemClock;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import app.http.RequestMonitor;
import app.network.upload.RequestParams;
import app.netrequest.BaseRequest;
import lib.shared.base.util.thread.scheduler.TaskScheduler;
import com.elverix.aajachat.async.TaskDispatcher;
import com.elverix.aajachat.async.TaskExecutor;
import com.elverix.aajachat.async.listener.ResultListener;
import com.elverix.aajachat.async.strategy.CacheDescriptor;
import com.elverix.aajachat.async.strategy.Fetcher;
import com.elverix.aajachat.chat.network.UrlProvider;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 群聊标签管理
 */
public class LabelManager implements Fetcher<LabelReqBean, LabelRspBean, LabelRequest>, TaskExecutor {

    /**
     * Static flag, so the descriptor is registered once per process; compareAndSet lets only the
     * first caller in, even when several threads race.
     */
    private static AtomicBoolean initialized = new AtomicBoolean(false);
    private static LabelManager INSTANCE = new LabelManager();
    /**
     * Chat id mapped to the SystemClock.elapsedRealtime value of its last submitted refresh;
     * elapsedRealtime counts from boot and does not move when the wall clock is changed.
     */
    private ConcurrentHashMap<String, Long> lastFetchTimes = new ConcurrentHashMap<>();

    /**
     * Shared instance field written by the getSignatureText callback; each call resets it, so it
     * never carries one call's result into the next.
     */
    private LabelRspBean.LabelData lastLabelData;

    private LabelManager() {
    }

    /**
     * Registers LabelRequest with this object as its fetcher and a preference disk cache typed to
     * LabelRspBean; submit calls in this class rely on that registration.
     */
    private void ensureInitialized() {
        if (initialized.compareAndSet(false, true)) {
            CacheDescriptor.Builder builder = new CacheDescriptor.Builder<>(LabelRequest.class, this);
            TaskDispatcher dispatcher = TaskDispatcher.getInstance();
            builder.setDiskCache(new CacheDescriptor.PreferenceDiskCache(LabelRspBean.class));
            dispatcher.register(builder.build());
        }
    }

    public static LabelManager getInstance() {
        return INSTANCE;
    }

    @Override
    public void execute(Runnable r) {
        // Background work goes to TaskScheduler with selector 1.
        TaskScheduler.post(1, r);
    }

    @Override
    public void post(Runnable r) {
        // Runs the task at once when already on the main thread, and otherwise hands it to
        // TaskScheduler with selector 2.
        Looper mainLooper = Looper.getMainLooper();
        if (Thread.currentThread() == mainLooper.getThread()) {
            r.run();
        } else {
            TaskScheduler.post(2, r);
        }
    }

    /**
     * @param chatId chatId
     * @param appUid appUid
     * @return label text
     */
    public String getSignatureText(String chatId, String appUid) {
        ensureInitialized();
        // Cleared first so that a label from an earlier chat or user cannot leak into this result.
        lastLabelData = null;
        LabelRequest request = new LabelRequest(new LabelReqBean(chatId));
        TaskDispatcher.getInstance().submit(request, result -> {
            // Only results flagged fromCache with source 1 are read; every other delivery is
            // ignored.
            if (result.fromCache && result.source == 1) {
                lastLabelData = ((LabelRspBean) result.value).getSignature(appUid);
            }
        }, this);
        return null != lastLabelData ? lastLabelData.signature : "";
    }

    /**
     * 20s内，直接取用不重新更新
     *
     * @param chatId   chatId
     * @param update   是否强制更新。如果不强制，则20s内不重复请求
     * @param listener 更新成功的回调
     */
    public void fetchLabels(String chatId, boolean update, ResultListener<LabelRspBean> listener) {
        ensureInitialized();
        // A chat with no entry counts as last fetched at time 0, so its first call passes the
        // check once the device has been up for 20 s.
        long lastTime = lastFetchTimes.containsKey(chatId) ? lastFetchTimes.get(chatId) : 0;
        long now = SystemClock.elapsedRealtime();
        // Example: a last fetch at 100000 ms and now at 115000 ms gives a 15000 ms gap, so nothing
        // is sent unless update is true; at 120000 ms the gap reaches 20000 and a request goes
        // out.
        if ((now - lastTime) >= 20000 || update) {
            // The time is stored before the request runs, so a failed fetch still holds back
            // further unforced calls for 20 s.
            lastFetchTimes.put(chatId, now);
            TaskDispatcher.getInstance().<LabelReqBean, LabelRspBean, LabelRequest>submit(new LabelRequest(new LabelReqBean(chatId), false), result -> {
                // The listener only sees cached results with source 2 or 4, and a null listener is
                // skipped.
                if (result.fromCache && (result.source == 2 || result.source == 4)) {
                    if (listener != null) {
                        listener.onResult(result);
                    }
                }
            }, this);
        }
    }

    @Override
    public LabelRspBean fetch(LabelRequest req, LabelRspBean old) {
        AtomicReference<LabelRspBean> bean = new AtomicReference<>();
        CountDownLatch countDownLatch = new CountDownLatch(1);
        RequestParams params = new RequestParams();
        params.put("chat_id", req.getValue().chat_id);
        // Sends the check_time of the previously cached bean, or "0" when nothing is cached yet.
        params.put("check_time", old == null ? "0" : "" + old.check_time);
        BaseRequest.Builder builder = new BaseRequest.Builder();
        builder.setMethod(1);
        builder.setUrl(UrlProvider.apiUrl("/v1/chat/getusersignature"));
        builder.setParams(params);
        builder.setExtras(null);
        builder.setType(2);
        builder.setCallback(new RequestMonitor() {
            @Override
            public void onSuccess(String response, int code, Map<String, Object> extra) {
                try {
                    LabelRspBean json = JSON.parseObject(response, LabelRspBean.class);
                    LabelRspBean labelRspBean = mergeSignatures(json, old);
                    // If parsing throws, bean stays null and fetch returns null.
                    bean.set(labelRspBean);
                } catch (JSONException e) {
                }
                countDownLatch.countDown();
            }

            @Override
            public void onError(int errcode, Exception e, Map<String, Object> extra) {
                countDownLatch.countDown();
            }
        });
        BaseRequest req2 = builder.build();
        req2.execute();
        try {
            // Blocks the calling thread until onSuccess or onError counts down; if interrupted,
            // whatever bean holds is returned, possibly null.
            countDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return bean.get();
    }

    /**
     * When both beans exist, the older one is changed in place: each new entry with a nonzero
     * modify_signature_time replaces or adds its app_uid, and signatures is rebuilt from the map.
     * Example: older {a, b} and newer {a time 5, c time 0} give {a from newer, b}. An empty newer
     * map returns older untouched, and if both are null the result is null.
     */
    private LabelRspBean mergeSignatures(LabelRspBean newer, LabelRspBean older) {
        if (newer != null && older != null) {
            Map<String, LabelRspBean.LabelData> toMergeMap = newer.signatureMap;
            if (!toMergeMap.isEmpty()) {
                Iterator<Map.Entry<String, LabelRspBean.LabelData>> iterator = toMergeMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, LabelRspBean.LabelData> next = iterator.next();
                    if (next.getValue().modify_signature_time != 0) {
                        older.signatureMap.put(next.getKey(), next.getValue());
                    }
                }
                older.signatures.clear();
                older.signatures.addAll(older.signatureMap.values());
                return older;
            }
            return older;
        } else if (older != null) {
            return older;
        } else {
            return newer;
        }
    }

}

/*
 * Runs one two-probe reachability check: start schedules a health-check URL at once and a second
 * URL one second later, DetectTask and ProbeTask run each probe, and results return through
 * addResult. When both are in, evaluate classifies the network and reports it through a weakly
 * held callback. A detector is single-use, since its result list only grows.
 */
package app.network.manager;

import com.elverix.aajachat.chat.network.UrlProvider;
import android.os.SystemClock;
import android.util.Log;

import app.network.manager.connection.DefaultNetwork;
import app.network.manager.connection.Network;
import lib.shared.base.util.thread.scheduler.TaskScheduler;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

public class NetworkDetector {

    private final List<DetectResult> results = new ArrayList<>();
    private final int type;
    /**
     * Held weakly, so the detector never keeps its callback alive; every call re-reads get() and
     * skips the call if the callback is gone.
     */
    private WeakReference<DetectCallback> callbackRef;

    public NetworkDetector(int type) {
        this.type = type;
    }

    final void notifyStart(String url) {
        if (callbackRef != null && callbackRef.get() != null) {
            callbackRef.get().onDetectStart(url);
        }
    }

    /**
     * Counters run downward: each failed probe decrements successCount and each probe under 500 ms
     * decrements fastCount, so -count means every probe matched. Example: codes -1 and -1 taking
     * 120 and 80 ms while NetworkHelper reports disconnected give onNoNetwork; if one took 3100 ms
     * the result is onLowNetwork; any 200 or 204 gives onNormalNetwork.
     */
    private void evaluate() {
        int count = results.size();

        if (count == 2) {
            int successCount = 0;
            int fastCount = 0;
            for (DetectResult x : results) {
                if (x.code == HttpURLConnection.HTTP_NO_CONTENT || x.code == HttpURLConnection.HTTP_OK) {
                    // success
                } else {
                    successCount--;
                }

                if (x.endTime - x.startTime < 500) {
                    fastCount --;
                }
            }
            if (successCount == -count) {
                if (fastCount == -count && !NetworkHelper.getInstance().isConnected()) {
                    if (callbackRef != null && callbackRef.get() != null) {
                        callbackRef.get().onNoNetwork();
                    }
                } else {
                    if (callbackRef != null && callbackRef.get() != null) {
                        callbackRef.get().onLowNetwork();
                    }
                }
            } else {
                if (callbackRef != null && callbackRef.get() != null) {
                    callbackRef.get().onNormalNetwork();
                }
            }

        }
    }

    public int getType() {
        return type;
    }

    /**
     * Uses elapsedRealtime so durations ignore wall-clock changes; any Throwable becomes code -1,
     * and the connection is disconnected in finally whenever one was opened.
     */
    static DetectResult probeUrl(String url) {
        long startTs = SystemClock.elapsedRealtime();
        Log.d("OfflineDetector", "detectNetwork start , startTs = " + startTs);
        int code = -1;
        Network.Connection2 connection = null;
        try {
            Network network = new DefaultNetwork();
            network.setTimeouts(3000, 2000);
            connection = network.connect(url);
            code = connection.getResponseCode();
        } catch (Throwable e) {
            e.printStackTrace();
            Log.e("OfflineDetector", "exception" + e.toString());
            code = -1;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        long endTs = SystemClock.elapsedRealtime();
        Log.i("OfflineDetector", "check result code = " + code + ", time = " + (endTs - startTs));
        return new DetectResult(startTs, endTs, code);
    }

    /**
     * True until exactly two results have arrived; NetworkHelper uses it to refuse a new detection
     * while one is in flight.
     */
    public boolean isIncomplete() {
        return results == null || results.size() != 2;
    }

    public void start() {
        scheduleProbe(UrlProvider.gatewayUrl("https://health.example/clienthealthcheck"), 0);
        scheduleProbe(UrlProvider.gatewayUrl("http://www.google.com/generate_204"), 1000);
    }

    public void setCallback(DetectCallback callback) {
        if (callback == null) {
            callbackRef = null;
        }
        callbackRef = new WeakReference<>(callback);
    }

    /**
     * Posted with the same scheduler id that ProbeTask later uses for NotifyStart and
     * NotifyResult.
     */
    private void scheduleProbe(String url, long delay) {
        TaskScheduler.postDelayed(2, new DetectTask(this, url), delay);
    }

    /**
     * Results are appended even when the callback is gone; evaluation fires only when the size
     * reaches exactly two, so once per detector.
     */
    void addResult(String url, DetectResult result) {
        results.add(result);
        if (result != null && callbackRef != null && callbackRef.get() != null) {
            callbackRef.get().onDetectEnd(url, result);
        }
        if (results.size() == 2) {
            evaluate();
        }
    }

    /**
     * Times are elapsedRealtime milliseconds taken in probeUrl.
     */
    public static class DetectResult {
        long startTime;
        long endTime;
        /**
         * -1 if the request failed
         */
        int code;

        public DetectResult(long startTs, long endTs, int code) {
            this.startTime = startTs;
            this.endTime = endTs;
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        public long getEndTime() {
            return endTime;
        }

        public long getStartTime() {
            return startTime;
        }

        public long getDuration() {
            return endTime - startTime;
        }

        /**
         * Same 204-or-200 rule that evaluate applies.
         */
        public boolean isSuccess() {
            return code == HttpURLConnection.HTTP_NO_CONTENT || code == HttpURLConnection.HTTP_OK;
        }
    }

    public interface DetectCallback {
        void onDetectStart(String url);

        void onDetectEnd(String url, DetectResult result);

        void onNoNetwork();

        void onLowNetwork();

        void onNormalNetwork();
    }
}

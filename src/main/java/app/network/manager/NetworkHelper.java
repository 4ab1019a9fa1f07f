/*
 * Singleton that turns connectivity events from NetworkStateTracker into debounced connect,
 * disconnect and type-change callbacks, and runs NetworkDetector checks whose outcomes set
 * availability and notify health and connection listeners. Tracker events only write the pending
 * fields and post notifyRunnable 1.5 s later on a private HandlerThread; listener changes,
 * detection requests and retries are posted there too, and detector callbacks hop back onto it.
 * init must run before anything relies on the context.
 */
package app.network.manager;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import app.log2.LogFacade;
import com.elverix.aajachat.chat.network.UrlProvider;
import com.elverix.util.utils.network.NetworkUtils;

import java.net.HttpURLConnection;

public class NetworkHelper {

    private static final String LOG_TAG = "VMNetworkHelper";
    /**
     * Detections are refused within 5 s of the last start or the last finish.
     */
    private static final long MINIMAL_DETECT_INTERVAL = 5000L;
    private static final long RETRY_INTERVAL = 60000L;

    /**
     * connected is what listeners have been told; pendingConnected is the latest tracker state,
     * copied over only when notifyRunnable runs.
     */
    private volatile boolean connected = true;
    private volatile boolean pendingConnected = true;

    /**
     * Written only from detection results; isNetworkAvailable also requires connected.
     */
    private volatile boolean available;
    // 1 idle, 2 checking, 3 health check passed, 4 detection failed
    private volatile int detectState = 1;
    /**
     * Same committed/pending split as connected, applied to the network type.
     */
    private volatile int networkType = 6;
    private volatile int pendingNetworkType = 6;

    /**
     * Set by the first tracker callback, which seeds the committed state directly without
     * notifying anyone.
     */
    private volatile boolean initialized;

    private Context context;
    private DetectScheduler scheduler = new DetectScheduler();

    /**
     * Strong references: a listener stays registered until removeConnectionListener runs.
     */
    private ListenerHolder<NetworkCallback> connectionListeners = new ListenerHolder<>(false);

    private ListenerHolder<HealthListener> healthListeners = new ListenerHolder<>(false);

    private Handler handler;

    /**
     * Dispatches only real changes. Example: a loss at 0 s sets pending false, a type event at 0.8
     * s sets it true and moves the post to 2.3 s, and by then connected equals pending, so neither
     * onDisconnected nor onConnected fires; a differing type is still reported, after any
     * connection callback.
     */
    private Runnable notifyRunnable = new Runnable() {
        @Override
        public void run() {
            if (connected != pendingConnected) {
                connected = pendingConnected;
                if (connected) {
                    connectionListeners.notifyListeners(new ListenerHolder.Notifier<NetworkCallback>() {
                        @Override
                        public void onNotify(NetworkCallback l) {
                            LogFacade.logInfo(LOG_TAG, "onConnected");
                            l.onConnected();
                        }
                    });
                } else {
                    connectionListeners.notifyListeners(new ListenerHolder.Notifier<NetworkCallback>() {
                        @Override
                        public void onNotify(NetworkCallback l) {
                            LogFacade.logError(LOG_TAG, "onDisconnected");
                            l.onDisconnected();
                        }
                    });
                }
            }
            if (networkType != pendingNetworkType) {
                networkType = pendingNetworkType;
                connectionListeners.notifyListeners(new ListenerHolder.Notifier<NetworkCallback>() {
                    @Override
                    public void onNotify(NetworkCallback l) {
                        LogFacade.logWarn(LOG_TAG, "onChanged, mCurNetworkType = " + networkType);
                        l.onTypeChanged(networkType);
                    }
                });
            }
        }
    };

    /**
     * Before initialization the first event only sets state; after it, each event updates the
     * pending values and restarts the 1.5 s debounce.
     */
    private NetworkMonitor.ConnectionListener networkCallback = new NetworkMonitor.ConnectionListener() {
        @Override
        public void onNetworkTypeChanged(int type) {
            if (initialized) {
                pendingConnected = true;
                pendingNetworkType = type;
                rescheduleDispatch();
            } else {
                connected = true;
                pendingConnected = true;
                networkType = type;
                pendingNetworkType = type;
                initialized = true;
            }
        }

        @Override
        public void onNetworkLost() {
            if (initialized) {
                pendingConnected = false;
                rescheduleDispatch();

                triggerDetect();
            } else {
                connected = false;
                pendingConnected = false;
                initialized = true;
            }
        }
    };
    private DetectListener detectListener;

    private NetworkHelper() {
        HandlerThread thread = new HandlerThread(LOG_TAG);
        thread.start();
        handler = new Handler(thread.getLooper());
    }


    /**
     * Runs only if NetworkUtils reports the context connected at call time; the type-4 detection
     * is posted one second later and still passes through tryDetect's throttle.
     */
    private void triggerDetect() {
        if (NetworkUtils.isConnected(context)) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scheduler.tryDetect(4);
                }
            }, 1000);
        }
    }

    /**
     * Remove-then-post is the debounce: every event pushes dispatch to 1.5 s after the latest one.
     */
    private void rescheduleDispatch() {
        handler.removeCallbacks(notifyRunnable);
        handler.postDelayed(notifyRunnable, 1500);
    }

    public static NetworkHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The listener is attached before register, so the tracker already has it when registration
     * starts.
     */
    public void init(Context context) {
        this.context = context;
        NetworkStateTracker.getInstance().addListener(networkCallback);
        NetworkStateTracker.getInstance().register(context);
    }

    /**
     * Null is ignored; the removal is posted to the handler, so it runs after any dispatch already
     * queued there.
     */
    public void removeConnectionListener(final NetworkCallback listener) {
        if (listener == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                connectionListeners.removeListener(listener);
            }
        });
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * Posted like removal, so adds and removes apply in call order relative to each other and to
     * dispatches.
     */
    public void addConnectionListener(final NetworkCallback listener) {
        if (listener == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                connectionListeners.addListener(listener);
            }
        });
    }

    public boolean isNetworkAvailable() {
        return isConnected() && available;
    }

    /**
     * force only picks type 1 over 2; the 5 s throttle and the in-flight check still apply, and
     * the type reaches DetectListener through the detector.
     */
    public void requestDetect(boolean force) {
        final int type = force ? 1 : 2;
        handler.post(new Runnable() {
            @Override
            public void run() {
                scheduler.tryDetect(type);
            }
        });
    }

    public void setDetectListener(DetectListener listener) {
        this.detectListener = listener;
    }

    public void setBackgroundChecker(BackgroundChecker checker) {
        this.backgroundChecker = checker;
    }

    /**
     * Empty defaults let subclasses override only the callbacks they need.
     */
    public abstract static class NetworkCallback {
        public void onBadNetwork() {
        }

        public void onTypeChanged(int type) {
        }

        public void onConnected() {
        }

        public void onDisconnected() {
        }
    }

    public interface HealthListener {
        void onHealthChanged(boolean healthy);
    }

    public interface DetectListener {
        void onDetectStart(String url, int type);

        void onDetectEnd(String url, NetworkDetector.DetectResult result, int type);
    }

    /**
     * tryDetect and these fields are used from the handler thread; detectCallback is invoked from
     * the detector's scheduler tasks, so it posts its state changes back to the handler.
     */
    private class DetectScheduler {
        NetworkDetector detector;
        long lastStartTime;
        long lastDetectTime;

        /**
         * Periodic re-detection queued by onDetectFinished; type 3 is the one tryDetect skips
         * while in the background.
         */
        Runnable retryRunnable = new Runnable() {
            @Override
            public void run() {
                tryDetect(3);
            }
        };

        /**
         * The three outcomes map to onDetectFinished(connected, available): no network is (false,
         * false), low is (false, true), normal is (true, true).
         */
        private NetworkDetector.DetectCallback detectCallback = new NetworkDetector.DetectCallback() {
            @Override
            public void onNoNetwork() {
                onDetectFinished(false, false);
                Log.d(LOG_TAG, "detect - no network");
            }

            @Override
            public void onLowNetwork() {
                onDetectFinished(false, true);
                Log.d(LOG_TAG, "detect - low network");
            }

            @Override
            public void onNormalNetwork() {
                onDetectFinished(true, true);
                Log.d(LOG_TAG, "detect - normal network");
            }

            @Override
            public void onDetectStart(String url) {
                Log.d(LOG_TAG, "onDetectStart, url=" + url);
                if (NetworkHelper.this.detectListener != null) {
                    NetworkHelper.this.detectListener.onDetectStart(url, detector.getType());
                }
            }

            @Override
            public void onDetectEnd(String url, NetworkDetector.DetectResult result) {
                // Codes 200 to 299 are logged as info; anything else, including -1, as an error.
                if ((result.getCode() >= HttpURLConnection.HTTP_OK) & (result.getCode() <= 299)) {
                    LogFacade.logInfo(LOG_TAG, "Check Network DetectEnd, url = " + url + ", code = " + result.getCode() + " , time = " + result.getDuration());
                } else {
                    LogFacade.logError(LOG_TAG, "Check Network DetectEnd, url = " + url + ", code = " + result.getCode() + " , time = " + result.getDuration());
                }
                if (NetworkHelper.this.detectListener != null) {
                    NetworkHelper.this.detectListener.onDetectEnd(url, result, detector.getType());
                }
                // A successful health-check probe reports healthy at once if this detection is
                // still checking (state 2 becomes 3); clearing afterwards makes each health
                // listener registration one-shot, and onDetectFinished does not report again
                // because the state is no longer 2.
                if (TextUtils.equals(url, UrlProvider.gatewayUrl("https://health.example/clienthealthcheck")) && result.isSuccess()) {
                    NetworkHelper.this.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (detectState == 2) {
                                detectState = 3;
                                healthListeners.notifyListeners(new ListenerHolder.Notifier<HealthListener>() {
                                    @Override
                                    public void onNotify(HealthListener l) {
                                        l.onHealthChanged(true);
                                    }
                                });
                                healthListeners.clear();
                            }
                        }
                    });
                }
            }
        };


        private void tryDetect(int type) {
            Log.d(LOG_TAG, "trigger detect, type=" + type);

            // Measured from both the last start and the last finish. Example: a detection started
            // at 0 s and finished at 3.2 s; a request at 7 s is refused (3.8 s since the finish),
            // one at 8.3 s is accepted.
            if (System.currentTimeMillis() - lastDetectTime < MINIMAL_DETECT_INTERVAL ||
                    System.currentTimeMillis() - lastStartTime < MINIMAL_DETECT_INTERVAL) {
                Log.d(LOG_TAG, "detect rejected, too frequent");
                return;
            }

            // the periodic re-detection (type 3) is skipped while in the background
            if (type == 3 && backgroundChecker != null &&
                    !backgroundChecker.isForeground()) {
                Log.d(LOG_TAG, "detect rejected, device background");
                return;
            }

            // A detector with fewer than two results is still running, so the request is dropped
            // rather than queued.
            if (detector == null || !detector.isIncomplete()) {
                Log.d(LOG_TAG, "detect start");

                detectState = 2;
                lastStartTime = System.currentTimeMillis();

                // Each detection gets a fresh detector, since a detector's result list is never
                // reset.
                detector = new NetworkDetector(type);
                detector.setCallback(detectCallback);
                detector.start();

            } else {
                Log.d(LOG_TAG, "detect rejected, detecting");
            }
        }

        /**
         * Runs on the handler: records the finish time for the throttle and stores availability,
         * leaving connected and pendingConnected untouched. Health listeners get false only if the
         * health probe has not already reported; connection listeners get onConnected for a normal
         * result, onBadNetwork for a low one and nothing for no network.
         */
        private void onDetectFinished(final boolean connected, final boolean available) {
            NetworkHelper.this.handler.post(new Runnable() {
                @Override
                public void run() {
                    lastDetectTime = System.currentTimeMillis();

                    NetworkHelper.this.available = available;

                    if (detectState == 2) {
                        detectState = 4;
                        healthListeners.notifyListeners(new ListenerHolder.Notifier<HealthListener>() {
                            @Override
                            public void onNotify(HealthListener l) {
                                l.onHealthChanged(false);
                            }
                        });
                        healthListeners.clear();
                    }

                    if (connected) {
                        NetworkHelper.this.connectionListeners.notifyListeners(new ListenerHolder.Notifier<NetworkCallback>() {
                            @Override
                            public void onNotify(NetworkCallback l) {
                                LogFacade.logWarn(LOG_TAG, "onConnected");
                                l.onConnected();
                            }
                        });
                    } else if (available) {
                        NetworkHelper.this.connectionListeners.notifyListeners(new ListenerHolder.Notifier<NetworkCallback>() {
                            @Override
                            public void onNotify(NetworkCallback l) {
                                LogFacade.logWarn(LOG_TAG, "onBadNetwork");
                                l.onBadNetwork();
                            }
                        });
                    }

                    // Remove-then-post keeps at most one retry pending; no retry is queued before
                    // the first tracker event.
                    if (initialized) {
                        handler.removeCallbacks(retryRunnable);
                        handler.postDelayed(retryRunnable, RETRY_INTERVAL);
                    }

                    Log.d(LOG_TAG, "detect end");
                }
            });
        }
    }

    public interface BackgroundChecker {
        boolean isForeground();
    }

    /**
     * Holder idiom: the instance, with its HandlerThread, is created on the first getInstance
     * call, and class initialization makes that thread-safe.
     */
    private static class InstanceHolder {
        private static final NetworkHelper INSTANCE = new NetworkHelper();
    }

    private BackgroundChecker backgroundChecker;

    /** The active network as seen with the context given to init; null before init. */
    public static android.net.NetworkInfo getActiveNetworkInfo() {
        Context appContext = getInstance().context;
        return appContext == null ? null : NetworkUtils.getNetworkInfo(appContext);
    }

    /**
     * Thin static delegate to NetworkUtils.
     */
    public static boolean isConnected(android.net.NetworkInfo info) {
        return NetworkUtils.isConnected(info);
    }

    public static int getNetworkType(android.net.NetworkInfo info) {
        return NetworkUtils.getNetworkType(info);
    }

    public static String getNetworkName(int type) {
        return NetworkUtils.typeName(type);
    }
}

/*
 * Keeps one process-wide cached view of connectivity, made of a connected flag and a network type
 * code, and tells ConnectionListener objects when it changes. A lazily created singleton owns a
 * dedicated HandlerThread. Receiver registration, listener addition and every state refresh are
 * posted to that thread's Handler, so they run one at a time in the order they were posted.
 * register must be called once with a Context before state can be read from the system: it
 * subscribes to connectivity broadcasts and queues a refresh that always notifies. Each broadcast
 * queues a refresh that notifies, while isConnected returns the cached flag and queues a throttled
 * refresh.
 */
package app.network.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import com.elverix.util.utils.network.NetworkUtils;

class NetworkStateTracker {

  /**
   * Set by register and read on the handler thread by update.
   */
  private Context context;
  /**
   * Reported as true until the first refresh has run.
   */
  private boolean connected = true;
  /**
   * Starting type code; the first refresh that reads a different code notifies listeners even when
   * it was called without notification.
   */
  private int networkType = 6;
  private ListenerHolder<NetworkMonitor.ConnectionListener> listeners =
      new ListenerHolder<>(false);

  private Handler handler;
  /**
   * Milliseconds of the last throttled refresh; starting at 0 makes the first requestRefresh
   * always run.
   */
  private long lastCheckTime = 0;

  /**
   * volatile lets the double-checked locking in getInstance hand other threads a fully constructed
   * instance.
   */
  private static volatile NetworkStateTracker instance;

  /**
   * Registered on the handler thread by register; each connectivity broadcast queues a refresh
   * that notifies.
   */
  private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
        updateAndNotify();
      }
    }
  };

  /**
   * Only getInstance calls this, so the worker thread starts once per process.
   */
  private NetworkStateTracker() {
    HandlerThread handlerThread = new HandlerThread("VMNetworkMgr");
    handlerThread.start();
    handler = new Handler(handlerThread.getLooper());
  }

  static NetworkStateTracker getInstance() {
    if (instance == null) {
      synchronized (NetworkStateTracker.class) {
        if (instance == null) {
          instance = new NetworkStateTracker();
        }
      }
    }
    return instance;
  }

  /**
   * Makes repeated register calls no-ops that keep the first Context.
   */
  private boolean registered = false;

  void register(final Context context) {
    if (registered) {
      return;
    }
    registered = true;
    this.context = context;
    handler.post(new Runnable() {
      @Override
      public void run() {
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(connectivityReceiver, filter);
      }
    });
    // Queued after the registration post, so the first refresh runs once the receiver is in place.
    updateAndNotify();
  }

  /**
   * Null is ignored. The addition is posted, so it is ordered with refreshes: a listener added
   * before register also receives register's first notification.
   */
  void addListener(final NetworkMonitor.ConnectionListener listener) {
    if (listener == null) {
      return;
    }

    handler.post(new Runnable() {
      @Override
      public void run() {
        listeners.addListener(listener);
      }
    });
  }


  private void updateAndNotify() {
    log("updateAndNotify()");
    handler.post(new Runnable() {
      @Override
      public void run() {
        update(true);
      }
    });
  }

  private void notifyListeners() {
    log("notify(), connected=" + connected + ", type=" + NetworkUtils.typeName(networkType) + "(" + networkType + ")");
    // Type code 1 sends onNetworkLost; any other code sends onNetworkTypeChanged with that code.
    if (networkType == 1) {
      listeners.notifyListeners(new ListenerHolder.Notifier<NetworkMonitor.ConnectionListener>() {
        @Override
        public void onNotify(NetworkMonitor.ConnectionListener listener) {
          listener.onNetworkLost();
        }
      });
    } else {
      listeners.notifyListeners(new ListenerHolder.Notifier<NetworkMonitor.ConnectionListener>() {
        @Override
        public void onNotify(NetworkMonitor.ConnectionListener listener) {
          listener.onNetworkTypeChanged(networkType);
        }
      });
    }
  }

  /**
   * Throttles to one refresh per 3000 ms: checks at 0, 1000 and 3500 ms refresh at 0 and 3500. It
   * passes false, so listeners hear only of a type change.
   */
  private void requestRefresh() {
    handler.post(new Runnable() {
      @Override
      public void run() {
        long cTime = System.currentTimeMillis();
        if (cTime > lastCheckTime + 3000) {
          update(false);
          lastCheckTime = cTime;
        }
      }
    });
  }

  boolean isConnected() {
    requestRefresh();
    // Returns the value from before the queued refresh runs.
    return connected;
  }

  private void update(boolean needNotify) {
    try {
      NetworkInfo network = NetworkUtils.getNetworkInfo(context);
      connected = NetworkUtils.isConnected(network);
      Log.d("VMNetWork", "_update:" + connected);

      int type = NetworkUtils.getNetworkType(network);
      if (type != networkType) {
        networkType = type;
        needNotify = true;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    if (needNotify) {
      notifyListeners();
    }
  }

  private static void log(String tag) {
    NetworkUtils.log(tag);
  }
}

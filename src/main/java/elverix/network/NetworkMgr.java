/*
 * Keeps a cached connected flag and network type, refreshed from NetworkHelper on a handler thread
 * named VMNetworkMgr. Each getter posts a refresh and returns the cached value at once, so a
 * change only shows up on a later call. Refreshes less than three seconds apart are skipped. Until
 * the first refresh completes, the values are connected and type 6.
 */
package elverix.network;

import android.net.NetworkInfo;
import android.os.Handler;

import elverix.thread.ThreadHelper;
import elverix.thread.TimedRunnable;
import app.network.manager.NetworkHelper;

/**
 * 检查并记录当前网络环境，外部接口见{@linkplain NetworkUtils}
 * 不使用监听的方式，手动记录当前环境
 */
class NetworkMgr {
    private static volatile NetworkMgr instance = null;
    private Handler handler;
    private boolean connected;
    private int networkType;
    private long lastCheckTime = 0;

    NetworkMgr() {
        handler = ThreadHelper.createHandler("VMNetworkMgr");
        connected = true;
        networkType = 6;
    }

    // 距上次检查超过3秒才重新读取网络状态
    private void refreshIfStale() {
        long now = System.currentTimeMillis();
        // With lastCheckTime at 10000, a post running at 12000 does nothing and one at 13001
        // refreshes; the first post always refreshes because lastCheckTime starts at 0.
        if(now > lastCheckTime+ 3000L){
            refresh();
            lastCheckTime = now;
        }
    }

    private void refresh() {
        try {
            NetworkInfo networkInfo = NetworkHelper.getActiveNetworkInfo();
            connected = NetworkHelper.isConnected(networkInfo);
            int newType = NetworkHelper.getNetworkType(networkInfo);
            if (newType != networkType) {
                this.networkType = newType;
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    static NetworkMgr getInstance() {
        if (instance == null) {
            synchronized (NetworkMgr.class) {
                if (instance == null) {
                    instance = new NetworkMgr();
                }
            }
        }
        return instance;
    }

    // 在后台线程异步刷新，调用方拿到的是上一次记录的值
    private void scheduleRefresh() {
        handler.post(TimedRunnable.create("VMNetworkMgr.trigger", this::refreshIfStale));
    }

    int getType() {
        scheduleRefresh();
        return networkType;
    }

    boolean isConnectedFlag() {
        scheduleRefresh();
        return connected;
    }
}

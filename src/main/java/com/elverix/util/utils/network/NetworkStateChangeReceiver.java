/*
 * Listens for connectivity-change broadcasts and refreshes the network snapshot shared through
 * NetworkUtils. register attaches a single lazily created receiver to the connectivity action. On
 * each matching broadcast, onReceive builds a new NetworkCache, clears the current cache before
 * the work starts, and fills the snapshot in a background task from NetworkUtils queries. It
 * installs the snapshot when the task finishes.
 */
package com.elverix.util.utils.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import app.thread.task.ThreadTask;

public class NetworkStateChangeReceiver extends BroadcastReceiver {

    private static NetworkStateChangeReceiver instance;

    /**
     * 注册
     *
     * @param context
     */
    public static void register(Context context) {
        // A null context is ignored, and any exception from registration is only printed, so
        // register never throws.
        if (context == null) {
            return;
        }
        try {
            IntentFilter filter = new IntentFilter(
                    ConnectivityManager.CONNECTIVITY_ACTION);
            context.registerReceiver(getInstance(), filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        // Null arguments are ignored; only the connectivity action is handled.
        if (context == null || intent == null) {
            return;
        }
        String action = intent.getAction();
        if ((action != null) && ConnectivityManager.CONNECTIVITY_ACTION.equals(action)){
            final NetworkUtils.NetworkCache cache = new NetworkUtils.NetworkCache();
            ThreadTask.TaskBuilder taskBuilder = ThreadTask.fromRunnableBuilder(new Runnable() {
                @Override
                public void run() {
                    // The cache was cleared beforehand, so each of these NetworkUtils calls
                    // computes from the live system state rather than returning the previous
                    // snapshot's field.
                    cache.networkInfo = NetworkUtils.findActiveNetworkInfo(context);
                    cache.connected = NetworkUtils.isConnected(context);
                    cache.type = NetworkUtils.getNetworkType(context);
                    cache.mobile = NetworkUtils.isMobileNetwork(context);
                    cache.wifi = NetworkUtils.isWifi(context);
                    cache.networkKind = NetworkUtils.getNetworkKind(context);
                }
            });
            taskBuilder.setPreExecute(new Runnable() {
                @Override
                public void run() {
                    // Runs before the task body so the queries above bypass the stale snapshot.
                    NetworkUtils.setCache(null);
                }
            });
            taskBuilder.setPostExecute(new Runnable() {
                @Override
                public void run() {
                    // Publishes the filled snapshot; from here on the cached getters in
                    // NetworkUtils answer from it.
                    NetworkUtils.setCache(cache);
                }
            });
            taskBuilder.build().execute();
        }
    }



    /**
     * Created on first use and reused afterwards, so every registration passes the same receiver
     * object.
     */
    private static NetworkStateChangeReceiver getInstance() {
        if (instance == null) {
            instance = new NetworkStateChangeReceiver();
        }
        return instance;
    }


}

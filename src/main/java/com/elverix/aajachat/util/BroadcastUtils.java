/*
 * Wraps LocalBroadcastManager on the application context so broadcasts stay inside this app's
 * process and callers need no Context of their own.
 */
package com.elverix.aajachat.util;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.elverix.aajachat.base.AajaChatApplication;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class BroadcastUtils {

    /**
     * 发送本地广播
     */
    public static void sendBroadcast(String action) {
        sendBroadcast(new Intent(action));
    }

    /**
     * 发送本地广播
     */
    public static void sendBroadcast(Intent intent) {
        LocalBroadcastManager.getInstance(
                AajaChatApplication.getAppContext()
        ).sendBroadcast(intent);
    }

    /**
     * 注册本地广播
     */
    public static void registerReceiver(String action, BroadcastReceiver receiver) {
        // An empty action or a null receiver is ignored; otherwise the receiver listens for
        // exactly this one action.
        if (TextUtils.isEmpty(action) || receiver == null) {
            return;
        }

        IntentFilter intentFilter = new IntentFilter(action);
        LocalBroadcastManager.getInstance(
                AajaChatApplication.getAppContext()
        ).registerReceiver(receiver, intentFilter);
    }

    /**
     * 注销广播
     */
    public static void unregisterReceiver(BroadcastReceiver receiver) {
        // A null receiver is ignored; unregistering removes the receiver from every action it was
        // registered for.
        if(receiver == null) return;
        LocalBroadcastManager.getInstance(
                AajaChatApplication.getAppContext()
        ).unregisterReceiver(receiver);
    }
}

/*
 * Relays screen on and off broadcasts to a static list of ScreenListener callbacks.
 * registerScreenReceiver registers a new receiver instance with the given context, and every
 * instance notifies the same list.
 */
package com.elverix.aajachat.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统广播监听
 */
public class SystemBroadcastReceiver extends BroadcastReceiver {

    private static List<ScreenListener> listeners = new ArrayList<>();


    public static void registerScreenReceiver(Context context) {
        if (context == null) {
            return;
        }

        IntentFilter screenFilter = new IntentFilter();
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenFilter.addAction(Intent.ACTION_SCREEN_ON);
        SystemBroadcastReceiver receiver = new SystemBroadcastReceiver();
        // Each call registers another instance, so calling this twice delivers every screen event
        // to the listeners twice.
        context.registerReceiver(receiver, screenFilter);
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        for (ScreenListener listener : listeners) {
            listener.onScreenAction(intent.getAction());
        }
    }

    /**
     * 添加ScreenListener监听
     */
    public static void addScreenListener(ScreenListener listener) {
        if (listener != null) {
            // Null listeners, and listeners already in the list by equals, are ignored.
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public interface ScreenListener {

        void onScreenAction(String action);


    }
}

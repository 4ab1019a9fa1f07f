/*
 * Keeps the aaja value as an int in shared preferences under "aaja_value", defaulting to 0, and
 * sends a local "aaja_change" broadcast after every write.
 */
package com.elverix.aajachat.common.user;

import android.content.Intent;

import app.prefs.SpUtil;

import com.elverix.aajachat.base.AajaChatApplication;

class AajaValueStore {

    /**
     * This is a read-modify-write with no lower bound: a value of 3 minus a price of 5 stores -2,
     * and the change broadcast still fires.
     */
    static void deduct(int price) {
        setValue(getValue() - price);
    }

    static int getValue() {
        return SpUtil.getInt(AajaChatApplication.getAppContext(), "aaja_value", 0);
    }

    static void setValue(int value) {
        SpUtil.putInt(AajaChatApplication.getAppContext(), "aaja_value", value);
        notifyChange();
    }

    static void addValue(int value) {
        setValue(getValue() + value);
    }

    private static void notifyChange() {
        Intent intent = new Intent("com.elverix.aajachat.aaja_change");
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(AajaChatApplication.getAppContext()).sendBroadcast(intent);
    }
}

/*
 * Small input helpers: a blank-text check and a persisted last publish index.
 */
package com.elverix.aajachat.chat.util;

import android.text.TextUtils;

import app.prefs.SpUtil;

import com.elverix.aajachat.base.AajaChatApplication;

public class ChatInputUtils {

    public static boolean isBlank(String strText) {
        // Only spaces and newlines are ignored, so "  \n" is blank while a tab is not.
        String text = strText;
        text = text.replace(" ", "");
        text = text.replace("\n", "");

        return TextUtils.isEmpty(text);
    }

    public static void setLastPublishIndex(int index) {
        SpUtil.putInt(AajaChatApplication.getAppContext(), "publish_media_last_index", index);
    }

    public static int getLastPublishIndex() {
        // Defaults to 1 when nothing is stored.
        return SpUtil.getInt(AajaChatApplication.getAppContext(), "publish_media_last_index", 1);
    }
}

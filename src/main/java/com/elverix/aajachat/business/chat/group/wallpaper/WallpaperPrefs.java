/*
 * Stores the chosen wallpaper value in shared preferences under "wallpaper_value" and decides
 * whether a value counts as a custom wallpaper. The value is either a hex colour or an image path
 * or URI.
 */
package com.elverix.aajachat.business.chat.group.wallpaper;

import android.text.TextUtils;

import app.prefs.SpUtil;

import com.elverix.aajachat.base.AajaChatApplication;

public class WallpaperPrefs {
    /**
     * Held only in a static field and never persisted. When true, isCustomWallpaper returns true
     * for every value, null included.
     */
    private static boolean alwaysAllow = false;

    public static String getWallpaperValue() {
        return SpUtil.getString(AajaChatApplication.getAppContext(), "wallpaper_value", (String) null);
    }

    public static void saveWallpaperValue(String str) {
        SpUtil.putString(AajaChatApplication.getAppContext(), "wallpaper_value", str);
    }

    // Empty, default and plain white values do not count as a custom wallpaper
    public static boolean isCustomWallpaper(String str) {
        // The check is a case-sensitive substring match. "#FFFFFF" and null return false, while
        // "#CBF0FF" and lowercase "#ffffff" return true.
        return alwaysAllow || !(TextUtils.isEmpty(str) || str.contains("default") || str.contains("#FFFFFF"));
    }

    public static boolean hasCustomWallpaper() {
        return isCustomWallpaper(getWallpaperValue());
    }

    public static void setAlwaysAllow(boolean z) {
        alwaysAllow = z;
    }
}

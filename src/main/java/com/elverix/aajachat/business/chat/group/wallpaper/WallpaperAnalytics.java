/*
 * Sends one fixed analytics event name through EventTracker for each action on the wallpaper
 * screens. The setting view and the preview view call these static methods from their click
 * handlers and from onViewReady.
 */
package com.elverix.aajachat.business.chat.group.wallpaper;

import com.elverix.aajachat.analytics.EventTracker;

public class WallpaperAnalytics {
    public static void trackPureColor() {
        EventTracker.sendEvent("wallpaper_pure");
    }

    public static void trackDone() {
        EventTracker.sendEvent("wallpaper_done");
    }

    public static void trackGallery() {
        EventTracker.sendEvent("wallpaper_gallery");
    }

    public static void trackOfficial() {
        EventTracker.sendEvent("wallpaper_official");
    }

    public static void trackShow() {
        EventTracker.sendEvent("wallpaper_show");
    }

    public static void trackTakePhoto() {
        EventTracker.sendEvent("wallpaper_takephoto");
    }
}

package com.elverix.aajachat.core.notice;

import android.graphics.Bitmap;
import android.view.View;

import com.elverix.aajachat.notification.NotifyManager2;

/**
 * In-app banners over the top activity, shown through the app's float popups.
 */
public class InAppNotice {

    /** A banner with the cover picture; the cover url keys the popup so a repeat reuses it. */
    public static void showWithCover(String coverUrl, String text, Bitmap cover, View.OnClickListener onClickListener) {
        // The cover is meant to be the square bitmap of UiConfig.COVER_SIZE.
        NotifyManager2.showBanner(coverUrl, text, cover, onClickListener);
    }

    /**
     * This is the same banner with a drawable resource in place of a cover bitmap.
     */
    public static void showWithIcon(String text, int iconRes, View.OnClickListener onClickListener) {
        NotifyManager2.showBannerResource(text, iconRes, onClickListener);
    }
}

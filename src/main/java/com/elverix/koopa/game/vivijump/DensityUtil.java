package com.elverix.koopa.game.vivijump;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * Bitmap helpers of the jump game.
 */
public class DensityUtil {

    /**
     * Draws the drawable into a new bitmap of its intrinsic size times the factor.
     */
    public static Bitmap scaleBitmap(Drawable drawable, float factor) {
        // A missing intrinsic size (-1) counts as 1. The result is at least 1 pixel, since
        // createBitmap rejects 0. For example, 48 times 1.5 gives 72.
        int width = Math.max(1, Math.round(Math.max(1, drawable.getIntrinsicWidth()) * factor));
        int height = Math.max(1, Math.round(Math.max(1, drawable.getIntrinsicHeight()) * factor));
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The drawable keeps these scaled bounds afterwards.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}

/*
 * Produces a blurred image of an activity's window, or null when no capture is available.
 * blurScreen captures the decor view, shrinks it with factor 0.25 in each direction through
 * BitmapUtils.scaleBitmap, blurs that smaller bitmap with RenderScript's intrinsic blur, then
 * scales the result by 4. The blur works on the reduced bitmap, so the fixed radius is applied
 * before enlargement.
 */
package com.elverix.aajachat.common.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.View;

import framework.core.base.util.bitmap.BitmapUtils;

import com.elverix.aajachat.base.AajaChatApplication;

public class BlurUtil {
    private static Bitmap captureScreen(Activity activity) {
        View view = activity.getWindow().getDecorView();
        // Enabling and building the cache makes getDrawingCache render the current decor view; a
        // null cache is passed on to the caller as null.
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bmp = view.getDrawingCache();
        if (bmp == null) return null;
        // The screenshot is taken from the cache before destroyDrawingCache releases it.
        Bitmap screenshot = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight());
        view.destroyDrawingCache();
        return screenshot;
    }

    private static Bitmap blurBitmap(Bitmap bitmap) {
        // The output has the input's size and config; Element.U8_4 expects four 8-bit channels per
        // pixel, as in ARGB_8888.
        Bitmap outBitmap = Bitmap.createBitmap(bitmap);
        RenderScript rs = RenderScript.create(AajaChatApplication.getAppContext());
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation allIn = Allocation.createFromBitmap(rs, bitmap);
        Allocation allOut = Allocation.createFromBitmap(rs, outBitmap);
        // RenderScript's intrinsic blur accepts radii above 0 up to 25.
        blurScript.setRadius(10f);
        blurScript.setInput(allIn);
        blurScript.forEach(allOut);
        allOut.copyTo(outBitmap);
        // Every RenderScript object is destroyed on each call, after copyTo has written the result
        // into outBitmap.
        allIn.destroy();
        allOut.destroy();
        blurScript.destroy();
        rs.destroy();
        return outBitmap;
    }

    public static Bitmap blurScreen(Activity activity) {
        Bitmap originBitmap = captureScreen(activity);
        if (originBitmap == null) return null;
        Bitmap scaledBitmap = BitmapUtils.scaleBitmap(originBitmap, 0.25f, 0.25f);
        Bitmap blurredBitmap = blurBitmap(scaledBitmap);
        return BitmapUtils.scaleBitmap(blurredBitmap, 4f, 4f);
    }
}

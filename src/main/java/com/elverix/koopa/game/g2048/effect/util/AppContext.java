/*
 * A process-wide holder for the context, one shared anti-aliased paint and a handler, filled by
 * init and cleared by release. Other helpers read these statics, so init must run before painting,
 * posting or opening a preference store. After release, getResources returns null while the paint
 * stays set.
 */
package com.elverix.koopa.game.g2048.effect.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Handler;
import android.view.View;

public class AppContext {
    private static Context appContext;
    private static Paint paint;
    private static Handler handler;

    public static Context getAppContext() {
        return appContext;
    }

    public static Paint getPaint() {
        return paint;
    }

    public static Resources getResources() {
        if (appContext != null) {
            return appContext.getResources();
        }
        return null;
    }

    public static void release() {
        handler = null;
        appContext = null;
    }

    public static void init(Context ctx) {
        appContext = ctx;
        paint = new Paint();
        paint.setAntiAlias(true);
        // A Handler built with no looper argument binds to the calling thread's looper, so init
        // must run on a thread that has one, such as the main thread.
        handler = new Handler();
    }

    public static Activity findActivity(View leaf) {
        if (leaf != null) {
            Context ctx = leaf.getContext();
            if (ctx instanceof Activity) {
                return (Activity) ctx;
            }
        }
        return null;
    }

    public static void post(Runnable runnable) {
        handler.post(runnable);
    }

    public static void finishActivity(View leaf) {
        Activity a = findActivity(leaf);
        if (a != null) a.finish();
    }
}

/*
 * Shows toasts of text or string resources from any thread, using the application context when
 * there is one. A call on the main thread shows the toast at once; a call from another thread is
 * posted to mainHandler and shows later. All the public names lead to the three-argument show.
 */
package lib.base.ui.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Shows short toasts from any thread: a call off the main thread is posted to it. Empty texts
 * show nothing.
 */
public class ToastUtils {

    /**
     * Bound to the main looper when the class loads, so posted toasts run on the main thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void show(Context context, int resId) {
        show(context, text(context, resId), Toast.LENGTH_SHORT);
    }

    public static void show(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    /** The duration is Toast.LENGTH_SHORT or Toast.LENGTH_LONG. */
    public static void show(Context context, final CharSequence text, final int duration) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        // The Runnable holds only target, so using the application context keeps the caller's
        // context from being held until the post runs.
        Context appContext = context.getApplicationContext();
        final Context target = appContext != null ? appContext : context;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(target, text, duration).show();
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(target, text, duration).show();
                }
            });
        }
    }

    /**
     * From here on, each method forwards to show with Toast.LENGTH_SHORT, except the showToast
     * overload that passes its own duration.
     */
    public static void showToast(Context context, int resId) {
        show(context, resId);
    }

    public static void showToast(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showToast(Context context, CharSequence text, int duration) {
        show(context, text, duration);
    }

    public static void showText(Context context, int resId) {
        show(context, resId);
    }

    public static void showText(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showTextRes(Context context, int resId) {
        show(context, resId);
    }

    public static void showToastRes(Context context, int resId) {
        show(context, resId);
    }

    public static void showShort(Context context, int resId) {
        show(context, resId);
    }

    public static void showTextToast(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showMessage(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showInfo(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showError(Context context, CharSequence text) {
        show(context, text);
    }

    private static CharSequence text(Context context, int resId) {
        // A null context or id 0 gives null, which show then drops as empty.
        if (context == null || resId == 0) {
            return null;
        }
        return context.getText(resId);
    }
}

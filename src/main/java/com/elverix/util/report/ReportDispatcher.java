/*
 * Forwards activity pause and resume events to the static listener; each call does nothing while
 * no listener is set.
 */
package com.elverix.util.report;

import android.content.Context;

public class ReportDispatcher {
    private static ReportListener listener;

    public static void notifyPause(Context context) {
        if (listener != null) listener.onPause(context);
    }

    public static void notifyResume(Context context) {
        if (listener != null) listener.onResume(context);
    }
}

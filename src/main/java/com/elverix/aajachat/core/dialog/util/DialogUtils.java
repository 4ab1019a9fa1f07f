/*
 * Shows a dialog only when it is not null and, if its context is an Activity, that activity is
 * neither finishing nor destroyed.
 */
package com.elverix.aajachat.core.dialog.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

/**
 * Shows dialogs only while their activity can still show windows.
 */
public class DialogUtils {

    public static void show(Context context, Dialog dialog) {
        if (dialog == null) {
            return;
        }
        // Only an Activity context is checked; any other context goes straight to show.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }
        dialog.show();
    }
}

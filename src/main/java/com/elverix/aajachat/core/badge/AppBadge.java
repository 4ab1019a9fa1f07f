package com.elverix.aajachat.core.badge;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.elverix.aajachat.base.AajaChatApplication;

/**
 * Number on the launcher icon, sent with the badge broadcast that launchers supporting it listen
 * for.
 */
public class AppBadge {

    /**
     * -1 means nothing has been sent yet, so the first call broadcasts even when the count is 0.
     */
    private static int count = -1;

    public static void setCount(int newCount) {
        // The same number is not broadcast twice in a row.
        if (newCount == count) {
            return;
        }
        // The count is stored before the launcher lookup. When there is no launch activity, the
        // same number is not tried again.
        count = newCount;
        Context context = AajaChatApplication.getAppContext();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ComponentName launcher = launch != null ? launch.getComponent() : null;
        // Without a launcher activity there is no icon to badge.
        if (launcher == null) {
            return;
        }
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", newCount);
        // Receivers find the icon by the package and class of the launch activity.
        intent.putExtra("badge_count_package_name", launcher.getPackageName());
        intent.putExtra("badge_count_class_name", launcher.getClassName());
        context.sendBroadcast(intent);
    }
}

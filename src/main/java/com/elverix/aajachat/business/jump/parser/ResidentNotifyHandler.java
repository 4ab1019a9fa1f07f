/*
 * Handles launches tagged resident_notify. It records the launch source and asks
 * ResidentNotificationManager to join the current group from the last live non-entrance activity.
 * If there is no such activity, it opens the main screen with the same intent. As JumpChain's
 * tail, a 0 result here makes dispatch open the main screen.
 */
package com.elverix.aajachat.business.jump.parser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.elverix.aajachat.analytics3.AppLaunchTracker;
import com.elverix.aajachat.base.ActivityTracker;
import com.elverix.aajachat.business.jump.AbstractJumpHandler;
import com.elverix.aajachat.business.jump.EntranceActivity;
import com.elverix.aajachat.business.notification.resident.ResidentNotificationManager;
import com.elverix.aajachat.navigation.ActivityNavigator;

import java.util.List;

public class ResidentNotifyHandler extends AbstractJumpHandler {
    public ResidentNotifyHandler(Context context) {
        super(context);
    }

    @Override
    public int resolve(Intent intent) {
        if (intent == null) return 0;

        String startupType = intent.getStringExtra("startup_type");

        if (TextUtils.isEmpty(startupType)) return 0;

        if (!TextUtils.isEmpty(startupType)
                && startupType.equals("resident_notify")) {

            AppLaunchTracker.setLaunchSource(startupType);
            List<Activity> list = ActivityTracker.getActivityStack();
            Activity activity = null;
            if (!list.isEmpty()) {
                // Scans from the last entry backwards and skips EntranceActivity instances, since
                // they only route and finish. Example: for [main, chat, entrance], index 2 is
                // skipped and chat at index 1 is picked.
                for (int i = list.size() - 1; i >= 0; i--) {
                    if (!(list.get(i) instanceof EntranceActivity)) {
                        activity = list.get(i);
                        break;
                    }
                }
                if (activity != null && !activity.isFinishing()) {
                    ResidentNotificationManager.getInstance().joinCurrentGroup(activity);
                    return 1;
                }
                // This is reached when the chosen activity is finishing or every entry is an
                // EntranceActivity. It opens the main screen and passes the intent along.
                ActivityNavigator.openMain(context, intent);
                return 1;
            }
            ActivityNavigator.openMain(context, intent);
            return 1;
        }

        return 0;
    }
}

/*
 * Shows at most one group recommendation dialog a day, after a delay. The dialog appears only
 * while account storage is not ready and MainActivity is on top. scheduleLongTimeout and
 * scheduleShortTimeout arm a single shared runnable for 15 or 8 seconds. When the runnable fires
 * without window focus, it re-arms itself for 8 seconds. Tapping the dialog dismisses it, then
 * either joins the group or starts a guest login for it.
 */
package com.elverix.aajachat.business.main.recommend2;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import app.util.TimeFormatUtils;
import app.prefs.SpUtil;
import lib.shared.base.util.thread.scheduler.TaskScheduler;

import com.aajachat.R;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.base.ActivityTracker;
import com.elverix.aajachat.business.main.MainActivity;
import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.common.user.UserManager;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.login.guest.GuestLogin;
import com.elverix.aajachat.group.join.GroupJoiner;

import java.util.concurrent.TimeUnit;

public class DailyRecommendDialogController {

    /**
     * Supplies the group at the moment the dialog fires, not when the timer is armed.
     */
    public GroupProvider callback;
    /**
     * Shared by all instances; this class only reads it, and markDialogShowing and
     * clearShowingFlag are its only writers.
     */
    private static boolean sDialogShowing = false;

    public DailyRecommendDialogController(GroupProvider provider) {
        callback = provider;
    }

    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            showRecommendDialog();
        }
    };

    /**
     * The conditions are checked again at fire time because they may have changed during the
     * delay.
     */
    private void showRecommendDialog() {
        if (!canShow()) {
            return;
        }
        final Activity activity = ActivityTracker.getTopActivity();
        // With another window in focus, it retries in 8 seconds instead of showing now.
        if (!activity.hasWindowFocus()) {
            scheduleShortTimeout();
            return;
        }
        final GroupBean group = callback.getCurrentGroup();
        if (group == null) {
            return;
        }
        group.mGroupSourceType = "scroll_time_out";
        // Returns without marking the day, so a later timer can still show the dialog.
        if (UserManager.getInstance().getAajaValue() < 1) {
            return;
        }
        // Outside touches don't cancel it; only a tap on the card closes it.
        final Dialog dialog = new Dialog(activity, R.style.DialogCommonTheme);
        final DailyRecommendCard content = new DailyRecommendCard(activity, group);
        View.OnClickListener listener = (view) -> {
            dialog.dismiss();
            if (UserAccountManager.getInstance().isStorageReady()) {
                GroupJoiner.handleGroupClick(activity, group);
            } else {
                GuestLogin.loginAsGuestToGroup(activity, "daily_recommend_group", group);
            }
        };
        content.setGoChatListener(listener);
        content.setOnClickListener(listener);
        dialog.setContentView(content);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // Marked only after show, so every earlier return leaves today's chance unused.
        markShownToday();
    }

    private boolean hasShownToday() {
        // The key includes today's date, so the flag resets each new day.
        final String prefKey = "show_daily_recommend_group_" + TimeFormatUtils.getTodayDate();
        return SpUtil.getBoolean(AajaChatApplication.getAppContext(), prefKey, false);
    }

    /**
     * Any one failing condition blocks both scheduling and showing.
     */
    private boolean canShow() {
        if (UserAccountManager.getInstance().isStorageReady()) {
            return false;
        }
        final Activity activity = ActivityTracker.getTopActivity();
        return activity instanceof MainActivity && !activity.isFinishing()
                && !hasShownToday() && !sDialogShowing;
    }

    public static void clearShowingFlag() {
        sDialogShowing = false;
    }

    public static void markDialogShowing() {
        sDialogShowing = true;
    }

    private void markShownToday() {
        final String prefKey = "show_daily_recommend_group_" + TimeFormatUtils.getTodayDate();
        SpUtil.putBoolean(AajaChatApplication.getAppContext(), prefKey, true);
    }

    public void scheduleLongTimeout() {
        if (!canShow()) {
            return;
        }
        // Removing first leaves at most one pending runnable, so a later call replaces the earlier
        // timer instead of adding a second one.
        TaskScheduler.remove(timeoutRunnable);
        final long duration = TimeUnit.SECONDS.toMillis(15L);
        TaskScheduler.postDelayed(2, timeoutRunnable, duration);
    }

    public void cancelTimer() {
        TaskScheduler.remove(timeoutRunnable);
    }

    /**
     * Same as the long timeout but with an 8 second delay; it is also used to retry when the
     * window lacks focus.
     */
    public void scheduleShortTimeout() {
        if (!canShow()) {
            return;
        }
        TaskScheduler.remove(timeoutRunnable);
        final long duration = TimeUnit.SECONDS.toMillis(8L);
        TaskScheduler.postDelayed(2, timeoutRunnable, duration);
    }

    public interface GroupProvider {
        GroupBean getCurrentGroup();
    }
}

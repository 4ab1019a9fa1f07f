/*
 * Schedules a WhatsAppRunnable to show a confirm-join dialog after a delay. It also holds the
 * daily failure counter, stored in shared preferences. WhatsAppClickListener reads and increments
 * that counter to choose between a reset dialog and opening the group.
 */
package com.elverix.aajachat.common.user.reward;

import android.app.Activity;

import app.util.TimeFormatUtils;
import lib.shared.base.util.thread.scheduler.TaskScheduler;
import sdk.base.common.util.app.AppInfoUtils;
import app.prefs.SpUtil;

import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.common.bean.GroupBean;

/**
 * Shown only when WhatsApp is installed; failures are counted per day.
 */

public class WhatsAppGroupAction extends RewardAction {

    GroupBean group;

    public WhatsAppGroupAction(GroupBean groupBean, int aaja, boolean enable) {
        super(aaja, enable);
        group = groupBean;
    }

    final int getFailCount() {
        // The key is the prefix plus today's date string, so a day without writes reads 0; keys
        // from earlier days stay in the preferences.
        return SpUtil.getInt(AajaChatApplication.getAppContext(), "daily_group_add_fail_" + TimeFormatUtils.getTodayDate(), 0);
    }

    final void incrementFailCount() {
        // Stores today's count plus one under the same date key that getFailCount reads, e.g. 0
        // becomes 1.
        int count = getFailCount() + 1;
        SpUtil.putInt(AajaChatApplication.getAppContext(), "daily_group_add_fail_" + TimeFormatUtils.getTodayDate(), count);
    }

    @Override
    public void show(Activity activity) {
        // Returns before scheduling, so without the "com.whatsapp" package no dialog is shown and
        // no event is recorded.
        if (!AppInfoUtils.isAppInstalled(activity, "com.whatsapp")) {
            return;
        }

        TaskScheduler.schedule(2, new WhatsAppRunnable(this, activity), 500);
    }
}

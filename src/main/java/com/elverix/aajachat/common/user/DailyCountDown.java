/*
 * Runs a one-second tick that repeats itself and broadcasts the milliseconds left until
 * TaskCenterDialogs.nextRemindTime(). When that wait is longer than 23 h 59 min and today's
 * daily-new-user flag is still set, the tick also clears the flag, sets the aaja value to 5 and
 * sends a separate daily broadcast.
 */
package com.elverix.aajachat.common.user;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import lib.shared.base.util.thread.scheduler.TaskScheduler;

import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.business.taskcenter.TaskCenterDialogs;

import java.util.concurrent.TimeUnit;

class DailyCountDown {

    private Runnable ticker = new Runnable() {
        @Override
        public void run() {
            long nextRemindTime = TaskCenterDialogs.nextRemindTime();
            long nextRemindDelay = nextRemindTime - System.currentTimeMillis();
            // 24 h minus 1 min is 86,340,000 ms; only a delay above this passes the check below.
            long periods = TimeUnit.HOURS.toMillis(24) - TimeUnit.MINUTES.toMillis(1);

            // 距下次提醒接近24小时且今日尚未重置时，重置aaja值
            if (nextRemindDelay > periods && UserFlags.isDailyNewUser()) {
                // Clearing the flag before setting the value makes sure the reset runs at most
                // once per TimeFormatUtils.getTodayDate() key.
                UserFlags.clearDailyNewUser();
                AajaValueStore.setValue(5);
                showDailyBroadcast();
            }

            // UI倒计时
            broadcastSecondCountDown(nextRemindDelay);
            // The runnable requeues itself every second with the same TaskScheduler argument, so
            // one start() call keeps the loop going; each further start() call adds another loop.
            TaskScheduler.schedule(2, this, 1000L);
        }
    };

    private void showDailyBroadcast() {
        Intent intent = new Intent("com.elverix_aajachat.daily_count_down");
        LocalBroadcastManager.getInstance(AajaChatApplication.getAppContext()).sendBroadcast(intent);
    }

    void start() {
        TaskScheduler.schedule(2, ticker, 1000L);
    }

    /**
     * The extra holds milliseconds and becomes negative once nextRemindTime() is in the past.
     */
    private void broadcastSecondCountDown(long nextRemindDelay) {
        Intent intent = new Intent("com.elverix.aajachat.second_count_down");
        intent.putExtra("count_down_duration", nextRemindDelay);
        LocalBroadcastManager.getInstance(AajaChatApplication.getAppContext()).sendBroadcast(intent);
    }

}

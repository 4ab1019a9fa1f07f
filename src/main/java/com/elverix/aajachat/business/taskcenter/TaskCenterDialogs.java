/*
 * Static helpers for the task center: a tips dialog, a reminder-confirmation dialog, a tips text
 * view, and a per-day reminder flag in shared preferences. Confirming the reminder dialog requests
 * calendar permissions. Once granted, it schedules a reminder at the next 09:00, saves today's
 * flag if scheduling worked and toasts the outcome; a denial does nothing. The flag key is a fixed
 * prefix plus today's date string, shared by saveRemindFlag and isRemindSet, so the flag counts
 * only on the day it was written.
 */
package com.elverix.aajachat.business.taskcenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import app.util.TimeFormatUtils;
import app.permission.PermissionCallback;
import app.permission.PermissionGroups;
import app.permission.PermissionsManager;
import app.prefs.SpUtil;
import lib.base.ui.toast.ToastUtils;

import com.aajachat.R;
import com.elverix.aajachat.core.calendar.ReminderScheduler;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.dialog3.CommonDialogBinder;
import com.elverix.aajachat.dialog3.DialogPresets;
import com.elverix.widget.i18n.LanguageTextView;

import java.util.Calendar;
import java.util.Date;
import java.util.Random;

public class TaskCenterDialogs {

    public static void showTipsDialog(Context context) {
        Dialog dialog = CommonDialogBinder.create(context);
        CommonDialogBinder.bind(dialog, DialogPresets.developingDialog(dialog));
        dialog.show();
    }


    public static void showRemindDialog(Context context) {
        Dialog mDialog = CommonDialogBinder.create(context);
        String desc = context.getResources().getString(R.string.dialog_remind_desc);
        CommonDialogBinder.bind(mDialog,
                DialogPresets.confirmDialog(mDialog, desc, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // context is cast to Activity for the permission request, so this dialog
                        // must be shown from an Activity.
                        PermissionsManager.getInstance().request((Activity) context, PermissionGroups.CALENDAR_PERMISSIONS, new PermissionCallback() {
                            @Override
                            public void onGranted() {
                                // 有权限-注册日程提醒
                                boolean success = ReminderScheduler.scheduleNextRemind(context, computeNextNineAm());
                                // The flag is saved only when scheduling succeeds, but a toast
                                // appears in both cases.
                                if (success) {
                                    saveRemindFlag();
                                }

                                // 显示toast
                                ToastUtils.show(context, success ? R.string.remind_set_success : R.string.remind_set_fail);
                            }

                            @Override
                            public void onDenied(String[] permissions) {
                                // 没有权限，不提示
                            }
                        });
                    }
                }));
        mDialog.show();
    }

    /**
     * Returns epoch millis of the next 09:00:00 local time. At 08:30 it gives today at 09:00; at
     * 09:00 or later the day advances first, e.g. 21:15 on a month's last day gives 09:00 on the
     * next month's first, since Calendar.add rolls the month.
     */
    private static long computeNextNineAm() {
        Date currentTime = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentTime);
        boolean afterNine = calendar.get(Calendar.HOUR_OF_DAY) >= 9;
        int dayOffset = afterNine ? 1 : 0;
        calendar.add(Calendar.DAY_OF_MONTH, dayOffset);
        calendar.set(Calendar.HOUR_OF_DAY, 9);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        return calendar.getTimeInMillis();
    }


    public static void saveRemindFlag() {
        String todayString = TimeFormatUtils.getTodayDate();
        // A new date gives a new key, so a flag saved yesterday reads as unset today.
        String key = "daily_task_remind_" + todayString;
        SpUtil.putBoolean(AajaChatApplication.getAppContext(), key, true);
    }

    public static LanguageTextView createTipsView(Context context) {
        // This white background is replaced by the page background when TaskCenterView adds the
        // view.
        LanguageTextView view = new LanguageTextView(context);
        view.setBackgroundColor(Color.WHITE);
        view.setTextWithString(context.getResources().getString(R.string.task_center_tips));
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        view.setTextColor(ThemeTokens.colorTipsText);
        int padding = ThemeTokens.dimen16dp;
        view.setPadding(padding, padding, padding, padding);
        return view;
    }


    /**
     * nextInt(100) yields 0 to 99; 50 to 99 give 1 and 0 to 49 give 0, an even split.
     */
    public static int randomFlag() {
        Random random = new Random();
        return random.nextInt(100) >= 50 ? 1 : 0;
    }

    public static boolean isRemindSet() {
        String todayString = TimeFormatUtils.getTodayDate();
        String key = "daily_task_remind_" + todayString;
        // Defaults to false when no flag was written for today's date.
        return SpUtil.getBoolean(AajaChatApplication.getAppContext(), key, false);
    }

    /**
     * Same computation as computeNextNineAm, giving the same next 09:00:00 instant.
     */
    public static long nextRemindTime() {
        Date currentTime = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentTime);
        boolean afterNine = calendar.get(Calendar.HOUR_OF_DAY) >= 9;
        int dayOffset = afterNine ? 1 : 0;
        calendar.add(Calendar.DAY_OF_MONTH, dayOffset);
        calendar.set(Calendar.HOUR_OF_DAY, 9);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        return calendar.getTimeInMillis();
    }

}

/*
 * Finishes groups of activities from ActivityTracker's stack, choosing them by class. Two methods
 * go through the whole list: one keeps chat and main screens, the other keeps only the main
 * screen. finishGroupEditPages finishes only the unbroken run of group-editing and selection
 * screens at the end of the list, walking backwards. finishLoginPages finishes every login screen
 * wherever it sits. Nothing here does more than call finish() on the chosen activities.
 */
package com.elverix.aajachat.navigation;

import android.app.Activity;

import com.elverix.aajachat.base.ActivityTracker;
import com.elverix.aajachat.business.chat.basechat.BaseChatActivity;
import com.elverix.aajachat.business.chat.group.selfbuild.EditGroupInfoActivity;
import com.elverix.aajachat.business.chat.group.selfbuild.category.EditGroupCategoryActivity;
import com.elverix.aajachat.business.chat.group.selfbuild.choosefriend.ChooseFriendActivity;
import com.elverix.aajachat.business.contact.ContactListActivity;
import com.elverix.aajachat.business.login.dispatch.LoginDispatchActivity;
import com.elverix.aajachat.business.login.phone.enter.PhoneEnterActivity;
import com.elverix.aajachat.business.login.phone.verify.PhoneVerifyActivity;
import com.elverix.aajachat.business.login.register.RegisterInfoActivity;
import com.elverix.aajachat.business.login.whatsapp.WhatsAppEnterPhoneActivity;
import com.elverix.aajachat.business.login.whatsapp.WhatsAppFirstActivity;
import com.elverix.aajachat.business.login.whatsapp.WhatsAppSmsVerifyActivity;
import com.elverix.aajachat.business.main.MainActivity;

import java.util.List;

/**
 * Activity栈操作工具类
 */
public class ActivityStackUtil {

    /**
     * Keeps every BaseChatActivity subclass and MainActivity, and finishes everything else.
     */
    public static void finishNonChatActivities() {
        for (Activity activity : ActivityTracker.getActivityStack()) {
            if (!(activity instanceof BaseChatActivity) && !(activity instanceof MainActivity)) {
                activity.finish();
            }
        }
    }

    /**
     * The first pass only detects whether a MainActivity exists. If there is none, nothing is
     * finished and false is returned.
     */
    public static boolean finishOthersIfMainExists() {
        List<Activity> activityStack = ActivityTracker.getActivityStack();
        boolean hasMain = false;
        for (Activity activity : activityStack) {
            if (activity instanceof MainActivity) {
                hasMain = true;
            }
        }
        if (hasMain) {
            for (Activity activity : activityStack) {
                if (!(activity instanceof MainActivity)) {
                    activity.finish();
                }
            }
        }
        return hasMain;
    }

    public static void finishGroupEditPages() {
        List<Activity> activityStack = ActivityTracker.getActivityStack();
        // Walks from the last entry backwards and returns at the first activity that is not one of
        // the four listed screens, so only the unbroken run at the end is finished. For example,
        // [Main, Chat, ContactList, ChooseFriend] finishes ChooseFriend and ContactList, then
        // stops at Chat.
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            Activity activity = activityStack.get(i);
            if (!(activity instanceof ChooseFriendActivity)
                    && !(activity instanceof EditGroupInfoActivity)
                    && !(activity instanceof EditGroupCategoryActivity)
                    && !(activity instanceof ContactListActivity)) {
                return;
            }
            activity.finish();
        }
    }

    public static void finishLoginPages() {
        List<Activity> activityStack = ActivityTracker.getActivityStack();
        // Unlike finishGroupEditPages, this loop never stops early: each listed login screen
        // anywhere in the list is finished.
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            Activity activity = activityStack.get(i);
            if (activity instanceof PhoneEnterActivity
                    || activity instanceof PhoneVerifyActivity
                    || activity instanceof LoginDispatchActivity
                    || activity instanceof RegisterInfoActivity
                    || activity instanceof WhatsAppFirstActivity
                    || activity instanceof WhatsAppEnterPhoneActivity
                    || activity instanceof WhatsAppSmsVerifyActivity) {
                activity.finish();
            }
        }
    }
}

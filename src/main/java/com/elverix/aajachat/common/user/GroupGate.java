/*
 * Decides whether to open a dialog for a group. If today's back-price flag is unset and the group
 * is non-null, it calls the group dialog; if the flag is set, the aaja value is below 1 and no
 * reminder is marked today, it calls the reminder dialog. tryShow returns true when either
 * callback runs and sets neither flag itself.
 */
package com.elverix.aajachat.common.user;

import android.app.Activity;

import com.elverix.aajachat.common.bean.GroupBean;

class GroupGate {

    private GateCallback callback;

    GroupGate(GateCallback callback) {
        this.callback = callback;
    }

    boolean tryShow(Activity activity, GroupBean group) {
        if (!UserFlags.hasDailyBackPrice() && group != null) {
            callback.showGroupDialog(activity, group);
            return true;
        } else if (UserFlags.hasDailyBackPrice() && AajaValueStore.getValue() < 1 && !UserFlags.isDailyBackRemind()) {
            // aaja值不足且今日尚未提醒
            callback.showDialog(activity);
            return true;
        }
        return false;
    }

    interface GateCallback {

        void showDialog(Activity activity);

        void showGroupDialog(Activity activity, GroupBean group);
    }

}

/*
 * Base of the reward actions: it holds an aaja amount and an enabled flag, and each subclass
 * implements show for an activity.
 */
package com.elverix.aajachat.common.user.reward;

import android.app.Activity;

import com.elverix.aajachat.common.user.UserManager;

public abstract class RewardAction {

    /**
     * Package-visible so subclasses can read it for formatting and crediting.
     */
    int aaja;
    private boolean enabled;

    public RewardAction(int aaja, boolean enable) {
        this.aaja = aaja;
        enabled = enable;
    }

    /**
     * An enabled action passes aaja to setAajaValue; otherwise it passes aaja to addAaja.
     * DailyRewardAction is the only shown caller.
     */
    void applySetting() {
        if (enabled) {
            UserManager.getInstance().setAajaValue(aaja);
        } else {
            UserManager.getInstance().addAaja(aaja);
        }
    }

    public abstract void show(Activity activity);
}

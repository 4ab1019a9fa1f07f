/*
 * Holds one current RewardAction and a shared NoneAction default. current is null until setCurrent
 * runs, and dismissCurrent shows the current action and then resets it to the default.
 */
package com.elverix.aajachat.common.user;

import android.app.Activity;

import com.elverix.aajachat.common.user.reward.NoneAction;
import com.elverix.aajachat.common.user.reward.RewardAction;

class UserStateHolder {

    private RewardAction current;

    private RewardAction defaultState = new NoneAction(0, false);

    public void setCurrent(RewardAction current) {
        this.current = current;
    }

    public RewardAction getDefault() {
        return defaultState;
    }

    public RewardAction getCurrent() {
        return current;
    }

    public void dismissCurrent(Activity activity) {
        current.show(activity);
        current = defaultState;
    }
}

/*
 * Both show and construction leave the aaja value and the screen unchanged.
 */
package com.elverix.aajachat.common.user.reward;

import android.app.Activity;

/**
 * Action that shows nothing.
 */

public class NoneAction extends RewardAction {
    public NoneAction(int aaja, boolean enable) {
        super(aaja, enable);
    }

    @Override
    public void show(Activity activity) {
    }
}

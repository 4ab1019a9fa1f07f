/*
 * After a delay of 100 on the scheduler, shows the language dialog. Its callback sets the user's
 * aaja value to 5, then calls UserManager's dismiss with the activity. Construction does not call
 * applySetting.
 */
package com.elverix.aajachat.common.user.reward;

import android.app.Activity;

import lib.shared.base.util.thread.scheduler.TaskScheduler;

import com.elverix.aajachat.business.language.LanguageUtils;
import com.elverix.aajachat.common.user.UserManager;

/**
 * Action for language reward
 */

public class LanguageRewardAction extends RewardAction {
    public LanguageRewardAction(int aaja, boolean enable) {
        super(aaja, enable);
    }

    @Override
    public void show(Activity activity) {
        TaskScheduler.schedule(2, () -> {
            LanguageUtils.show(activity, dialog -> {
                UserManager.getInstance().setAajaValue(5);
                UserManager.getInstance().dismiss(activity);
            });
        }, 100);
    }
}

/*
 * Shows a message dialog at once, without scheduling, using the daily back title and the remind
 * text. The single listener passed to messageDialog records the reminder through
 * markDailyBackRemind. Construction only stores the amount and flag, so this action never changes
 * the aaja value.
 */
package com.elverix.aajachat.common.user.reward;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.aajachat.R;
import com.elverix.aajachat.common.user.UserManager;
import com.elverix.aajachat.dialog3.CommonDialogBinder;
import com.elverix.aajachat.dialog3.DialogPresets;

public class RemindRewardAction extends RewardAction {
    public RemindRewardAction(int aaja, boolean enable) {
        super(aaja, enable);
    }

    @Override
    public void show(final Activity activity) {
        Dialog dialog = CommonDialogBinder.create(activity);
        String title = activity.getResources().getString(R.string.dialog_daily_back_title);
        String msg = activity.getResources().getString(R.string.dialog_daily_back_remind_desc);
        CommonDialogBinder.bind(dialog, DialogPresets.messageDialog(dialog, title, msg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserManager.getInstance().markDailyBackRemind();
            }
        }));
        dialog.show();
    }
}

package com.elverix.aajachat.core.dialog.util;

import android.app.Dialog;
import android.content.Context;

import com.aajachat.R;
import com.elverix.aajachat.core.dialog.listener.DialogActionListener;
import com.elverix.aajachat.dialog3.CommonDialogBinder;
import com.elverix.aajachat.dialog3.DialogPresets;

/**
 * Builds the "claim your reward" dialog of the task center. Type 1 is a coin reward, type 2 a
 * bonus reward; confirming runs the listener once.
 */
public class RewardDialogFactory {

    public static Dialog create(Context context, int type, DialogActionListener listener) {
        Dialog dialog = CommonDialogBinder.create(context);
        // Every type other than 1 gets the daily reward text, not only type 2.
        String message = type == 1
                ? context.getString(R.string.task_center_recovery_hint)
                : context.getString(R.string.daily_reward_dialog_hint);
        CommonDialogBinder.bind(dialog, DialogPresets.messageDialog(dialog,
                context.getString(R.string.task_center_title), message, v -> {
                    // With a null listener, confirming runs nothing from here.
                    if (listener != null) {
                        listener.onAction();
                    }
                }));
        return dialog;
    }
}

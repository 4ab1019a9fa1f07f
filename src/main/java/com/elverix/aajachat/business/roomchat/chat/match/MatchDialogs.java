/*
 * Shows the matching animation in a themed dialog and hands it to MatchingView, which dismisses it
 * at the end, firing the caller's listener.
 */
package com.elverix.aajachat.business.roomchat.chat.match;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import com.aajachat.R;

public class MatchDialogs {

    public static void show(Activity activity, DialogInterface.OnDismissListener onDismissListener) {
        Dialog dialog = new Dialog(activity, R.style.DialogCommonTheme);
        MatchingView content = new MatchingView(activity, dialog);

        dialog.setContentView(content);
        dialog.setOnDismissListener(onDismissListener);
        dialog.show();
    }

}

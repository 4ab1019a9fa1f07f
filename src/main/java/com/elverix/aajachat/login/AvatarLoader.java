package com.elverix.aajachat.login;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.aajachat.R;

/**
 * Asks where a new avatar or cover comes from: the camera (the photo is written to path) or the
 * album. The result comes back to the calling activity.
 */
public class AvatarLoader {

    /**
     * The returned dialog is already showing. Its content menu gets the dialog and the path, so
     * the camera photo is written to path.
     */
    public static Dialog pickAvatar(Context context, String path) {
        Dialog dialog = new Dialog(context, R.style.DialogTransparentTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ImagePickerMenu(context, dialog, path));
        Window window = dialog.getWindow();
        if (window != null) {
            // Anchored at the bottom and spanning the full width, as a bottom sheet.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setWindowAnimations(R.style.bottomDialogAnim);
        }
        dialog.show();
        return dialog;
    }
}

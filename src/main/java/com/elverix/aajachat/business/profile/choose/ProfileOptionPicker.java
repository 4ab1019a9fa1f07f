package com.elverix.aajachat.business.profile.choose;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.aajachat.R;
import com.elverix.aajachat.business.profile.ProfileOptions;

import java.util.List;

/**
 * Bottom sheet with the options of one profile field; the current value is highlighted and a
 * tap hands the picked option to the listener and closes the sheet.
 */
public class ProfileOptionPicker {

    /**
     * The relationship picker.
     */
    public static Dialog show(Context context, int currentId, ProfileChooseDialogView.ItemClickListener listener) {
        return showRelationshipPicker(context, currentId, listener);
    }

    public static Dialog showRelationshipPicker(Context context, int currentId, ProfileChooseDialogView.ItemClickListener listener) {
        return showOptions(context, ProfileOptions.getRelationshipOptions(), currentId, listener);
    }

    public static Dialog showGenderPicker(Context context, int currentId, ProfileChooseDialogView.ItemClickListener listener) {
        return showOptions(context, ProfileOptions.getGenderOptions(), currentId, listener);
    }

    private static Dialog showOptions(Context context, List<ProfileChooseItem> items, int currentId,
                                      ProfileChooseDialogView.ItemClickListener listener) {
        for (ProfileChooseItem item : items) {
            item.selected = item.id == currentId;
        }
        Dialog dialog = new Dialog(context, R.style.DialogTransparentTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ProfileChooseDialogView view = new ProfileChooseDialogView(context, dialog, listener);
        view.setViewData(items);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setWindowAnimations(R.style.bottomDialogAnim);
        }
        dialog.show();
        return dialog;
    }
}

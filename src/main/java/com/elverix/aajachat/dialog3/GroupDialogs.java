/*
 * Builds and shows group-related dialogs through three routes: CommonDialogBinder with
 * DialogPresets, the dialog2 DialogBuilder with DialogFactory, and a local themed Dialog for the
 * group card. Each public method creates a fresh dialog, fills it and calls show();
 * showTwoButtonDialog, showMessageDialog and showTextDialog also return it so the caller can
 * dismiss it later. showCustom wires a ShowListener that plays the ticket animation and then
 * closes the dialog or makes it cancelable.
 */
package com.elverix.aajachat.dialog3;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.aajachat.R;
import com.elverix.aajachat.common.bean.ClickableItem;
import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.analytics.EventTracker;
import com.elverix.aajachat.dialog2.DialogBuilder;
import com.elverix.aajachat.dialog2.DialogFactory;
import com.elverix.aajachat.groupcard.GroupCardContainer;

/**
 * Factory methods for group-related dialogs.
 */
public class GroupDialogs {

    /**
     * The ShowListener gets this same dialog and item, so after the flip animation DismissRunnable
     * acts on this dialog.
     */
    public static void showCustom(Context context,ClickableItem clickableItem){
        Dialog dialog = CommonDialogBinder.create(context);
        CommonDialogBinder.bind(dialog, DialogPresets.itemDialog(dialog,clickableItem,new ShowListener(clickableItem,dialog)));
        dialog.show();
    }

    public static void showRemoveBannedMember(Context context) {
        Dialog dialog = DialogBuilder.createDialog(context);
        DialogBuilder.bindDialog(context, dialog, DialogFactory.showOkDialog(dialog,R.string.remove_banned_member_msg));
        dialog.show();
    }

    public static void showGroupFull(Context context) {
        showMessage(context,R.string.group_full_hint);
    }

    public static void showLoginPrompt(Context context) {
        Dialog dialog = DialogBuilder.createDialog(context);
        DialogBuilder.bindDialog(context, dialog,
                DialogFactory.createRoomFullDialog(dialog));
        dialog.show();
    }

    public static void showGroupDetail(Context context, GroupBean bean) {
        // Uses the local cancelable dialog rather than a binder; the card's GroupActionListener
        // holds this dialog so card buttons can dismiss it.
        Dialog dialog = createDialog(context);
        GroupCardContainer card = new GroupCardContainer(context, bean, new GroupActionListener(dialog,bean,context));
        dialog.setContentView(card);
        applyBottomStyle(dialog);
        dialog.show();
        // Show events are logged after show(), with chatPopShow added only for official chats.
        EventTracker.joinPopShow(bean);
        if(bean.isOfficialChat()) EventTracker.chatPopShow();
    }

    public static void showGroupDelete(Context context, View.OnClickListener confirmListener) {
        Dialog dialog = CommonDialogBinder.create(context);
        CommonDialogBinder.bind(dialog,
                DialogPresets.deleteDialog(dialog,
                        dialog.getContext().getString(R.string.dialog_group_delete_desc), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The wrapper checks confirmListener for null, so callers may pass
                                // null.
                                if(confirmListener!=null) confirmListener.onClick(v);
                            }
                        }));
        dialog.show();
    }

    public static Dialog showTwoButtonDialog(Context context, int gravity, int messageRes,
                                             View.OnClickListener negativeListener,
                                             int negativeRes,
                                             View.OnClickListener positiveListener) {
        Dialog dialog = CommonDialogBinder.create(context);
        CommonDialogBinder.bind(dialog, DialogPresets.twoButtonDialog(dialog, gravity, messageRes, negativeListener, negativeRes, positiveListener));
        dialog.show();
        return dialog;
    }

    public static Dialog showMessageDialog(Context context, int defaultMsgRes,int gravity, View.OnClickListener positiveListener) {
        // Resolves the resource with context.getString and reuses showTextDialog, so both return a
        // shown dialog of the same kind.
        return showTextDialog(context, context.getString(defaultMsgRes),gravity, positiveListener);
    }

    public static Dialog showTextDialog(Context context, String text,int gravity, View.OnClickListener positiveListener) {
        Dialog dialog = CommonDialogBinder.create(context);
        CommonDialogBinder.bind(dialog, DialogPresets.singleButtonDialog(dialog, text, gravity, positiveListener));
        dialog.show();
        return dialog;
    }

    private static Dialog createDialog(Context context) {
        Dialog dialog = new Dialog(context, R.style.DialogCommonTheme);
        // Android requires window features to be requested before content is added, so this runs
        // before showGroupDetail calls setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back press and touches outside both close this dialog.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    private static void applyBottomStyle(Dialog dialog) {
        // Stretches the window to full width with content height and pins it to the bottom, with
        // bottomDialogAnim as its window animation style.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attrs = window.getAttributes();
        attrs.width = WindowManager.LayoutParams.MATCH_PARENT;
        attrs.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attrs.gravity = Gravity.BOTTOM;
        window.setAttributes(attrs);
        window.setWindowAnimations(R.style.bottomDialogAnim);
    }

    public static void showMessage(Context context, int textRes){
        Dialog dialog = DialogBuilder.createDialog(context);
        DialogBuilder.bindDialog(context, dialog, DialogFactory.showOkDialog(dialog,textRes));
        dialog.show();
    }

    /**
     * The three resource ids are passed to createCustomDialog in bottom, middle, top order with
     * one shared listener.
     */
    public static void showTripleOption(Context context, int bottomRes,int middleRes,int topRes,View.OnClickListener listener){
        Dialog dialog = DialogBuilder.createDialog(context);
        DialogBuilder.bindDialog(context, dialog,
                DialogFactory.createCustomDialog(dialog,bottomRes,middleRes,topRes,listener));
        dialog.show();
    }

}

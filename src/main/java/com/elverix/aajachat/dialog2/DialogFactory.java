/*
 * Static helpers that fill a DialogConfig.Builder with the text, icon, buttons and flags for one
 * kind of popup and return the built config. Each helper takes the Dialog that will show the
 * config, so the button handlers can close it themselves. Every positive, negative and neutral
 * handler calls dialog.dismiss() first and only then forwards the click to the caller's listener,
 * where one was given. Text is looked up from string resources through the application context at
 * creation time, so the config holds plain strings rather than ids. showOkDialog and
 * createRoomFullDialog both go through the private createOkDialog.
 */
package com.elverix.aajachat.dialog2;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import com.aajachat.R;
import com.elverix.aajachat.base.AajaChatApplication;

public class DialogFactory {

    /**
     * 未成年人弹框
     *
     * @param yes     点是
     * @param no      点否
     * @param show    显示
     * @param dismiss 隐藏
     */
    public static DialogConfig createAdultWarnDialog(Dialog dialog,
                                                     View.OnClickListener yes,
                                                     View.OnClickListener no,
                                                     DialogInterface.OnShowListener show,
                                                     DialogInterface.OnDismissListener dismiss) {
        // yes and no are called without a null check, so callers must pass both. show and dismiss
        // may be null, because their wrappers check before forwarding.
        DialogConfig.Builder builder = new DialogConfig.Builder();
        builder.setCancelable(true);
        builder.setIcon(R.drawable.adult_warn);
        builder.setShowIcon(true);
        builder.setMessage(AajaChatApplication.getAppContext().getString(R.string.adult_warn_dialog_hint));
        builder.setShowMessage(true);
        builder.setPositiveText(AajaChatApplication.getAppContext().getString(R.string.adult_warn_dialog_yes_button_text));
        builder.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before forwarding means the caller's handler runs after this dialog
                // has already been told to close.
                dialog.dismiss();
                yes.onClick(v);
            }
        });
        builder.setShowNegativeButton(true);
        builder.setNegativeText(AajaChatApplication.getAppContext().getString(R.string.no));
        builder.setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                no.onClick(v);
            }
        });
        builder.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (null != show)
                    show.onShow(dialog);
            }
        });
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (null != dismiss)
                    dismiss.onDismiss(dialog);
            }
        });

        // Both flags default to true in the builder, so they must be switched off here to hide the
        // title and back button.
        builder.setShowTitle(false);
        builder.setShowBackButton(false);

        return builder.build();
    }


    /**
     * 显示ok图标的弹框
     */
    public static DialogConfig showOkDialog(Dialog dialog, int stringId) {
        // Thin alias for createOkDialog, so the message comes from stringId and the dialog has a
        // single OK button.
        return createOkDialog(dialog, stringId);
    }

    /**
     * 手机号弹框
     */
    public static DialogConfig createPhoneDialog(Dialog dialog, View.OnClickListener showNumber, View.OnClickListener skip) {
        // Full-screen, dimmed variant with no negative button. The skip path is wired to the
        // neutral listener, and both caller listeners are null-checked before use.
        DialogConfig.Builder builder = new DialogConfig.Builder();
        builder.setCancelable(true);

        builder.setIcon(R.drawable.icon_phone_num);
        builder.setShowMessage(true);

        builder.setShowIcon(true);
        builder.setDimBackground(true);
        builder.setMessage(AajaChatApplication.getAppContext().getResources().getString(R.string.phone_dialog_desc));
        builder.setPositiveText(AajaChatApplication.getAppContext().getString(R.string.dialog_set_up));
        builder.setPositiveListener(v -> {
            dialog.dismiss();
            if (showNumber != null)
                showNumber.onClick(v);
        });
        builder.setShowNegativeButton(false);
        builder.setFullScreen(true);

        builder.setShowBackButton(true);
        builder.setNeutralListener(v -> {
            dialog.dismiss();
            if (skip != null)
                skip.onClick(v);
        });
        return builder.build();
    }

    /**
     * 房间满时弹框提示；
     */
    public static DialogConfig createRoomFullDialog(Dialog dialog) {
        return createOkDialog(dialog, R.string.room_full_hint);
    }


    /**
     * 数字码弹框
     */
    public static DialogConfig createDigitCodeDialog(Dialog dialog, String content, DialogInterface.OnDismissListener dismiss) {
        // Unlike the other helpers this one sets cancelable to false. The dismiss argument is
        // forwarded without a check, so it must be non-null.
        DialogConfig.Builder builder = new DialogConfig.Builder();
        builder.setCancelable(false);

        builder.setShowIcon(true);
        // For example, content "4821" gives "Digit Code: 4821". The prefix is literal text, not a
        // string resource, and a null content formats as the word null.
        builder.setMessage(String.format("Digit Code: %s", content));
        builder.setShowMessage(true);
        builder.setPositiveText(AajaChatApplication.getAppContext().getString(R.string.ok));
        builder.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dismiss.onDismiss(dialog);
            }
        });

        builder.setShowNegativeButton(false);
        return builder.build();
    }

    /**
     * 邮箱弹框
     */
    public static DialogConfig createEmailDialog(Dialog dialog, View.OnClickListener showEmail, View.OnClickListener skip) {
        // Mirrors createPhoneDialog apart from its icon and text. Calling setDimBackground after
        // setFullScreen changes nothing, because each setter writes its own independent field.
        DialogConfig.Builder builder = new DialogConfig.Builder();
        builder.setCancelable(true);

        builder.setIcon(R.drawable.icon_email);
        builder.setShowMessage(true);

        builder.setShowIcon(true);
        builder.setMessage(AajaChatApplication.getAppContext().getResources().getString(R.string.email_dialog_desc));
        builder.setPositiveText(AajaChatApplication.getAppContext().getString(R.string.dialog_set_up));
        builder.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (showEmail != null)
                    showEmail.onClick(v);
            }
        });
        builder.setShowNegativeButton(false);
        builder.setFullScreen(true);

        builder.setDimBackground(true);

        builder.setShowBackButton(true);
        builder.setNeutralListener(v -> {
            dialog.dismiss();
            if (skip != null)
                skip.onClick(v);
        });
        return builder.build();
    }


    /**
     * 创建ok图标的弹框
     */
    private static DialogConfig createOkDialog(Dialog dialog, int stringId) {
        // Every OK dialog uses the group_full_icon drawable, whatever stringId is, and its single
        // button only dismisses the dialog.
        DialogConfig.Builder builder = new DialogConfig.Builder();
        builder.setCancelable(true);

        builder.setIcon(R.drawable.group_full_icon);
        builder.setShowIcon(true);
        // getString throws Resources.NotFoundException when stringId is not a valid string
        // resource, so callers must pass a real R.string id.
        builder.setMessage(AajaChatApplication.getAppContext().getString(stringId));
        builder.setShowMessage(true);
        builder.setPositiveText(AajaChatApplication.getAppContext().getString(R.string.ok));
        builder.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        builder.setShowNegativeButton(false);

        return builder.build();
    }


    /**
     * 自定义的弹框
     */
    public static DialogConfig createCustomDialog(Dialog dialog, int icon, int message, int positiveText, View.OnClickListener positive) {
        // icon, message and positiveText are all resource ids. The icon id is stored as it is, for
        // the consumer to resolve, while the two string ids are resolved here at once.
        DialogConfig.Builder builder = new DialogConfig.Builder();
        builder.setCancelable(true);
        builder.setIcon(icon);
        builder.setDimBackground(true);
        builder.setShowIcon(true);
        builder.setMessage(AajaChatApplication.getAppContext().getString(message));
        builder.setShowMessage(true);
        builder.setPositiveText(AajaChatApplication.getAppContext().getString(positiveText));
        builder.setPositiveListener(v -> {
            dialog.dismiss();
            if (null != positive)
                positive.onClick(v);
        });
        builder.setShowNegativeButton(false);
        return builder.build();
    }
}

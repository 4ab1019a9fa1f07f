/*
 * Ready-made DialogConfig recipes for common prompts. Each method takes the Dialog the config will
 * be applied to, so its button listeners can dismiss that dialog before running the caller's
 * listener. Callers create the dialog with DialogBinder.createDialog, build a config here and pass
 * both to DialogBinder.apply. Only createMessageDialog shows a title. The single-button recipes
 * leave the right button hidden, which also hides the row divider.
 */
package com.elverix.aajachat.dialog;

import android.app.Dialog;
import android.view.View;

import com.aajachat.R;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;

public class DialogFactory {


    /**
     * The message comes from a string resource. The caller's listener must be non-null because it
     * is called without a check after the delete button dismisses the dialog.
     */
    public static DialogConfig createDeleteConfirm(final Dialog dialog, final View.OnClickListener listener) {
        final DialogConfig.Builder builder = new DialogConfig.Builder();

        builder.setTitleVisible(false);

        builder.setHintVisible(true);
        builder.setMessageResId(R.string.exit_group_confirm_msg);

        builder.setLeftButtonVisible(true);
        builder.setLeftButtonTextResId(R.string.cancel);
        builder.setLeftButtonListener(view -> dialog.dismiss());

        builder.setRightButtonVisible(true);
        // Overrides DialogView's default right button color with this theme token; the cancel
        // button keeps its default color.
        builder.setRightButtonColor(ThemeTokens.colorFF6262);
        builder.setRightButtonTextResId(R.string.delete);
        builder.setRightButtonListener(view -> {
            // The dialog is dismissed first, so the caller's listener runs after the dialog is
            // closed, and the dialog is closed even if the listener throws.
            dialog.dismiss();
            listener.onClick(view);
        });

        return builder.build();
    }

    /**
     * Both listeners are called without null checks, so both must be non-null. Either button
     * dismisses the dialog before its listener runs.
     */
    public static DialogConfig createDownloadExitConfirm(final Dialog dialog, final View.OnClickListener rightListener, final View.OnClickListener leftListener) {
        final DialogConfig.Builder builder = new DialogConfig.Builder();

        builder.setTitleVisible(false);

        builder.setHintVisible(true);
        builder.setMessageResId(R.string.download_exit_confirm);

        builder.setLeftButtonVisible(true);
        builder.setLeftButtonTextResId(R.string.download_exit_no);
        builder.setLeftButtonListener(view -> {
            dialog.dismiss();
            leftListener.onClick(view);
        });

        builder.setRightButtonVisible(true);
        builder.setRightButtonColor(ThemeTokens.colorFF6262);
        builder.setRightButtonTextResId(R.string.download_exit_yes);
        builder.setRightButtonListener(view -> {
            dialog.dismiss();
            rightListener.onClick(view);
        });

        return builder.build();
    }

    /**
     * Shows a caller-supplied message string. Unlike createDeleteConfirm, there is no color
     * override, so the delete button keeps DialogView's default right button color.
     */
    public static DialogConfig createDeleteWithMessage(final Dialog dialog, final String message, final View.OnClickListener listener) {
        final DialogConfig.Builder builder = new DialogConfig.Builder();

        builder.setTitleVisible(false);

        builder.setHintVisible(true);
        builder.setMessage(message);

        builder.setLeftButtonVisible(true);
        builder.setLeftButtonTextResId(R.string.cancel);
        builder.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        builder.setRightButtonVisible(true);
        builder.setRightButtonTextResId(R.string.delete);
        builder.setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                listener.onClick(view);
            }
        });

        return builder.build();
    }

    /**
     * Only the left button is made visible. The right button's visibility stays false, so
     * DialogBinder hides both it and the row divider, and the left button fills the row.
     */
    public static DialogConfig createSimpleDialog(final Dialog dialog, final CharSequence message, final String buttonText) {
        final DialogConfig.Builder builder = new DialogConfig.Builder();

        builder.setTitleVisible(false);

        builder.setHintVisible(true);
        builder.setMessage(message);

        builder.setLeftButtonVisible(true);
        builder.setLeftButtonText(buttonText);
        builder.setLeftButtonListener(view -> dialog.dismiss());

        return builder.build();
    }

    /**
     * The only recipe that shows a title, set from a plain string.
     */
    public static DialogConfig createMessageDialog(final Dialog dialog, final String title, final CharSequence message, final String buttonText) {
        final DialogConfig.Builder builder = new DialogConfig.Builder();

        builder.setTitleVisible(true);
        builder.setTitleText(title);

        builder.setHintVisible(true);
        builder.setMessage(message);

        builder.setLeftButtonVisible(true);
        builder.setLeftButtonText(buttonText);
        builder.setLeftButtonListener(view -> dialog.dismiss());

        return builder.build();
    }

    /**
     * Either listener may be null, in which case its button only dismisses the dialog.
     */
    public static DialogConfig createTwoButtonDialog(final Dialog dialog, final String message, final String left, final View.OnClickListener leftListener, final String right, final View.OnClickListener rightListener) {
        final DialogConfig.Builder builder = new DialogConfig.Builder();
        builder.setTitleVisible(false);
        builder.setHintVisible(true);
        builder.setMessage(message);
        builder.setLeftButtonVisible(true);
        builder.setLeftButtonText(left);
        builder.setLeftButtonListener(view -> {
            dialog.dismiss();
            if (leftListener != null) leftListener.onClick(view);
        });
        builder.setRightButtonVisible(true);
        builder.setRightButtonText(right);
        builder.setRightButtonListener(view -> {
            dialog.dismiss();
            if (rightListener != null) rightListener.onClick(view);
        });

        return builder.build();
    }

    /**
     * The hint is hidden and the caller's view is placed in the custom slot. setHasCustomView is
     * needed because DialogBinder checks only that flag.
     */
    public static DialogConfig createCustomViewDialog(final Dialog dialog, final View customView, final String left, final View.OnClickListener leftListener, final String right, final View.OnClickListener rightListener) {
        final DialogConfig.Builder builder = new DialogConfig.Builder();
        builder.setTitleVisible(false);
        builder.setHintVisible(false);
        builder.setHasCustomView(true);
        builder.setCustomView(customView);
        builder.setLeftButtonVisible(true);
        builder.setLeftButtonText(left);
        builder.setLeftButtonListener(view -> {
            dialog.dismiss();
            if (leftListener != null) leftListener.onClick(view);
        });
        builder.setRightButtonVisible(true);
        builder.setRightButtonText(right);
        builder.setRightButtonListener(view -> {
            dialog.dismiss();
            if (rightListener != null) rightListener.onClick(view);
        });

        return builder.build();
    }

}

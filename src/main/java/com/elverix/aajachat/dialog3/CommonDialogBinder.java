/*
 * Builds and fills a shared dialog whose layout holds a title, a message, a custom-content frame
 * and two text buttons. Callers get a Dialog from create, then pass it with a DialogConfig to
 * bind. bind sets each view's visibility, text, colour and click handler, then copies listeners
 * and cancel rules onto the dialog. Each view follows the one config getter its bind step reads:
 * the title follows isCancelable, the message isCanceledOnTouchOutside, the content frame
 * isShowCloseIcon, the first button isFullWidth and the second button isShowDivider.
 */
package com.elverix.aajachat.dialog3;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import app.util.ViewUtils;

import com.aajachat.R;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.i18n.LanguageTextView;

public class CommonDialogBinder {
    public static Dialog create(Context context) {
        Dialog dialog = new Dialog(context, R.style.DialogCommonTheme);
        // The no-title feature has to be requested before setContentView, because Android rejects
        // window feature requests once content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.hint_common_dialog);
        return dialog;
    }

    private static void bindContent(Dialog dialog, DialogConfig config) {
        FrameLayout dialogContent = (FrameLayout) dialog.findViewById(R.id.common_dialog_content);
        if (config.isShowCloseIcon()) {
            // The custom view is added at full width and its own height. It must not already have
            // a parent, because addView throws in that case, so one view can serve only one bound
            // dialog.
            dialogContent.addView(config.getCustomView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialogContent.setVisibility(View.VISIBLE);
        } else {
            dialogContent.setVisibility(View.GONE);
        }
    }

    private static void bindSecondButton(Dialog dialog, DialogConfig config) {
        LanguageTextView dialogSecondButton = (LanguageTextView) dialog.findViewById(R.id.common_dialog_second_button);
        if (config.isShowDivider()) {
            dialogSecondButton.setVisibility(View.VISIBLE);
            dialogSecondButton.setTextWithString(config.getNegativeText());
            // The negative text colour is applied only when non-zero. Zero leaves the layout's
            // colour unchanged.
            if (config.getNegativeTextRes() != 0) {
                dialogSecondButton.setTextColor(config.getNegativeTextRes());
            }
            dialogSecondButton.setOnClickListener(config.getNegativeListener());
            ViewUtils.applyTextStyle(dialogSecondButton, ThemeTokens.buttonStyle);
        } else {
            dialogSecondButton.setVisibility(View.GONE);
        }
    }

    private static void bindCancelable(Dialog dialog, DialogConfig config) {
        // setCancelable has to run first. Dialog.setCanceledOnTouchOutside(true) also turns
        // cancelable on, so with isShowBackground true the back key cancels even when
        // isCancelableOnBack is false. Swapping the two calls would let setCancelable(false) undo
        // that.
        dialog.setCancelable(config.isCancelableOnBack());
        dialog.setCanceledOnTouchOutside(config.isShowBackground());
    }

    private static void bindDesc(Dialog dialog, DialogConfig config) {
        LanguageTextView dialogDesc = (LanguageTextView) dialog.findViewById(R.id.common_dialgo_desc);
        if (config.isCanceledOnTouchOutside()) {
            dialogDesc.setVisibility(View.VISIBLE);
            dialogDesc.setTextWithString(config.getMessage());
        } else {
            dialogDesc.setVisibility(View.GONE);
        }
    }

    private static void bindTitle(Dialog dialog, DialogConfig config) {
        LanguageTextView dialogTitle = (LanguageTextView) dialog.findViewById(R.id.common_dialog_title);
        if (config.isCancelable()) {
            dialogTitle.setVisibility(View.VISIBLE);
            dialogTitle.setTextWithString(config.getTitle());
        } else {
            dialogTitle.setVisibility(View.GONE);
        }
    }

    private static void bindFirstButton(Dialog dialog, DialogConfig config) {
        LanguageTextView dialogFirstButton = (LanguageTextView) dialog.findViewById(R.id.common_dialog_first_button);
        if (config.isFullWidth()) {
            dialogFirstButton.setVisibility(View.VISIBLE);
            // The first button takes its label from getSubtitle, its colour from getIconRes and
            // its click from getPositiveListener.
            dialogFirstButton.setTextWithString(config.getSubtitle());
            if (config.getIconRes() != 0) {
                dialogFirstButton.setTextColor(config.getIconRes());
            }
            dialogFirstButton.setOnClickListener(config.getPositiveListener());
            ViewUtils.applyTextStyle(dialogFirstButton, ThemeTokens.buttonStyle);
        } else {
            dialogFirstButton.setVisibility(View.GONE);
        }
    }

    public static void bind(Dialog dialog, DialogConfig config) {
        bindTitle(dialog, config);
        bindDesc(dialog, config);
        bindContent(dialog, config);
        bindFirstButton(dialog, config);
        bindSecondButton(dialog, config);
        bindListeners(dialog, config);
        bindCancelable(dialog, config);
    }

    private static void bindListeners(Dialog dialog, DialogConfig config) {
        // Each listener is set only when the config holds one, so a null keeps whatever listener
        // the dialog already had. A Dialog keeps one listener of each kind, so a non-null one
        // replaces any earlier one.
        if (config.getOnShowListener() != null) {
            dialog.setOnShowListener(config.getOnShowListener());
        }
        if (config.getOnCancelListener() != null) {
            dialog.setOnCancelListener(config.getOnCancelListener());
        }
        if (config.getOnDismissListener() != null) {
            dialog.setOnDismissListener(config.getOnDismissListener());
        }
    }
}

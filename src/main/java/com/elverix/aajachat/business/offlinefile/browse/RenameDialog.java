/*
 * Asks the user for a name in a dialog built from download_rename_dialog, with a text field, a
 * confirm button and a close icon. Confirm passes the current text to the listener and then
 * dismisses; the close icon only dismisses, and touching outside does not close the dialog.
 * Showing focuses the field and opens the keyboard, and dismissing clears focus and hides the
 * keyboard.
 */
package com.elverix.aajachat.business.offlinefile.browse;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import app.util.DrawableUtils;
import app.util.KeyboardUtils;

import com.aajachat.R;
import com.elverix.aajachat.analytics.EventTracker;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.i18n.LanguageTextView;

public class RenameDialog extends Dialog {

    private OnRenameConfirmedListener listener;
    private LanguageTextView confirmButton;
    private EditText nameInput;
    private Context context;

    public RenameDialog(Context context, OnRenameConfirmedListener listener) {
        super(context, R.style.DialogCommonTheme);
        this.context = context;
        this.listener = listener;
        setContentView(R.layout.download_rename_dialog);
        setCanceledOnTouchOutside(false);
        // The layout must contain these ids with these view types, or the casts or later calls
        // fail.
        this.nameInput = (EditText) findViewById(R.id.et_name_complete);
        this.confirmButton = (LanguageTextView) findViewById(R.id.tv_name_complete_confirm);
        // The button starts disabled because the input starts empty. From then on it is enabled
        // only while the text is non-empty. It is disabled after the listeners are set, since
        // setting a click listener makes the button clickable again.
        setupListeners();
        setConfirmEnabled(false);
    }

    @Override
    public void dismiss() {
        // Focus and keyboard are released before the window goes away; both confirm and close end
        // here.
        nameInput.clearFocus();
        KeyboardUtils.hideKeyboard(nameInput, context);
        super.dismiss();
    }

    @Override
    public void show() {
        // Focus and the keyboard are requested only after super.show, once the dialog window is
        // showing.
        super.show();
        /**
         * 弹窗弹起后，显示软键盘
         */
        if (nameInput != null) {
            nameInput.requestFocus();
            KeyboardUtils.showKeyboard(nameInput, context);
        }
        EventTracker.sendEvent("add_name_show");
    }

    public interface OnRenameConfirmedListener {
        void onNameConfirmed(String newName);
    }

    private void setupListeners() {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is passed as typed, without trimming; whitespace-only text also enables
                // the button, since TextUtils.isEmpty checks only for null or zero length.
                listener.onNameConfirmed(nameInput.getText().toString());
                dismiss();
            }
        });

        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setConfirmEnabled(!TextUtils.isEmpty(s));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        ImageView closeBtn = (ImageView) findViewById(R.id.iv_name_dialog_close);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void setConfirmEnabled(boolean enabled) {
        // Disabling only turns off clickability and swaps the rounded background to the disabled
        // color; the view itself stays enabled.
        confirmButton.setClickable(enabled);
        confirmButton.setBackground(DrawableUtils.createRoundRectDrawable(ThemeTokens.compactSpacing, enabled ? ThemeTokens.buttonEnabledColor : ThemeTokens.buttonDisabledColor));
    }

}

/*
 * Stacks a single-line name field, a clear button at the right centre and a character counter at
 * the bottom right in one FrameLayout. A length filter caps the text, 25 characters by default. A
 * watcher shows the clear button only while the trimmed text is non-empty. The counter text is set
 * from outside, and getInputText always returns trimmed text.
 */
package com.elverix.aajachat.business.chat.group.selfbuild;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.util.KeyboardUtils;
import app.util.ViewUtils;

import com.aajachat.R;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.aajachat.common.widget.SimpleTextWatcher;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.i18n.LanguageTextView;

public class NameInputView extends FrameLayout {

    private EditText nameEditText;
    private ImageView clearButton;
    private LanguageTextView countView;

    /**
     * Shared by the length filter and by setInputText's check before moving the cursor.
     */
    private int maxLength = 25;

    public NameInputView(Context context) {
        super(context);
        // Children added later draw on top, so the clear button and counter overlay the edit text.
        addNameEditText();
        addClearButton();
        addCountView();
    }

    private void addClearButton() {
        clearButton = new ImageView(getContext());
        clearButton.setImageResource(R.drawable.phone_clear_button);
        LayoutParams layoutParams = new LayoutParams(ThemeTokens.dimen18dp, ThemeTokens.dimen18dp);
        layoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        addView(clearButton, layoutParams);
        // Setting "" fires every text watcher, which hides this button and lets the host reset its
        // counter to 0.
        clearButton.setOnClickListener(view -> nameEditText.setText(""));
        clearButton.setVisibility(GONE);
        // Enlarges the touch area on all sides by 10dp so the 18dp icon is easier to hit.
        ViewUtils.expandClickAreaAll(clearButton, ThemeTokens.dimen10dp);
    }

    private void addCountView() {
        countView = new LanguageTextView(getContext());
        countView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        countView.setTextColor(ThemeTokens.color7F000000);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        addView(countView, layoutParams);
    }

    private void addNameEditText() {
        nameEditText = new EditText(getContext());
        nameEditText.setHint(getResources().getString(R.string.group_detail_name));
        nameEditText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        nameEditText.setBackground(getResources().getDrawable(R.drawable.edittext_underline));
        TagStyles.setCursorDrawable(nameEditText);

        InputFilter[] filters = new InputFilter[1];
        // The filter also applies to setText, so longer text, pasted or set in code, is cut to
        // maxLength.
        filters[0] = new InputFilter.LengthFilter(maxLength);
        nameEditText.setFilters(filters);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, ThemeTokens.dimen44dpAlt);
        layoutParams.topMargin = ThemeTokens.dimen12dp;
        addView(nameEditText, layoutParams);
        nameEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Text made only of spaces keeps the clear button hidden.
                clearButton.setVisibility(s.toString().trim().length() > 0 ? VISIBLE : GONE);
            }
        });
    }

    public String getInputText() {
        return nameEditText.getText().toString().trim();
    }


    public void setCountText(String text) {
        countView.setText(text);
    }

    public void setHint(String hint) {
        nameEditText.setHint(hint);
    }

    public void setInputText(String name) {
        nameEditText.setText(name);

        // A 30-character name is cut to 25 by the filter. The length check then fails, so the
        // cursor is not placed at index 30 of a 25-character text.
        if (!TextUtils.isEmpty(name) && name.length() <= maxLength) {
            nameEditText.setSelection(name.length());
            nameEditText.requestFocus();
        }
    }

    public void setInputType(int type) {
        nameEditText.setInputType(type);
    }

    /**
     * Replaces the whole filter array, and only later edits are checked against the new limit.
     */
    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new InputFilter.LengthFilter(maxLength);
        nameEditText.setFilters(filters);
    }

    public void addTextWatcher(TextWatcher watcher) {
        nameEditText.addTextChangedListener(watcher);
    }

    public void clearFocusAndHideKeyboard() {
        KeyboardUtils.hideKeyboard(nameEditText, getContext());
        // The keyboard is hidden first; clearing focus is posted to the view's message queue so it
        // runs after the current event finishes.
        post(() -> nameEditText.clearFocus());
    }

}

/*
 * Provides the phone number row: a dial code label, a short vertical divider, a digits-only
 * EditText and a clear button, over a bottom line. Each text change toggles the clear button and
 * reports the new text to a PhoneNumberListener. The clear button empties the field, which runs
 * the same path. The owner reads the number with getPhoneNumber and swaps the dial code label with
 * setCountryText.
 */
package com.elverix.aajachat.business.login.phone.enter.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.util.KeyboardUtils;

import com.aajachat.R;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.aajachat.countrypicker.data.CountryInfo;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.i18n.LanguageTextView;

public class PhoneNumberInput extends FrameLayout {

    /**
     * Called after every edit, including the initial number and a clear, with the full current
     * text.
     */
    public interface PhoneNumberListener {
        void onPhoneChanged(String phoneNumber);
    }

    private LanguageTextView countryLabel;
    private ImageView clearButton;
    private EditText phoneEdit;

    /**
     * Used from the text watcher, so it must be set before any text is put into the field.
     */
    private PhoneNumberListener listener;

    public PhoneNumberInput(final Context context, final CountryInfo country,
            final String phoneNumber, final PhoneNumberListener listener) {
        super(context);
        this.listener = listener;
        initView(country, phoneNumber);
    }

    private void initView(final CountryInfo country, final String phoneNumber) {
        addCountryLabel(country);
        addDivider();
        // Must run before addPhoneEdit, because setting the initial number fires the watcher,
        // which touches clearButton.
        addClearButton();
        addPhoneEdit(phoneNumber);
        addBottomLine();
    }

    private void addCountryLabel(final CountryInfo country) {
        countryLabel = new LanguageTextView(getContext());
        countryLabel.setText(country.dialCode);
        countryLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        countryLabel.setTextColor(Color.BLACK);
        countryLabel.setGravity(Gravity.CENTER_VERTICAL);
        addView(countryLabel, ThemeTokens.dialCodeWidth, LayoutParams.MATCH_PARENT);
    }

    private void addDivider() {
        View divider = new View(getContext());
        divider.setBackgroundColor(ThemeTokens.dividerColor);

        LayoutParams params = new LayoutParams(ThemeTokens.dividerWidth, ThemeTokens.iconSize);
        params.gravity = Gravity.CENTER_VERTICAL;
        // A left margin equal to the label width places the divider where the dial code column
        // ends.
        params.leftMargin = ThemeTokens.dialCodeWidth;
        addView(divider, params);
    }

    private void addPhoneEdit(final String phoneNumber) {
        phoneEdit = new EditText(getContext());
        phoneEdit.setBackground(new ColorDrawable(Color.TRANSPARENT));
        phoneEdit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        phoneEdit.setTextColor(Color.BLACK);
        phoneEdit.setGravity(Gravity.CENTER_VERTICAL);
        // TYPE_CLASS_NUMBER limits typed input to digits.
        phoneEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        TagStyles.setCursorDrawable(phoneEdit);

        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count,
                    final int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before,
                    final int count) {
            }

            @Override
            public void afterTextChanged(final Editable s) {
                // Typing "9" shows the clear button, and deleting back to "" hides it again.
                clearButton.setVisibility(s.toString().length() > 0 ? VISIBLE : GONE);

                listener.onPhoneChanged(s.toString());
            }
        });

        // The text is set after the watcher is attached, so a passed-in number both shows the
        // clear button and reaches the listener. An empty or null number triggers neither.
        if (!TextUtils.isEmpty(phoneNumber)) {
            phoneEdit.setText(phoneNumber);
        }

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        params.leftMargin = ThemeTokens.inputLeftMargin;
        params.rightMargin = ThemeTokens.inputRightMargin;
        addView(phoneEdit, params);
    }

    private void addClearButton() {
        clearButton = new ImageView(getContext());
        clearButton.setImageResource(R.drawable.phone_clear_button);

        final int size = ThemeTokens.iconSize;
        LayoutParams params = new LayoutParams(size, size);
        params.gravity = Gravity.CENTER_VERTICAL | Gravity.END;
        addView(clearButton, params);

        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Clearing goes through setText, so the watcher hides this button and reports ""
                // to the listener.
                phoneEdit.setText("");
            }
        });
        // Hidden at start; only the watcher shows it.
        clearButton.setVisibility(View.GONE);
    }

    private void addBottomLine() {
        View line = new View(getContext());
        line.setBackgroundColor(ThemeTokens.dividerColor);

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, ThemeTokens.dividerHeight);
        params.gravity = Gravity.BOTTOM;
        addView(line, params);
    }

    public void setCountryText(final CountryInfo country) {
        countryLabel.setText(country.dialCode);
    }

    public void focusInput() {
        // Focus comes first so that the keyboard opens for this field.
        phoneEdit.requestFocus();
        KeyboardUtils.showKeyboard(phoneEdit, getContext());
    }

    public void hideKeyboard() {
        KeyboardUtils.hideKeyboard(phoneEdit, getContext());
    }

    public String getPhoneNumber() {
        // Returns the text as typed, without the dial code, or an empty string when the field is
        // empty.
        return phoneEdit.getText().toString();
    }
}

/*
 * Shows the phone-number form, inflated from a layout resource, with a country name, a dial code,
 * a phone field and a Next button. Text changes and country picks go to a PhoneEntryListener set
 * through setListener, which decides validity and calls back setNextEnabled or showCountry.
 * Tapping the dial code or the country row opens CountryPicker with this view as its callback.
 * Tapping Next starts SMS verification with the shown code prefixed by "+" and the typed number.
 */
package com.elverix.aajachat.business.login.whatsapp;

import android.content.Context;
import android.text.Editable;
import android.view.View;
import android.widget.FrameLayout;

import app.util.KeyboardUtils;

import com.aajachat.R;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.aajachat.common.widget.SimpleTextWatcher;
import com.elverix.aajachat.countrypicker.CountryPicker;
import com.elverix.aajachat.countrypicker.data.CountryInfo;
import com.elverix.aajachat.navigation.ActivityNavigator;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.i18n.LanguageTextView;
import com.elverix.widget.widget.LineEditText;

class PhoneEntryView extends FrameLayout implements View.OnClickListener,
        CountryPicker.OnCountrySelectedListener {

    interface PhoneEntryListener {

        void onPhoneChanged(String phone);

        void onCountrySelected(CountryInfo countryInfo);
    }

    private PhoneEntryListener listener;
    private LineEditText phoneInput;
    private LanguageTextView phoneCodeView;
    private LanguageTextView countryNameView;
    private LanguageTextView nextButton;

    public PhoneEntryView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        // Inflating with this view as root attaches the layout's children directly, and the
        // lookups below rely on the ids in that layout.
        inflate(getContext(), R.layout.layout_whatspp_login_enter_phone, this);
        phoneInput = (LineEditText) findViewById(R.id.etPhone);
        phoneInput.setLineColor(ThemeTokens.accentColor);
        countryNameView = (LanguageTextView) findViewById(R.id.tvCountry);
        nextButton = (LanguageTextView) findViewById(R.id.tvNext);
        nextButton.setOnClickListener(this);
        // Next starts unclickable and filled with the disabled colour; both gradient stops are the
        // same, so the fill is solid.
        nextButton.setClickable(false);
        nextButton.setBackground(TagStyles.leftRightGradient(
                new int[]{ThemeTokens.disabledButtonColor, ThemeTokens.disabledButtonColor},
                ThemeTokens.cornerRadius));
        phoneCodeView = (LanguageTextView) findViewById(R.id.tvPhoneCode);
        phoneCodeView.setOnClickListener(this);
        findViewById(R.id.rlCountry).setOnClickListener(this);
        phoneInput.addTextChangedListener(new SimpleTextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                // The listener can still be unset when text changes, for example before
                // setListener is called.
                if (listener != null) {
                    listener.onPhoneChanged(s.toString());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvNext:
                KeyboardUtils.hideKeyboard(phoneInput, getContext());
                ActivityNavigator.openWhatsAppSmsVerify(
                        getContext(),
                        "+" + phoneCodeView.getText().toString(),
                        phoneInput.getText().toString());
                break;
            // Both the dial code and the country row fall through to the picker.
            case R.id.tvPhoneCode:
            case R.id.rlCountry:
                KeyboardUtils.hideKeyboard(phoneInput, getContext());
                CountryPicker.show(getContext(), this);
                break;
        }
    }

    public void setPhoneNumber(String phone) {
        phoneInput.setText(phone);
    }

    /**
     * Colour and clickability change together, so the button's look always matches whether taps
     * are handled.
     */
    void setNextEnabled(boolean enabled) {
        int color = ThemeTokens.disabledButtonColor;
        if (enabled) {
            color = ThemeTokens.enabledButtonColor;
        }
        nextButton.setBackground(TagStyles.leftRightGradient(
                new int[]{color, color},
                ThemeTokens.cornerRadius));
        nextButton.setClickable(enabled);
    }

    public void setListener(PhoneEntryListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCountrySelected(CountryInfo countryInfo) {
        if (listener != null) {
            listener.onCountrySelected(countryInfo);
        }
    }

    void hideKeyboard() {
        KeyboardUtils.hideKeyboard(phoneInput, getContext());
    }

    public void showCountry(CountryInfo country) {
        // Every "+" is removed for display. Next is then recomputed with the new country's
        // validator against the current text, because the rules differ by country.
        phoneCodeView.setTextWithString(country.dialCode.replace("+", ""));
        countryNameView.setTextWithString(country.name);
        setNextEnabled(country.validator.isValid(phoneInput.getText().toString()));
    }
}

/*
 * Builds the phone entry screen in code as a vertical stack: title bar, hint, country row, number
 * input, Next button and a panel of other login options. Every user action goes to a single
 * PhoneEnterCallback, which also serves as the number listener and login-options listener of the
 * child widgets. The presenter drives the view back through setNextEnabled, setCountry and the
 * keyboard methods.
 */
package com.elverix.aajachat.business.login.phone.enter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.aajachat.R;
import com.elverix.aajachat.business.login.phone.enter.widget.CountryCodeView;
import com.elverix.aajachat.business.login.phone.enter.widget.PhoneNumberInput;
import com.elverix.aajachat.business.login.phone.verify.LoginOptionsView;
import com.elverix.aajachat.common.ui.IconTextButton;
import com.elverix.aajachat.common.ui.TitleBar;
import com.elverix.aajachat.countrypicker.data.CountryInfo;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.i18n.LanguageTextView;

public class PhoneEnterView extends LinearLayout {

    /**
     * One callback covers this view's own clicks plus those of PhoneNumberInput and
     * LoginOptionsView, so the presenter implements all of them.
     */
    interface PhoneEnterCallback extends PhoneNumberInput.PhoneNumberListener,
            LoginOptionsView.LoginOptionsListener {
        void onNextClick(String phoneNumber);

        void onCountryClick(String phoneNumber);
    }

    private PhoneEnterCallback listener;

    private CountryCodeView countryView;
    private PhoneNumberInput phoneInput;
    private IconTextButton nextButton;

    public PhoneEnterView(final Context context, final CountryInfo country, final String phoneNumber,
            final PhoneEnterCallback listener) {
        super(context);

        this.listener = listener;
        // The add order sets the top-to-bottom order on screen. It also decides which fields exist
        // at each step; see addPhoneInput.
        initLayout(country, phoneNumber);
    }

    private void initLayout(final CountryInfo country, final String phoneNumber) {
        setOrientation(LinearLayout.VERTICAL);

        addTitleBar();
        addHintLabel();
        addCountryView(country);
        // PhoneNumberInput fills in a passed number inside its constructor, which fires
        // onPhoneChanged before nextButton is created. The presenter handles that through
        // TaskScheduler.post rather than calling setNextEnabled at once.
        addPhoneInput(country, phoneNumber);
        addNextButton();
        addVerifyPanel();
    }

    private void addTitleBar() {
        TitleBar titleBar = new TitleBar(getContext());
        addView(titleBar, LayoutParams.MATCH_PARENT, ThemeTokens.titleBarHeight);
    }

    private void addHintLabel() {
        LanguageTextView label = new LanguageTextView(getContext());
        label.setTextById(R.string.phoen_enter_login_hint);
        label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        label.setTextColor(Color.BLACK);
        label.setTypeface(Typeface.DEFAULT_BOLD);
        label.setGravity(Gravity.CENTER);

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        params.topMargin = ThemeTokens.sectionSpacing;
        addView(label, params);
    }

    private void addCountryView(final CountryInfo country) {
        countryView = new CountryCodeView(getContext(), country);

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, ThemeTokens.rowHeight);
        params.topMargin = ThemeTokens.countryTopMargin;
        params.leftMargin = params.rightMargin = ThemeTokens.horizontalMargin;
        addView(countryView, params);

        countryView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The keyboard is hidden before the picker opens. The current text is handed over
                // so the presenter can re-validate it for the newly chosen country.
                hideKeyboard();
                listener.onCountryClick(phoneInput.getPhoneNumber());
            }
        });
    }

    private void addPhoneInput(final CountryInfo country, final String phoneNumber) {
        phoneInput = new PhoneNumberInput(getContext(), country, phoneNumber, listener);

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, ThemeTokens.rowHeight);
        params.leftMargin = params.rightMargin = ThemeTokens.horizontalMargin;
        params.topMargin = ThemeTokens.sectionSpacing;
        addView(phoneInput, params);
    }

    private void addNextButton() {
        nextButton = new IconTextButton(getContext(), ThemeTokens.primaryColor,
                ThemeTokens.buttonCornerRadius, R.string.next);

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, ThemeTokens.rowHeight);
        params.topMargin = ThemeTokens.buttonTopMargin;
        params.leftMargin = params.rightMargin = ThemeTokens.horizontalMargin;
        addView(nextButton, params);

        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Passes only the typed digits; the presenter supplies the dial code separately.
                listener.onNextClick(phoneInput.getPhoneNumber());
            }
        });

        // Stays disabled until a valid number is entered
        nextButton.setClickable(false);
    }

    private void addVerifyPanel() {
        LoginOptionsView view = new LoginOptionsView(getContext(), listener);
        // Zero height with weight 1 makes the options panel take whatever vertical space the rows
        // above leave.
        LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        params.weight = 1;
        addView(view, params);
    }

    /**
     * Only clickability is toggled here, not setEnabled.
     */
    public void setNextEnabled(final boolean enabled) {
        nextButton.setClickable(enabled);
    }

    /**
     * Updates both the name row and the dial-code label. It does not re-check the number, so
     * callers must call setNextEnabled themselves, as the presenter does.
     */
    public void setCountry(final CountryInfo country) {
        countryView.setCountry(country);
        phoneInput.setCountryText(country);
    }

    public void showKeyboard() {
        // Focus is requested before the keyboard is shown, so the keyboard targets the number
        // field.
        phoneInput.focusInput();
    }

    public void hideKeyboard() {
        phoneInput.hideKeyboard();
    }
}

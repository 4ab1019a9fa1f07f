/*
 * Lays out the code entry screen as a vertical stack: back bar, title, hint, phone label, a code
 * input, a resend label with a 60-second countdown, and the login options strip filling the
 * remaining height. Text that reaches four characters, whether typed or set through setSmsCode,
 * goes to the listener's submitCode. The resend label calls onResendClick only once the countdown
 * is at zero. The countdown is a Runnable that reposts itself on this view every second from
 * construction, so the owner calls stopCountdown to end it.
 */
package com.elverix.aajachat.business.login.phone.verify;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import app.util.KeyboardUtils;
import app.util.ScreenUtils;

import com.aajachat.R;
import com.elverix.aajachat.common.ui.TitleBar;
import com.elverix.aajachat.common.widget.CodeEditText;
import com.elverix.aajachat.analytics.EventTracker;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.i18n.LanguageTextView;

import java.util.concurrent.TimeUnit;

public class VerifyCodeView extends LinearLayout {
    private VerifyCodeListener listener;
    private LanguageTextView resendLabel;
    private CodeEditText codeInput;
    /**
     * Loaded lazily by getResendDrawable; this one instance is reused and recoloured on every
     * countdown tick.
     */
    private Drawable resendIcon;
    /**
     * Seconds left before a resend is allowed; zero means the resend label accepts taps.
     */
    private int countdownSeconds;

    public VerifyCodeView(Context context, String countryCode, String phoneNumber, VerifyCodeListener listener) {
        super(context);
        this.listener = listener;
        initLayout(countryCode, phoneNumber);
        // The countdown starts here, before the presenter sends the first code in onViewReady, so
        // the first resend is blocked for about a minute.
        startCountdown();
    }

    private void initLayout(String countryCode, String phoneNumber) {
        setOrientation(VERTICAL);
        addBackButton();
        addTitle(countryCode, phoneNumber);
        addWaitHint();
        addPhoneLabel(countryCode, phoneNumber);
        addCodeInput();
        addResendButton();
        // The call order is the top-to-bottom order of the vertical layout. The login options come
        // last, so their weight takes the space left below the other rows.
        addLoginOptions();
    }

    private void addPhoneLabel(String countryCode, String phoneNumber) {
        final LanguageTextView phoneLabel = new LanguageTextView(getContext());
        phoneLabel.setText(countryCode + " " + phoneNumber);
        phoneLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        phoneLabel.setTextColor(Color.BLACK);
        phoneLabel.setTypeface(Typeface.DEFAULT_BOLD);
        phoneLabel.setGravity(Gravity.CENTER_HORIZONTAL);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = ThemeTokens.PHONE_TOP_MARGIN;
        addView(phoneLabel, params);
    }

    private void addBackButton() {
        TitleBar titleBar = new TitleBar(getContext());
        addView(titleBar, LayoutParams.MATCH_PARENT, ThemeTokens.TITLE_BAR_HEIGHT);

        // The back arrow logs the same back event as the activity's onBackPressed and then
        // finishes the activity directly.
        titleBar.setBackListener(() -> {
            EventTracker.identifyingCodeBack("phone");
            ((Activity) getContext()).finish();
        });
    }

    private void addWaitHint() {
        LanguageTextView hintText = new LanguageTextView(getContext());
        hintText.setText(R.string.verify_wait_hint);
        hintText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        hintText.setTextColor(Color.BLACK);
        hintText.setGravity(Gravity.CENTER_HORIZONTAL);
        LayoutParams hintParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        hintParams.topMargin = ThemeTokens.HINT_TOP_MARGIN;
        addView(hintText, hintParams);
    }

    private void addResendButton() {
        resendLabel = new LanguageTextView(getContext());
        Drawable icon = getResendDrawable();
        icon.setColorFilter(ThemeTokens.COLOR_DISABLED, PorterDuff.Mode.SRC_ATOP);
        resendLabel.setCompoundDrawables(icon, null, null, null);
        resendLabel.setCompoundDrawablePadding(ThemeTokens.SPACING_SMALL);
        // The initial text matches the 60 set by startCountdown; the first tick replaces it one
        // second later.
        resendLabel.setText("Resend SMS in 60s");
        LayoutParams labelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The left margin is half the width not taken by the centred code input, so the label's
        // left edge lines up with the input's. For example, a 1080 px screen and a 600 px input
        // give 240 px.
        labelParams.leftMargin = (ScreenUtils.getScreenWidth() - ThemeTokens.CODE_INPUT_WIDTH) / 2;
        labelParams.topMargin = ThemeTokens.RESEND_TOP_MARGIN;
        addView(resendLabel, labelParams);

        resendLabel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps during the countdown are ignored. An accepted tap restarts the countdown
                // before asking the listener to resend.
                if (countdownSeconds > 0) return;
                startCountdown();
                listener.onResendClick();
            }
        });
    }

    public void setSmsCode(String code) {
        codeInput.setText(code);
    }

    private void addCodeInput() {
        codeInput = new CodeEditText(getContext(), null);
        codeInput.setLineColor(ThemeTokens.COLOR_CODE_LINE);
        codeInput.setBackground(new ColorDrawable(Color.TRANSPARENT));
        codeInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String code = s.toString();
                // Submission fires whenever the text becomes exactly four characters, whether
                // typed or set by setSmsCode; any other length does nothing.
                if (code.length() == 4) {
                    listener.submitCode(code);
                    EventTracker.identifyingCodeInputCode("phone", code);
                }
            }
        });
        LayoutParams codeParams = new LayoutParams(ThemeTokens.CODE_INPUT_WIDTH, ThemeTokens.ICON_SIZE);
        codeParams.gravity = Gravity.CENTER_HORIZONTAL;
        codeParams.topMargin = ThemeTokens.SPACING_SMALL;
        addView(codeInput, codeParams);
    }

    private void addLoginOptions() {
        LoginOptionsView loginOptionsView = new LoginOptionsView(getContext(), listener);
        // Zero height with weight 1 lets this child take all the vertical space left by the rows
        // above, so the strip's bottom-aligned children sit at the bottom of this view.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        params.weight = 1;
        addView(loginOptionsView, params);
    }

    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            // Trace from startCountdown: the first run, after one second, turns 60 into 59 and
            // shows "59s". The run that turns 1 into 0 shows "0s" and reposts once more. The next
            // run finds 0, shows "Resend SMS" with a black icon and stops reposting.
            if (countdownSeconds > 0) {
                countdownSeconds--;
                resendLabel.setTextWithString("Resend SMS in " + countdownSeconds + "s");
                Drawable icon = getResendDrawable();
                // The cached drawable is recoloured in place and set again, so the label shows it
                // in the disabled colour.
                icon.setColorFilter(ThemeTokens.COLOR_DISABLED, PorterDuff.Mode.SRC_ATOP);
                resendLabel.setCompoundDrawables(icon, null, null, null);
                postDelayed(countdownTask, TimeUnit.SECONDS.toMillis(1));
            } else {
                resendLabel.setTextWithString("Resend SMS");
                Drawable icon = getResendDrawable();
                icon.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
                resendLabel.setCompoundDrawables(icon, null, null, null);
            }
        }
    };

    private Drawable getResendDrawable() {
        if (resendIcon != null)
            return resendIcon;

        resendIcon = getResources().getDrawable(R.drawable.whatsapp_resend);
        // Bounds must be set here because setCompoundDrawables, unlike
        // setCompoundDrawablesWithIntrinsicBounds, uses the drawable's existing bounds.
        resendIcon.setBounds(0, 0, resendIcon.getIntrinsicWidth(), resendIcon.getIntrinsicHeight());
        return resendIcon;
    }

    private void startCountdown() {
        countdownSeconds = 60;
        // Removing any pending run first keeps a restart from leaving two chains of ticks, which
        // would count down twice as fast.
        removeCallbacks(countdownTask);
        postDelayed(countdownTask, TimeUnit.SECONDS.toMillis(1));
    }

    private void addTitle(String countryCode, String phoneNumber) {
        String title = "Verify " + countryCode + " " + phoneNumber;
        LanguageTextView titleLabel = new LanguageTextView(getContext());
        titleLabel.setText(title);
        titleLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        titleLabel.setTextColor(ThemeTokens.COLOR_TITLE);
        titleLabel.setGravity(Gravity.CENTER_HORIZONTAL);
        titleLabel.setTypeface(Typeface.DEFAULT_BOLD);
        LayoutParams titleParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = ThemeTokens.SPACING_SMALL;
        addView(titleLabel, titleParams);
    }

    public void showKeyboard() {
        KeyboardUtils.showKeyboard(codeInput, getContext());
    }

    public void stopCountdown() {
        // Only removes pending ticks; countdownSeconds keeps its current value.
        removeCallbacks(countdownTask);
    }

    public interface VerifyCodeListener extends LoginOptionsView.LoginOptionsListener {
        void submitCode(String code);

        void onResendClick();
    }

}

/*
 * Shows the SMS code entry screen: inflates its layout, forwards each edit of the code field to a
 * VerifyListener, and runs a 60-second resend countdown on the view's own message queue. The
 * countdown Runnable reposts itself once per second while seconds remain, then turns the resend
 * text and icon into a clickable prompt. A click in that state asks the listener to resend and
 * restarts the countdown. setListener must be called before edits and resend clicks have any
 * effect, and stopCountdown drops the pending callback.
 */
package com.elverix.aajachat.business.login.whatsapp;

import android.content.Context;
import android.text.Editable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.aajachat.R;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.common.widget.CodeEditText;
import com.elverix.aajachat.common.widget.SimpleTextWatcher;
import com.elverix.widget.i18n.LanguageTextView;

import java.util.concurrent.TimeUnit;

class SmsVerifyView extends FrameLayout implements View.OnClickListener {

    private LanguageTextView titleText;
    private LanguageTextView phoneText;
    private LanguageTextView resendText;
    private ImageView resendIcon;
    private CodeEditText codeInput;
    private String resendFormat;
    /**
     * Seconds left before resend is allowed; startCountdown sets it to 60 and countdownTask counts
     * it down to 0.
     */
    private int remainingSeconds;
    private VerifyListener listener;

    /**
     * Each run with seconds left decrements first and then reposts itself, so the label shows 59
     * one second after start. At 0 it stops posting and re-enables the resend control.
     */
    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            if (remainingSeconds > 0) {
                remainingSeconds--;
                resendText.setTextWithString(String.format(resendFormat, remainingSeconds));
                resendText.setTextColor(ThemeTokens.colorDisabledText);
                resendIcon.setColorFilter(ThemeTokens.colorDisabledIcon);
                resendText.setClickable(false);
                postDelayed(this, TimeUnit.SECONDS.toMillis(1));
            } else {
                resendText.setTextWithString(getResources().getString(R.string.whatsapp_resend));
                resendText.setTextColor(ThemeTokens.color4F8F86);
                resendIcon.setColorFilter(ThemeTokens.color4F8F86);
                resendText.setClickable(true);
            }
        }
    };

    public SmsVerifyView(Context context) {
        super(context);
        initViews();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both the text and the icon trigger resend, but only after the countdown has reached 0,
        // so clicks during the countdown are ignored.
        if ((id == R.id.ivResendIcon || id == R.id.tvReSend) && remainingSeconds <= 0) {
            if(null != listener) {
                listener.onResendRequested();
                // The countdown restarts only when a listener actually received the request.
                startCountdown();
            }
        }
    }

    private void initViews() {
        inflate(getContext(), R.layout.layout_whatspp_login_smsverify, this);
        phoneText = (LanguageTextView)findViewById(R.id.tvPhone);
        titleText = (LanguageTextView)findViewById(R.id.tvPhoneTitle);
        codeInput = (CodeEditText)findViewById(R.id.etPhone);
        codeInput.setLineColor(ThemeTokens.color4F8F86);
        resendText = (LanguageTextView)findViewById(R.id.tvReSend);
        resendText.setOnClickListener(this);
        resendIcon = (ImageView)findViewById(R.id.ivResendIcon);
        resendIcon.setOnClickListener(this);

        resendFormat = getResources().getString(R.string.whatsapp_resend_time);
        // Shows 60 right away so the label is filled before countdownTask's first run one second
        // later.
        resendText.setTextWithString(String.format(resendFormat , 60));
        codeInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if(null != listener){
                    listener.onCodeChanged(editable.toString());
                }
            }
        });
        startCountdown();
    }

    private void startCountdown() {
        remainingSeconds = 60;
        // Removing any pending run first keeps a single callback chain, so a restart can't make
        // the label tick twice per second.
        removeCallbacks(countdownTask);
        postDelayed(countdownTask, TimeUnit.SECONDS.toMillis(1));
    }

    public void setPhoneInfo(String code, String phone) {

        titleText.setTextWithString("Verify "+code+" "+phone);
        phoneText.setTextWithString(code+" "+phone);
    }

    public void setCode(String code) {

        codeInput.setText(code);
    }

    interface VerifyListener {
        void onCodeChanged(String code);
        void onResendRequested();
    }

    void stopCountdown() {

        removeCallbacks(countdownTask);
    }

    public void setListener(VerifyListener listener) {
        this.listener = listener;
    }
}

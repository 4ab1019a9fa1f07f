/*
 * Builds a welcome screen in code on a single FrameLayout: a title, a top image, a privacy note
 * with two tappable spans, an agree button and a small footer text, all placed by gravity and
 * margins. The agree button opens the main screen and finishes this one. The spans open the
 * privacy policy and terms pages. onCreate logs a welcome event after the layout is set.
 */
package com.elverix.aajachat.business.login.whatsapp;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.util.ScreenUtils;

import com.aajachat.R;
import com.elverix.aajachat.base.BaseActivity;
import com.elverix.aajachat.analytics.ThirdPartyLoginEvents;
import com.elverix.aajachat.navigation.ActivityNavigator;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.i18n.LanguageTextView;

public class WhatsAppFirstActivity extends BaseActivity {

    /**
     * The container every view is added to. buildLayout must create it before any add method runs.
     */
    private FrameLayout root;

    private void addAgreeButton() {
        // add agree and start button
        LanguageTextView agreeButton = new LanguageTextView(this);
        agreeButton.setGravity(Gravity.CENTER);
        agreeButton.setBackgroundResource(R.drawable.bg_whatsapp_login_agree);
        agreeButton.setTextWithString(this.getString(R.string.whatsapp_agree));
        agreeButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        agreeButton.setTextColor(Color.WHITE);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ScreenUtils.dpToPx(260),
                ScreenUtils.dpToPx(35)
        );
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER;
        // The three bottom-anchored views are stacked only by their bottom margins: the footer
        // uses marginNormal, this button agreeButtonBottomMargin and the privacy text
        // privacyTextBottomMargin. They overlap unless these margins are far enough apart.
        lp.bottomMargin = ThemeTokens.agreeButtonBottomMargin;
        root.addView(agreeButton, lp);
        agreeButton.setOnClickListener(view -> {
            // Finishing removes the welcome screen, so pressing back from the main screen does not
            // return here.
            ActivityNavigator.openMain(WhatsAppFirstActivity.this);
            finish();
        });
    }

    private void addFromFacebookText() {
        LanguageTextView fbText = new LanguageTextView(this);
        fbText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        fbText.setTextColor(ThemeTokens.textColorSecondary);
        fbText.setTextWithString(this.getString(R.string.whatsapp_from_facebook));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER;
        lp.bottomMargin = ThemeTokens.marginNormal;
        root.addView(fbText, lp);
    }

    private void addLogo() {
        // add top picture
        ImageView iv = new ImageView(this);
        iv.setImageResource(R.drawable.whatsapp_login_bg);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        lp.topMargin = ThemeTokens.logoTopMargin;
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        root.addView(iv, lp);
    }

    private void addPrivacyText() {
        LanguageTextView privacyText = new LanguageTextView(this);
        privacyText.setLineSpacing(0, 1.2f);
        privacyText.setGravity(Gravity.CENTER);
        privacyText.setTextColor(ThemeTokens.textColorSecondary);
        privacyText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        // Without LinkMovementMethod, the ClickableSpans draw but never receive taps.
        privacyText.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableString spanString = new SpannableString(
                this.getString(R.string.whatsapp_login_privacy)
        );
        // This span covers characters 8 to 22 (end 23 exclusive) of the localized string. Because
        // the offsets are fixed, each translation must keep the linked words at those positions.
        // setSpan throws if the string is shorter than 23 characters.
        spanString.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View view) {
                ActivityNavigator.openWebPage(WhatsAppFirstActivity.this,
                        R.string.privacy_policy,
                        "http://www.chatapp.example/privacy",
                        "whatsapp");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Overrides the default link style with the theme link colour and no underline.
                ds.setUnderlineText(false);
                ds.setColor(ThemeTokens.linkColor);
            }
        }, 8, 23, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // This span covers the last 17 characters, measured from the string's length, so it
        // follows the end of any translation. A string under 17 characters gives a negative start
        // and setSpan throws.
        spanString.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View view) {
                ActivityNavigator.openWebPage(WhatsAppFirstActivity.this,
                        R.string.term_of_service,
                        "http://www.chatapp.example/terms",
                        "whatsapp");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(ThemeTokens.linkColor);
            }
        }, spanString.length() - 17, spanString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        privacyText.setText(spanString);
        FrameLayout.LayoutParams lpPrivacy = new FrameLayout.LayoutParams(
                ScreenUtils.dpToPx(260),
                FrameLayout.LayoutParams.WRAP_CONTENT);
        lpPrivacy.gravity = Gravity.BOTTOM | Gravity.CENTER;
        lpPrivacy.bottomMargin = ThemeTokens.privacyTextBottomMargin;
        root.addView(privacyText, lpPrivacy);
    }

    private void addWelcomeText() {
        LanguageTextView welcomeText = new LanguageTextView(this);
        welcomeText.setTextWithString(getResources().getString(R.string.whatsapp_welcome));
        welcomeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
        // Bolds through the paint instead of a bold typeface.
        welcomeText.getPaint().setFakeBoldText(true);
        welcomeText.setTextColor(ThemeTokens.accentColor);
        FrameLayout.LayoutParams lpWelcome = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        lpWelcome.gravity = Gravity.CENTER_HORIZONTAL;
        lpWelcome.topMargin = ThemeTokens.titleTopMargin;
        root.addView(welcomeText, lpWelcome);
    }

    /**
     * The root is attached first and the children are added afterward. Call order sets the drawing
     * order for views that overlap.
     */
    private void buildLayout() {
        root = new FrameLayout(this);
        setContentView(root);
        addWelcomeText();
        addLogo();
        addPrivacyText();
        addAgreeButton();
        addFromFacebookText();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        buildLayout();
        ThirdPartyLoginEvents.whatsAppWelcome();
    }
}

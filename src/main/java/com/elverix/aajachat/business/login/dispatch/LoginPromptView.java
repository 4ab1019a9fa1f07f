/*
 * Draws the login prompt as a fixed-width white card centred in a full-size FrameLayout. The card
 * holds a close icon at the top right, a centred hint text and a wide fast-login button. Its
 * children overlap freely and are placed only by margins and gravity. The click setters and
 * setHintText act on child views created in the constructor, so they can be called any time after
 * construction.
 */
package com.elverix.aajachat.business.login.dispatch;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.util.ViewUtils;

import com.aajachat.R;
import com.elverix.aajachat.common.ui.IconTextButton;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.i18n.LanguageTextView;

public class LoginPromptView extends FrameLayout {

    private LanguageTextView hintText;
    private ImageView closeIcon;
    private IconTextButton fastLoginButton;

    public LoginPromptView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        // The card is created first because each add method places its child inside it.
        FrameLayout container = createContainer();
        addCloseButton(container);
        addHintText(container);
        addFastLoginButton(container);
    }

    private void addFastLoginButton(FrameLayout container) {
        fastLoginButton = new IconTextButton(getContext(), ThemeTokens.colorFFBD19, ThemeTokens.dimen3dp,
                R.drawable.fast_login_icon_white, R.string.fast_login);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ThemeTokens.dimen44dpAlt);
        // The top margin drops the button below the hint. Because the card wraps its content, its
        // height is at least dimen98dp plus dimen44dpAlt plus dimen30dp, taken from this child.
        layoutParams.topMargin = ThemeTokens.dimen98dp;
        layoutParams.bottomMargin = ThemeTokens.dimen30dp;
        // The dimen24dp side margins inside the dimen280dp card leave the match_parent button
        // dimen280dp minus twice dimen24dp wide.
        layoutParams.leftMargin = layoutParams.rightMargin = ThemeTokens.dimen24dp;
        container.addView(fastLoginButton, layoutParams);
    }

    private void addHintText(FrameLayout container) {
        hintText = new LanguageTextView(getContext());
        hintText.setTextById(R.string.login_back_hint);
        hintText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        hintText.setTextColor(Color.BLACK);
        // The hint is centred within a band inset dimen36dp from each side of the card, starting
        // dimen40dp below the card's top.
        hintText.setGravity(Gravity.CENTER_HORIZONTAL);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = ThemeTokens.dimen40dp;
        layoutParams.leftMargin = layoutParams.rightMargin = ThemeTokens.dimen36dp;
        container.addView(hintText, layoutParams);
    }

    private void addCloseButton(FrameLayout container) {
        closeIcon = new ImageView(getContext());
        closeIcon.setImageResource(R.drawable.icon_close);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ThemeTokens.dimen24dp,
                ThemeTokens.dimen24dp);
        // END gravity with dimen6dp top and right margins pins the dimen24dp square icon near the
        // card's top-right corner.
        layoutParams.gravity = Gravity.END;
        layoutParams.topMargin = layoutParams.rightMargin = ThemeTokens.dimen6dp;
        container.addView(closeIcon, layoutParams);
        // 响应范围扩大
        ViewUtils.expandClickAreaAll(closeIcon, ThemeTokens.dimen12dp);
    }


    private FrameLayout createContainer() {
        FrameLayout container = new FrameLayout(getContext());
        // Both gradient stops are opaque white, so the card is filled solid white.
        container.setBackground(TagStyles.leftRightGradient(new int[]{0xFFFFFFFF, 0xFFFFFFFF}, ThemeTokens.dimen6dp));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ThemeTokens.dimen280dp,
                LayoutParams.WRAP_CONTENT);
        // The card is centred in this full-size view, which LoginPromptDialog sizes to the screen.
        layoutParams.gravity = Gravity.CENTER;
        addView(container, layoutParams);
        return container;
    }

    public void setCloseButtonListener(OnClickListener listener) {
        closeIcon.setOnClickListener(listener);
    }



    public void setFastLoginListener(OnClickListener listener) {
        fastLoginButton.setOnClickListener(listener);
    }

    public void setHintText(String contentText) {
        // setTextWithString replaces the resource text set in addHintText with the given literal
        // string.
        hintText.setTextWithString(contentText);
    }
}

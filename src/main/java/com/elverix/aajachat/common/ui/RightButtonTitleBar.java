/*
 * One LanguageTextView sits at the vertical center of the bar's right end, 16dp from the edge. The
 * setters forward straight to it, so callers change its text, colour, background, visibility and
 * click handling without reaching the view itself.
 */
package com.elverix.aajachat.common.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import com.aajachat.R;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.i18n.LanguageTextView;

/**
 * TitleBar with a text button at the right end, a blue "save" pill by default. A disabled button
 * is dimmed and ignores taps.
 */
public class RightButtonTitleBar extends TitleBar {
    private LanguageTextView rightButton;

    public RightButtonTitleBar(Context ctx) {
        super(ctx);
        rightButton = new LanguageTextView(ctx);
        rightButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        rightButton.setTextColor(Color.WHITE);
        rightButton.setGravity(Gravity.CENTER);
        // Shown until a caller sets its own text.
        rightButton.setTextById(R.string.save);
        // The height is fixed at 28dp and the text is centered by gravity, so only horizontal
        // padding is needed.
        rightButton.setPadding(ThemeTokens.dimen12dp, 0, ThemeTokens.dimen12dp, 0);
        // Both colour stops are the same blue.
        rightButton.setBackground(TagStyles.leftRightGradient(
                new int[]{ThemeTokens.colorBlueAlias, ThemeTokens.colorBlueAlias}, ThemeTokens.dimen14dp));
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, ThemeTokens.dimen28dp);
        lp.gravity = Gravity.CENTER_VERTICAL | Gravity.END;
        lp.rightMargin = ThemeTokens.dimen16dp;
        addView(rightButton, lp);
    }

    /**
     * Either text setter replaces the default save text.
     */
    public void setRightBtnText(int resId) {
        rightButton.setTextById(resId);
    }

    public void setRightBtnText(String text) {
        rightButton.setTextWithString(text);
    }

    public void setRightBtnTextColor(int color) {
        rightButton.setTextColor(color);
    }

    /**
     * Replaces the default blue background entirely.
     */
    public void setRightBtnBackground(Drawable background) {
        rightButton.setBackground(background);
    }

    public void setRightBtnVisibility(int visibility) {
        rightButton.setVisibility(visibility);
    }

    public void setRightBtnClickListener(View.OnClickListener listener) {
        rightButton.setOnClickListener(listener);
    }

    /**
     * setEnabled stops the taps, and the alpha only dims the button.
     */
    public void setRightBtnEnable(boolean enable) {
        rightButton.setEnabled(enable);
        // Enabling sets alpha back to 1 rather than scaling it, so repeated toggles never compound
        // the dimming.
        rightButton.setAlpha(enable ? 1f : 0.5f);
    }
}

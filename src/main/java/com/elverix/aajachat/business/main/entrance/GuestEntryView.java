/*
 * Builds a hint bar: a 36dp-high container inset 16dp from both sides, holding a 20dp icon at the
 * left, a white 14dp message, and a right-aligned ">" arrow that is created hidden. The
 * constructor must build the container first, because the other build methods add their views into
 * that field. Callers then change the background, icon, message text and text color through the
 * public setters. The arrow keeps no field, so none of those setters reach it.
 */
package com.elverix.aajachat.business.main.entrance;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.aajachat.R;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.i18n.LanguageTextView;

/**
 * 带图标和文字的提示条
 */
public class GuestEntryView extends FrameLayout {
    private FrameLayout container;
    private ImageView iconView;
    private LanguageTextView messageView;

    public GuestEntryView(Context context) {
        super(context);
        buildContainer();
        buildIcon(container);
        buildMessage(container);
        buildArrow(container);
    }

    private void buildContainer() {
        container = new FrameLayout(getContext());
        final FrameLayout.LayoutParams lparam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ThemeTokens.dimen36dp);
        lparam.gravity = Gravity.CENTER_VERTICAL;
        lparam.leftMargin = lparam.rightMargin = ThemeTokens.dimen16dp;
        addView(container, lparam);
    }

    private void buildIcon(FrameLayout container) {
        iconView = new ImageView(getContext());
        iconView.setImageResource(R.drawable.edit_profile_guide_avatar);
        final FrameLayout.LayoutParams lparam = new FrameLayout.LayoutParams(ThemeTokens.dimen20dp, ThemeTokens.dimen20dp);
        lparam.leftMargin = ThemeTokens.dimen6dp;
        lparam.gravity = Gravity.CENTER_VERTICAL;
        container.addView(iconView, lparam);
    }

    private void buildMessage(FrameLayout container) {
        messageView = new LanguageTextView(getContext());
        messageView.setTextColor(Color.WHITE);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
        final FrameLayout.LayoutParams lparam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The 34dp left margin equals the icon's 6dp margin plus its 20dp width plus an 8dp gap,
        // so the text starts just past the icon and never overlaps it.
        lparam.leftMargin = ThemeTokens.dimen34dp;
        lparam.gravity = Gravity.CENTER_VERTICAL;
        container.addView(messageView, lparam);
    }

    public void setContainerBgColor(int color) {
        // Both gradient stops are the same color, so the container gets one flat fill rather than
        // a fade. Each call replaces the whole background drawable.
        container.setBackground(TagStyles.leftRightGradient(new int[]{color, color}, ThemeTokens.dimen3dp));
    }

    public void setIcon(int resId) {
        iconView.setImageResource(resId);
    }

    public void setMsgText(String text) {
        messageView.setText(text);
    }

    public void setMsgTextColor(int color) {
        messageView.setTextColor(color);
    }

    private void buildArrow(FrameLayout container) {
        LanguageTextView arrowView = new LanguageTextView(getContext());
        arrowView.setTextColor(Color.WHITE);
        arrowView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
        arrowView.setTextWithString(">");
        final FrameLayout.LayoutParams lparam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lparam.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        lparam.rightMargin = ThemeTokens.dimen8dp;
        container.addView(arrowView, lparam);
        // The arrow is added first and then set to GONE, so it stays in the container but is
        // skipped in layout and drawing until made visible.
        arrowView.setVisibility(View.GONE);
    }

}

/*
 * Builds a white profile row: an icon at the left with a name label beside it, a content value in
 * the secondary text colour and an optional arrow at the right, and a thin divider along the
 * bottom. Everything is created in the constructor from the icon resource and the arrow flag.
 * After that, only the two texts and the arrow's visibility can change.
 */
package com.elverix.aajachat.business.profile.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.aajachat.R;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.i18n.LanguageTextView;

public class ProfileRowView extends FrameLayout {
    /**
     * Public left inset of the name label, measured from the row's left edge.
     */
    public static final int LABEL_MARGIN = ThemeTokens.ROW_LABEL_MARGIN;
    private ImageView arrowView;
    private LanguageTextView contentView;
    private LanguageTextView nameView;

    /**
     * iconRes is a drawable resource id; showArrow sets the arrow's starting visibility.
     */
    public ProfileRowView(Context context, int iconRes, boolean showArrow) {
        super(context);
        initRow(iconRes, showArrow);
    }

    private void initArrow(boolean showArrow) {
        this.arrowView = new ImageView(getContext());
        this.arrowView.setImageResource(R.drawable.arrow);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ThemeTokens.SPACING_DEFAULT, ThemeTokens.SPACING_DEFAULT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        layoutParams.rightMargin = ThemeTokens.SPACING_DEFAULT;
        addView(this.arrowView, layoutParams);
        this.arrowView.setVisibility(showArrow ? View.VISIBLE : View.GONE);
    }

    private void initContent() {
        this.contentView = new LanguageTextView(getContext());
        this.contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
        this.contentView.setTextColor(ThemeTokens.SECONDARY_TEXT_COLOR);
        this.contentView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        // The content is right-aligned with its own end margin, and that margin does not change
        // when the arrow is hidden.
        layoutParams.rightMargin = ThemeTokens.ROW_CONTENT_END_MARGIN;
        addView(this.contentView, layoutParams);
    }

    private void initDivider() {
        View divider = new View(getContext());
        divider.setBackgroundColor(ThemeTokens.ROW_DIVIDER_COLOR);
        // 1 pixel tall.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 1);
        // The line is inset on both sides by the default spacing, so it does not reach the row's
        // edges.
        layoutParams.leftMargin = ThemeTokens.SPACING_DEFAULT;
        layoutParams.rightMargin = ThemeTokens.SPACING_DEFAULT;
        layoutParams.gravity = Gravity.BOTTOM;
        addView(divider, layoutParams);
    }

    private void initIcon(int iconRes) {
        ImageView iconView = new ImageView(getContext());
        iconView.setImageResource(iconRes);
        // The icon is a fixed square, centred vertically at the default left spacing.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ThemeTokens.ROW_ICON_SIZE, ThemeTokens.ROW_ICON_SIZE);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        layoutParams.leftMargin = ThemeTokens.SPACING_DEFAULT;
        addView(iconView, layoutParams);
    }

    private void initName() {
        this.nameView = new LanguageTextView(getContext());
        this.nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
        this.nameView.setTextColor(ThemeTokens.PRIMARY_TEXT_COLOR);
        this.nameView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        layoutParams.leftMargin = LABEL_MARGIN;
        addView(this.nameView, layoutParams);
    }

    /**
     * Children are added in this order, so later ones (the arrow, then the divider) draw over
     * earlier ones wherever they overlap in the FrameLayout.
     */
    private void initRow(int iconRes, boolean showArrow) {
        setBackgroundColor(Color.WHITE);
        initIcon(iconRes);
        initName();
        initContent();
        initArrow(showArrow);
        initDivider();
    }

    /**
     * Only hides the arrow; the content keeps its end margin.
     */
    public void hideArrow() {
        this.arrowView.setVisibility(View.GONE);
    }

    /**
     * Both text setters pass the string to LanguageTextView.setTextWithString rather than setText.
     */
    public void setContentText(String text) {
        this.contentView.setTextWithString(text);
    }

    public void setNameText(String name) {
        this.nameView.setTextWithString(name);
    }
}

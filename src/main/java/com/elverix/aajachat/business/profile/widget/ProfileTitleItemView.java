/*
 * Builds a white title row with a bold title at the left and, at the right, an optional subtitle
 * and an arrow. The arrow starts hidden and the subtitle starts empty. Callers show or fill them
 * through the public setters, which pass visibility values straight to the child views.
 */
package com.elverix.aajachat.business.profile.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.aajachat.R;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.i18n.LanguageTextView;

public class ProfileTitleItemView extends FrameLayout {
    private ImageView arrowView;
    private LanguageTextView subTitleView;
    private LanguageTextView titleView;

    public ProfileTitleItemView(Context context) {
        super(context);
        initViews();
    }

    private void initArrow() {
        this.arrowView = new ImageView(getContext());
        this.arrowView.setImageResource(R.drawable.arrow);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ThemeTokens.SPACING_DEFAULT, ThemeTokens.SPACING_DEFAULT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        layoutParams.rightMargin = ThemeTokens.SPACING_DEFAULT;
        addView(this.arrowView, layoutParams);
        // Hidden by default; ProfileMediaView, for one, turns it on with setRightArrowVisibility.
        this.arrowView.setVisibility(GONE);
    }

    private void initSubTitle() {
        this.subTitleView = new LanguageTextView(getContext());
        this.subTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
        this.subTitleView.setTextColor(ThemeTokens.SECONDARY_TEXT_COLOR);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        // The subtitle's own end margin sets its distance from the right edge, whether or not the
        // arrow is shown.
        layoutParams.rightMargin = ThemeTokens.SUBTITLE_END_MARGIN;
        addView(this.subTitleView, layoutParams);
    }

    private void initTitle() {
        this.titleView = new LanguageTextView(getContext());
        this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
        this.titleView.setTextColor(ThemeTokens.PRIMARY_TEXT_COLOR);
        this.titleView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        // Fake bold thickens the glyphs through the paint, so it works even when the font has no
        // bold face.
        this.titleView.getPaint().setFakeBoldText(true);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        layoutParams.leftMargin = ThemeTokens.SPACING_DEFAULT;
        addView(this.titleView, layoutParams);
    }

    /**
     * Title, subtitle and arrow are added in that order, so the arrow draws above the subtitle if
     * the two overlap.
     */
    private void initViews() {
        setBackgroundColor(Color.WHITE);
        initTitle();
        initSubTitle();
        initArrow();
    }

    /**
     * Expects View.VISIBLE, INVISIBLE or GONE.
     */
    public void setRightArrowVisibility(int i) {
        this.arrowView.setVisibility(i);
    }

    public void setSubTitleText(String str) {
        this.subTitleView.setText(str);
    }

    /**
     * Takes the same visibility constants as the arrow setter; the subtitle is visible by default.
     */
    public void setSubTitleViewVisibility(int i) {
        this.subTitleView.setVisibility(i);
    }

    public void setText(String str) {
        this.titleView.setText(str);
    }
}

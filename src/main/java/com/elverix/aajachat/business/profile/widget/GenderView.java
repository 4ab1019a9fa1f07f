/*
 * Draws a small tag that shows a gender icon followed by a short white label. The layout is built
 * once in the constructor. setGender then picks the icon, the label text and the coloured
 * background for a gender code, and replaces the label with the age when an age is given.
 */
package com.elverix.aajachat.business.profile.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aajachat.R;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.common.ui.TagStyles;

public class GenderView extends LinearLayout {
    private ImageView iconView;
    private TextView labelView;

    public GenderView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
        setPadding(ThemeTokens.TAG_PADDING_HORIZONTAL, ThemeTokens.TAG_PADDING_VERTICAL, ThemeTokens.TAG_PADDING_HORIZONTAL, ThemeTokens.TAG_PADDING_VERTICAL);
        this.iconView = new ImageView(getContext());
        addView(this.iconView, ThemeTokens.SMALL_ICON_SIZE, ThemeTokens.SMALL_ICON_SIZE);
        this.labelView = new TextView(getContext());
        this.labelView.setTextColor(Color.WHITE);
        this.labelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10.0f);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The gap between the icon and the label reuses the vertical tag padding value.
        layoutParams.leftMargin = ThemeTokens.TAG_PADDING_VERTICAL;
        layoutParams.rightMargin = ThemeTokens.GENDER_LABEL_END_MARGIN;
        addView(this.labelView, layoutParams);
    }

    /**
     * Code 1 selects the male style and 2 the female style; any other value, including 0 or a
     * negative number, selects the secret style. Each background is a two-stop gradient whose
     * stops share one colour, so it renders as a single flat colour.
     */
    public void setGender(int gender, int age) {
        if (gender == 1) {
            this.iconView.setImageResource(R.drawable.gender_male);
            this.labelView.setText(R.string.male);
            int[] colors = {ThemeTokens.MALE_TAG_COLOR, ThemeTokens.MALE_TAG_COLOR};
            setBackground(TagStyles.leftRightGradient(colors, ThemeTokens.CORNER_RADIUS));
        } else if (gender == 2) {
            this.iconView.setImageResource(R.drawable.gender_female);
            this.labelView.setText(R.string.female);
            int[] colors = {ThemeTokens.FEMALE_TAG_COLOR, ThemeTokens.FEMALE_TAG_COLOR};
            setBackground(TagStyles.leftRightGradient(colors, ThemeTokens.CORNER_RADIUS));
        } else {
            this.labelView.setText(R.string.secret);
            this.iconView.setImageResource(R.drawable.gender_secret);
            int[] colors = {ThemeTokens.SECRET_TAG_COLOR, ThemeTokens.SECRET_TAG_COLOR};
            setBackground(TagStyles.leftRightGradient(colors, ThemeTokens.CORNER_RADIUS));
        }
        // A positive age overwrites the gender word: setGender(2, 25) shows the female icon with
        // "25", while setGender(2, 0) keeps the female string.
        if (age > 0) {
            this.labelView.setText(String.valueOf(age));
        }
    }
}

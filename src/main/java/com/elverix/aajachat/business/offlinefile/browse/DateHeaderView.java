/*
 * Draws the date row of the file grid: a FrameLayout holding one 16sp label in the primary text
 * color, vertically centered, with start, top and bottom margins from ThemeTokens; setLabel
 * replaces its text.
 */
package com.elverix.aajachat.business.offlinefile.browse;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.i18n.LanguageTextView;

class DateHeaderView extends FrameLayout {

    private LanguageTextView label;

    public DateHeaderView(Context context) {
        super(context);
        initLabel();
    }

    private void initLabel() {
        label = new LanguageTextView(getContext());
        label.setTextSize(16);
        label.setTextColor(ThemeTokens.primaryTextColor);
        // The label fills the row's height, which the adapter fixes at dateHeaderHeight, so
        // CENTER_VERTICAL centers the text within the space the margins leave.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        label.setGravity(Gravity.CENTER_VERTICAL);
        layoutParams.bottomMargin = ThemeTokens.compactSpacing;
        layoutParams.topMargin = ThemeTokens.headerTopMargin;
        layoutParams.leftMargin = ThemeTokens.headerStartMargin;
        addView(label, layoutParams);
    }

    public void setLabel(String label) {
        this.label.setText(label);
    }
}

/*
 * A white full-size panel that shows one localised string in the secondary text colour, chosen by
 * the resource id given to the constructor.
 */
package com.elverix.aajachat.business.search.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.i18n.LanguageTextView;

public class PlaceholderView extends FrameLayout {

    /**
     * Assigned in the constructor before buildLayout runs, because buildLayout reads it.
     */
    private int textResId;

    public PlaceholderView(Context context, int textResId) {
        super(context);
        this.textResId = textResId;
        buildLayout();
    }

    private void buildLayout() {
        this.setBackgroundColor(Color.WHITE);
        LanguageTextView tv = new LanguageTextView(getContext());
        tv.setTextById(textResId);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14F);
        tv.setTextColor(ThemeTokens.colorTextSecondary);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        // Gravity centres the text vertically across the
        // full height.
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Only vertical gravity is set, so the text stays left-aligned, inset by edgeMargin.
        p.leftMargin = ThemeTokens.edgeMargin;
        addView(tv, p);
    }
}

/*
 * A vertical two-line text block: a bold 16dip title above a grey 12dip subtitle, both indented
 * 16dp from the left. init builds the title first, so it sits on top. setTexts fills both lines
 * and relies on the constructor having created them.
 */
package com.elverix.aajachat.business.chat.group.selfbuild.category;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.i18n.LanguageTextView;

public class GroupTypeItemView extends LinearLayout {
    private LanguageTextView subtitleText;
    private LanguageTextView titleText;

    public GroupTypeItemView(Context context) {
        super(context);
        init();
    }

    private void initSubtitle() {
        subtitleText = new LanguageTextView(getContext());
        subtitleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        subtitleText.setTextColor(ThemeTokens.colorA8A8A8);
        subtitleText.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.gravity = Gravity.BOTTOM;
        titleParams.topMargin = ThemeTokens.dimen4dp;
        titleParams.bottomMargin = ThemeTokens.dimen12dp;
        titleParams.leftMargin = ThemeTokens.dimen16dp;
        addView(subtitleText, titleParams);
    }

    private void initTitle() {
        titleText = new LanguageTextView(getContext());
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        titleText.setTextColor(ThemeTokens.color3C3C3C);
        titleText.setGravity(Gravity.CENTER_VERTICAL);
        // Fake bold thickens the glyph strokes through the Paint instead of switching to a bold
        // typeface.
        titleText.getPaint().setFakeBoldText(true);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The 12dp top margin here, with the subtitle's 4dp top and 12dp bottom margins, sets the
        // spacing of the block's two lines.
        titleParams.topMargin = ThemeTokens.dimen12dp;
        titleParams.leftMargin = ThemeTokens.dimen16dp;
        addView(titleText, titleParams);
    }

    private void init() {
        // Vertical orientation stacks the children in the order they are added.
        setOrientation(VERTICAL);
        initTitle();
        initSubtitle();
    }

    public void setTexts(String text, String subtitle) {
        titleText.setText(text);
        subtitleText.setText(subtitle);
    }
}

/*
 * Shows the placeholder for an empty visitor list: a grey background with a centered, localised
 * hint placed 150dp from the top. VisitorListView creates it as the empty-state view of its
 * StatusLayout.
 */
package com.elverix.aajachat.business.profile.recentvisitor;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.aajachat.R;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.i18n.LanguageTextView;

public class VisitorEmptyView extends FrameLayout {

    public VisitorEmptyView(Context context) {
        super(context);
        initView();
    }

    private void addHintText() {
        LanguageTextView languageTextView=new LanguageTextView(getContext());
        languageTextView.setTextById(R.string.visitor_empty_hint);
        // setTextSize(float) takes scaled pixels, so the hint follows the user's font scale.
        languageTextView.setTextSize(18);
        languageTextView.setTextColor(ThemeTokens.color3C3C3C);
        // Adds 4dp between lines and keeps the line height multiplier at 1.
        languageTextView.setLineSpacing(ThemeTokens.dimen4dp,1);
        languageTextView.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams layoutParams=new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin=ThemeTokens.dimen150dp;
        addView(languageTextView,layoutParams);
    }

    private void initView() {
        setBackgroundColor(ThemeTokens.colorF1F1F1);
        addHintText();
    }
}

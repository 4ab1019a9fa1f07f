/*
 * Shows one section heading for the offline file list: 16sp text in colorA8A8A8, inset 16dp from
 * the left with 10dp above and 6dp below, whose text comes from setTitle.
 */
package com.elverix.aajachat.business.offlinefile.item;

import static com.elverix.aajachat.common.ui.dimens.ThemeTokens.*;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.elverix.widget.i18n.LanguageTextView;

public class TitleView extends FrameLayout {

    private LanguageTextView titleView;

    public TitleView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        titleView = new LanguageTextView(getContext());
        titleView.setTextSize(16);
        titleView.setTextColor(colorA8A8A8);
        FrameLayout.LayoutParams lpTitle = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpTitle.topMargin = dimen10dp;
        lpTitle.bottomMargin = dimen6dp;
        lpTitle.leftMargin = dimen16dp;
        addView(titleView, lpTitle);
    }

    /**
     * Replaces the heading text; the heading is empty until the first call.
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }
}

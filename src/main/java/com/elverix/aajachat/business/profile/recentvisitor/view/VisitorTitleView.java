/*
 * A plain section header for the visitor list: a full-size label on a section background, whose
 * text is replaced through setTitle.
 */
package com.elverix.aajachat.business.profile.recentvisitor.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elverix.aajachat.common.ui.dimens.ThemeTokens;

public class VisitorTitleView extends FrameLayout {
    private TextView titleView;

    public VisitorTitleView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        setBackgroundColor(ThemeTokens.SECTION_TITLE_BACKGROUND);
        this.titleView = new TextView(getContext());
        this.titleView.setTextSize(14.0f);
        this.titleView.setTextColor(ThemeTokens.SECONDARY_TEXT_COLOR);
        this.titleView.setGravity(Gravity.CENTER_VERTICAL);
        // Only a left padding is applied; the label's vertical gravity centres the text in
        // whatever height the parent gives the header.
        this.titleView.setPadding(ThemeTokens.SPACING_DEFAULT, 0, 0, 0);
        // The label fills the header.
        addView(this.titleView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    }

    /**
     * Replaces the text; the view keeps no other state.
     */
    public void setTitle(String str) {
        this.titleView.setText(str);
    }
}

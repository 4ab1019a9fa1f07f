/*
 * Tab title for the indicator's navigator: a centred horizontal row holding a colour-transition
 * label and a circular count badge. Every selection and scroll callback is passed straight to the
 * label, so only the label changes colour and weight as pages are swiped or selected, while the
 * badge keeps whatever was last set. The badge starts hidden and becomes visible only when
 * setBadgeCount gets a positive count.
 */
package com.elverix.aajachat.business.offlinefile;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.i18n.LanguageTextView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

class TabTitleView extends FrameLayout implements IPagerTitleView {

    private ColorTransitionPagerTitleView label;
    private LanguageTextView badge;

    public TabTitleView(Context context, String label) {
        super(context);
        // The row wraps its content and is centred in the frame, so label and badge stay together
        // in the middle of the tab's equal share of the width.
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        FrameLayout.LayoutParams layoutP = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        layoutP.gravity = Gravity.CENTER;
        addView(layout, layoutP);
        setupLabel(layout, label);
        setupBadge(layout);
    }

    private void setupLabel(LinearLayout layout, String text) {
        label = new ColorTransitionPagerTitleView(getContext());
        label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        label.setNormalColor(ThemeTokens.normalTextColor);
        // A selected title turns bold in the accent colour; an unselected one uses the normal text
        // colour.
        label.setSelectedBold(true);
        label.setSelectedColor(ThemeTokens.accentColor);
        label.setTypeface(TagStyles.getMediumTypeface());
        label.setGravity(Gravity.CENTER);
        label.setText(text);
        FrameLayout.LayoutParams labelP = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        labelP.gravity = Gravity.CENTER_VERTICAL;
        layout.addView(label, labelP);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        label.onDeselected(index, totalCount);
    }

    @Override
    public void onLeave(int index, int totalCount, float fraction, boolean leftToRight) {
        // The fraction is the swipe progress that the label uses to blend between its normal and
        // selected colours.
        label.onLeave(index, totalCount, fraction, leftToRight);
    }

    private void setupBadge(LinearLayout layout) {
        badge = TagStyles.circleBadge(getContext(), ThemeTokens.badgeSize);
        FrameLayout badgeBlock = new FrameLayout(getContext());
        FrameLayout.LayoutParams badgeBlockP = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        badgeBlockP.topMargin = ThemeTokens.badgeTopMargin;
        // The badge sits in its own frame, offset by the theme's badge top margin and spaced from
        // the label by the small spacing.
        badgeBlock.addView(badge, badgeBlockP);

        LayoutParams blockP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        blockP.gravity = Gravity.TOP | Gravity.RIGHT;
        blockP.leftMargin = ThemeTokens.smallSpacing;
        layout.addView(badgeBlock, blockP);

        badge.setVisibility(GONE);
    }

    /**
     * Counts above zero show the number, so 3 shows "3". Zero or a negative count only hides the
     * badge and leaves its old text in place.
     */
    public void setBadgeCount(int count) {
        if (count > 0) {
            badge.setText(String.valueOf(count));
            badge.setVisibility(VISIBLE);
        } else {
            badge.setVisibility(GONE);
        }
    }

    @Override
    public void onSelected(int index, int totalCount) {
        label.onSelected(index, totalCount);
    }

    @Override
    public void onEnter(int index, int totalCount, float fraction, boolean leftToRight) {
        label.onEnter(index, totalCount, fraction, leftToRight);
    }
}

/*
 * Shows a one-time tooltip over a target view, prompting the user to join a group. Two preference
 * flags gate it: the tooltip is skipped once the user has joined any group or has already seen it.
 * The one live tooltip is held in a static field, so showGuide adds at most one at a time, and
 * dismiss removes it and clears the field.
 */
package com.elverix.aajachat.business.main.group.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.prefs.SpUtil;

import com.aajachat.R;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.aajachat.common.widget.tooltip.TipView;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;

public class GroupGuideHelper {

    /**
     * Static, so one guide is shared across every container; while it is set, showGuide adds
     * nothing.
     */
    private static TipView guideView;

    public static void showIfNeeded(FrameLayout container, View target) {

        if (isJoinedAnyGroup()) {
            return;
        }

        if (isWishGuideShown()) {
            return;
        }

        // The flag is written before the guide is shown, so it counts as seen even if showGuide
        // returns early because a guide is already attached.
        markWishGuideShown();

        showGuide(container, target);
    }
    public static void dismiss() {
        // The field is only cleared when the view has a parent; a guide never attached stays in
        // the field.
        if (guideView != null && guideView.getParent() != null) {
            ((ViewGroup) guideView.getParent()).removeView(guideView);
            guideView = null;
        }
    }
    private static boolean isJoinedAnyGroup() {
        return SpUtil.getBoolean(
                AajaChatApplication.getAppContext(),
                "is_joined_any_group",
                false);
    }


    private static boolean isWishGuideShown() {
        return SpUtil.getBoolean(
                AajaChatApplication.getAppContext(),
                "guide_wish_group",
                false);
    }

    private static void markWishGuideShown() {
        SpUtil.putBoolean(
                AajaChatApplication.getAppContext(),
                "guide_wish_group", true);
    }

    private static void showGuide(FrameLayout container, final View target) {
        if (guideView != null) {
            return;
        }

        // Half of the target's measured width is passed to the tooltip, so the target should
        // already be measured; before layout this is 0.
        guideView = new TipView(container.getContext(), 3, target.getMeasuredWidth() / 2, TagStyles.getString(R.string.user_guide_join_group));
        // Measuring with UNSPECIFIED specs gives the tooltip its natural size, which the layout
        // params below then use.
        guideView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(guideView.getMeasuredWidth(), guideView.getMeasuredHeight());
        lp.topMargin = ThemeTokens.guideTopMargin;
        container.addView(guideView, lp);

        // A tap on the tooltip removes it through the same path as an outside call to dismiss.
        guideView.setOnClickListener(v -> {
            GroupGuideHelper.dismiss();
        });

        guideView.scheduleDismiss();
    }
}

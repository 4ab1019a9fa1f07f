/*
 * Shows a one-time invite tip at the bottom of a FrameLayout and records in shared preferences
 * that it has appeared. Callers check isGroupInviteGuideShown first, which returns true while the
 * guide is still pending. The single static guideView holds the current tip so that dismiss can
 * remove it later.
 */
package com.elverix.aajachat.a.a.b.b0;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import app.prefs.SpUtil;

import com.aajachat.R;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.common.widget.tooltip.TipView;

/**
 * 群聊邀请引导：提示可邀请新朋友入群
 */
public class GroupInviteGuide {

    /**
     * Static, so it tracks at most one tip at a time. show overwrites it without dismissing a tip
     * that is already showing.
     */
    private static TipView guideView;

    /** 引导尚未展示过时返回 true */
    public static boolean isGroupInviteGuideShown() {
        // The key defaults to true when it has never been written, so a fresh install still sees
        // the guide.
        return SpUtil.getBoolean(AajaChatApplication.getAppContext(), "guide_group_invite", true);
    }

    /**
     * 在群聊页展示邀请引导，并记录为已展示
     */
    public static void show(FrameLayout rootView, View anchorView) {
        // The anchor is only null-checked and does not affect placement. With a null anchor
        // nothing is marked, so the guide stays pending.
        if (anchorView == null) return;

        addGuideView(rootView);

        // The guide is marked as shown as soon as it is added, not when it is dismissed, so it
        // appears once even if the user never taps it.
        markGroupInviteGuideShown();
    }

    private static void addGuideView(FrameLayout rootView) {
        guideView = new TipView(rootView.getContext(), 3, ThemeTokens.dimen124dp,
                TagStyles.getString(R.string.user_guide_invite_to_group));
        // Measuring UNSPECIFIED on both axes gives the tip its natural size, which becomes its
        // exact layout size.
        guideView.measure(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(
                guideView.getMeasuredWidth(), guideView.getMeasuredHeight());
        layoutParam.gravity = Gravity.BOTTOM | Gravity.CENTER;
        // With horizontal centering, FrameLayout subtracts the right margin, so the tip sits left
        // of centre by that amount.
        layoutParam.rightMargin = ThemeTokens.dimen50dp;
        rootView.addView(guideView, layoutParam);

        guideView.setOnClickListener(v -> { dismiss(); });

        guideView.scheduleDismiss();
    }

    public static void dismiss() {
        // The null check makes repeated dismiss calls do nothing.
        if (guideView != null) {
            guideView.dismiss();
            guideView = null;
        }
    }

    static void markGroupInviteGuideShown() {
        SpUtil.putBoolean(AajaChatApplication.getAppContext(), "guide_group_invite", false);
    }
}

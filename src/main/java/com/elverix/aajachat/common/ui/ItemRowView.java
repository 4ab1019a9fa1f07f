/*
 * A horizontal settings-style row: an icon, a label from a string resource, an optional count
 * badge, and a right-aligned one-line description that fills the remaining width, over a default
 * press selector. Each add method appends a child, so the call order fixes the left-to-right
 * order. The four-argument constructor adds no badge, so setRedNum applies only to rows made with
 * the five-argument one. The description view is created last in both and later updated through
 * setDescText or setTextWithIcon.
 */
package com.elverix.aajachat.common.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.util.DrawableUtils;

import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.i18n.LanguageTextView;

public class ItemRowView extends LinearLayout {
    private LanguageTextView badgeView;
    private LanguageTextView titleView;

    /**
     * labelResId becomes the image added by addIconView, and iconResId becomes the label text
     * resource set in addLabelView.
     */
    public ItemRowView(Context ctx, int labelResId, int iconResId, String text) {
        super(ctx);
        addIconView(labelResId);
        addLabelRow(iconResId, text);
        applyBackground();
    }

    private void applyBackground() {
        Drawable draw = DrawableUtils.createDefaultSelector();
        setBackgroundDrawable(draw);
    }

    private void addLabelView(int iconResId) {
        LanguageTextView labelView = new LanguageTextView(getContext());
        labelView.setTextById(iconResId);
        labelView.setTextColor(Color.BLACK);
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        labelView.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.leftMargin = ThemeTokens.dimen16dp;
        addView(labelView, lp);
    }

    /**
     * The caller must set the drawable's bounds, since setCompoundDrawables draws with them; the
     * text keeps the typeface set in addTitleView.
     */
    public void setTextWithIcon(Drawable draw, String desc) {
        titleView.setCompoundDrawables(draw, null, null, null);
        titleView.setCompoundDrawablePadding(ThemeTokens.dimen8dp);
        titleView.setTextWithString(desc);
    }

    /**
     * Clears any icon left by setTextWithIcon before showing plain text.
     */
    public void setDescText(String desc) {
        titleView.setCompoundDrawables(null, null, null, null);
        titleView.setTextWithString(desc);
    }

    /**
     * Counts above 99 show "99+", e.g. 150. Zero or a negative count hides the badge, but its text
     * is still updated, e.g. 0 sets "0" while the badge is GONE.
     */
    public void setRedNum(int num) {
        String text = num > 99 ? "99+" : String.valueOf(num);
        badgeView.setVisibility(num <= 0 ? View.GONE : View.VISIBLE);
        badgeView.setTextWithString(text);
    }

    private void addBadgeView(int defaultRedBadgeNum) {
        badgeView = TagStyles.roundBadge(getContext());
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        params.leftMargin = ThemeTokens.dimen12dp;
        params.rightMargin = ThemeTokens.dimen36dp;
        addView(badgeView, params);
        // Applies the initial count so the badge's visibility matches it from the start.
        setRedNum(defaultRedBadgeNum);
    }

    private void addLabelRow(int iconResId, String desc) {
        addLabelView(iconResId);
        addTitleView(desc);
    }

    public ItemRowView(Context ctx, int iconResId, int labelResId, int defaultRedBadgeNum,
                       String desc) {
        super(ctx);
        addIconView(iconResId);
        addLabelView(labelResId);
        addBadgeView(defaultRedBadgeNum);
        addTitleView(desc);
        applyBackground();
    }

    private void addIconView(int iconResId) {
        ImageView icon = new ImageView(getContext());
        icon.setImageResource(iconResId);
        addView(icon, createIconParams());
    }

    private void addTitleView(String desc) {
        FrameLayout fl = new FrameLayout(getContext());
        // As the last child, MATCH_PARENT width takes only the width left after the earlier
        // siblings, so a long description shrinks and is middle-ellipsized.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.leftMargin = ThemeTokens.dimen12dp;
        lp.rightMargin = ThemeTokens.dimen16dp;
        addView(fl, lp);

        titleView = new LanguageTextView(getContext());
        titleView.setTypeface(TagStyles.getIconTypeface());
        titleView.setTextWithString(desc);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        titleView.setTextColor(ThemeTokens.color4c000000);
        titleView.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        fl.addView(titleView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    private LayoutParams createIconParams() {
        // The icon is fixed at 24dp square, 16dp from the row's start.
        LayoutParams lp = new LayoutParams(ThemeTokens.dimen24dp, ThemeTokens.dimen24dp);
        lp.gravity = Gravity.CENTER_VERTICAL;
        lp.leftMargin = ThemeTokens.dimen16dp;
        return lp;
    }
}

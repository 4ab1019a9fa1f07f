/*
 * Icons go into a horizontal LinearLayout pinned at the bar's right end, 16dp from the edge. Each
 * call builds a ClickImageView, inserts it at index 0 so earlier icons keep their places on the
 * right, and returns it to the caller.
 */
package com.elverix.aajachat.common.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.widget.ClickImageView;

/**
 * TitleBar to which icons are added at the right end, each new one left of the previous.
 */
public class SimpleTitleBar extends TitleBar {
    private LinearLayout iconContainer;

    public SimpleTitleBar(Context ctx) {
        super(ctx);
        iconContainer = new LinearLayout(ctx);
        iconContainer.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL | Gravity.END;
        params.rightMargin = ThemeTokens.dimen16dp;
        addView(iconContainer, params);
    }

    public View addRightIcon(int resId, View.OnClickListener listener) {
        // Defaults to a 24dp square.
        return addRightIcon(resId, ThemeTokens.dimen24dp, ThemeTokens.dimen24dp, listener);
    }

    public View addRightIcon(int resId, int width, int height, View.OnClickListener listener) {
        ClickImageView icon = new ClickImageView(getContext());
        icon.setImageResource(resId);
        icon.setOnClickListener(listener);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        params.gravity = Gravity.CENTER_VERTICAL;
        // The margin is on each icon's left side, so neighbouring icons sit 16dp apart, while the
        // container's own right margin spaces the rightmost icon from the edge.
        params.leftMargin = ThemeTokens.dimen16dp;
        iconContainer.addView(icon, 0, params);
        // The returned view is the one added, so a caller can later hide or remove that icon.
        return icon;
    }

    /**
     * Only the title view inherited from TitleBar changes; the icons keep their places.
     */
    public void setTitleViewVisibility(int visibility) {
        titleView.setVisibility(visibility);
    }
}

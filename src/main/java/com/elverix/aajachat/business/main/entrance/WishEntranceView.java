/*
 * Shows a 68dp entry icon centered horizontally, with an 8dp dot near the top-right corner that
 * starts hidden and is toggled by setRedShow. A listener set on this view is only stored. The
 * icon's own click handler forwards taps to it, so only taps on the icon fire it, and a null
 * listener makes taps do nothing.
 */
package com.elverix.aajachat.business.main.entrance;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.aajachat.R;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.widget.ClickImageView;

/**
 * 许愿入口
 */
public class WishEntranceView extends FrameLayout {
    private ClickImageView iconView;
    private View redDot;

    private OnClickListener clickListener;

    public WishEntranceView(Context context) {
        super(context);
        init();
    }

    private void buildIcon() {
        iconView = new ClickImageView(getContext());
        iconView.setClickable(true);
        iconView.setImageResource(R.drawable.wish_entrance_icon);
        final LayoutParams lparam = new LayoutParams(ThemeTokens.dimen68dp, ThemeTokens.dimen68dp);
        lparam.gravity = Gravity.CENTER_HORIZONTAL;
        addView(iconView, lparam);
        iconView.setOnClickListener(view -> {
            if (clickListener != null) {
                clickListener.onClick(view);
            }
        });
    }

    private void buildRedDot() {
        // The dot comes from the shared divider view style. It is then sized to an 8dp square and
        // inset 10dp from the top and right edges.
        redDot = TagStyles.dividerView(getContext());
        final LayoutParams lparam = new LayoutParams(ThemeTokens.dimen8dp, ThemeTokens.dimen8dp);
        lparam.topMargin = lparam.rightMargin = ThemeTokens.dimen10dp;
        lparam.gravity = Gravity.TOP | Gravity.RIGHT;
        addView(redDot, lparam);
        redDot.setVisibility(View.GONE);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        this.clickListener = l;
    }

    public void setRedShow(boolean show) {
        redDot.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void init() {
        buildIcon();
        buildRedDot();
    }
}

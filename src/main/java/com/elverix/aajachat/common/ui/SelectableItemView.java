/*
 * A list row with a start-aligned title, a check mark at the end and a bottom divider, all layered
 * in one frame. initViews adds them in that order, so the divider draws over the others where they
 * overlap. The check mark starts hidden, and only setItemSelected shows or hides it. setDesc and
 * setLeftDrawable change the title.
 */
package com.elverix.aajachat.common.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.aajachat.R;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.i18n.LanguageTextView;

public class SelectableItemView extends FrameLayout {
    private ImageView checkIcon;
    private LanguageTextView titleView;

    public SelectableItemView(Context ctx) {
        super(ctx);
        initViews();
    }

    private void addDivider() {
        View v = new View(getContext());
        v.setBackgroundColor(ThemeTokens.colorEDEDED);
        // The height is 1 raw pixel, not a dp token, so the line stays one pixel thick at every
        // screen density; it starts 16dp in, level with the title.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        params.gravity = Gravity.BOTTOM;
        params.leftMargin = ThemeTokens.dimen16dp;
        addView(v, params);
    }

    private void addTitleView() {
        titleView = new LanguageTextView(getContext());
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        titleView.setTextColor(Color.BLACK);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.leftMargin = ThemeTokens.dimen16dp;
        addView(titleView, lp);
    }

    private void addCheckIcon() {
        checkIcon = new ImageView(getContext());
        checkIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        checkIcon.setImageResource(R.drawable.selected);
        // Tints the check image to the blue alias color whatever its own colors are.
        checkIcon.setColorFilter(ThemeTokens.colorBlueAlias);
        LayoutParams params = new LayoutParams(ThemeTokens.dimen24dp, ThemeTokens.dimen24dp);
        params.gravity = Gravity.CENTER_VERTICAL | Gravity.END;
        params.rightMargin = ThemeTokens.dimen16dp;
        addView(checkIcon, params);
        checkIcon.setVisibility(View.GONE);
    }

    private void initViews() {
        addTitleView();
        addCheckIcon();
        addDivider();
    }

    public void setDesc(String desc) {
        titleView.setTextWithString(desc);
    }

    public void setItemSelected(boolean flag) {
        checkIcon.setVisibility(flag ? VISIBLE : GONE);
    }

    public void setLeftDrawable(int resId) {
        // Bounds are set to the intrinsic size because setCompoundDrawables draws with the bounds
        // it is given; the title text then begins 16dp after the icon.
        Drawable draw = getResources().getDrawable(resId);
        draw.setBounds(0, 0, draw.getIntrinsicWidth(), draw.getIntrinsicHeight());
        titleView.setCompoundDrawables(draw, null, null, null);
        titleView.setCompoundDrawablePadding(ThemeTokens.dimen16dp);
    }
}

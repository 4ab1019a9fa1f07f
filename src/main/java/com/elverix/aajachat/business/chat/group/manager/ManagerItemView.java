/*
 * Builds one tappable menu row, with a black label on the left and an arrow icon on the right,
 * both centered vertically in a FrameLayout that has a selector background.
 */
package com.elverix.aajachat.business.chat.group.manager;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.DrawableUtils;

import com.aajachat.R;
import com.elverix.aajachat.common.ui.TextViewFactory;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;

public class ManagerItemView extends FrameLayout {
    private TextView label;

    public ManagerItemView(Context context, String name) {
        super(context);
        initItem(name);
    }

    private void setupLabel(String name) {
        label = TextViewFactory.createTextView(getContext(), Color.BLACK, 16);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        // The 16dp left margin matches the arrow's 16dp right margin, so both ends of the row are
        // inset equally.
        params.leftMargin = ThemeTokens.dimen16dp;
        addView(label, params);

        label.setText(name);
    }

    private void initItem(String name) {
        setBackground(DrawableUtils.createDefaultSelector());
        setupLabel(name);
        addArrow();
    }

    private void addArrow() {
        ImageView arrowView = new ImageView(getContext());
        arrowView.setImageResource(R.drawable.arrow);
        FrameLayout.LayoutParams params = new LayoutParams(ThemeTokens.dimen16dp, ThemeTokens.dimen16dp);
        // Right gravity keeps the 16dp arrow at the far edge whatever the label's length; a long
        // label can run under it, because FrameLayout does not keep its children apart.
        params.gravity = Gravity.RIGHT|Gravity.CENTER_VERTICAL;
        params.rightMargin = ThemeTokens.dimen16dp;
        addView(arrowView, params);
    }
}

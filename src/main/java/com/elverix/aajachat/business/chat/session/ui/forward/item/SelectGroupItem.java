/*
 * A fixed row showing a bold black "select group" label at the left, an arrow at the right and a
 * full-width line along the bottom. setItem only stores a ForwardItem, and each click hands it to
 * the listener with selected set to true.
 */
package com.elverix.aajachat.business.chat.session.ui.forward.item;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aajachat.R;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.business.chat.session.ui.forward.ForwardItem;
import com.elverix.aajachat.business.chat.session.ui.forward.SelectionCallback;
import com.elverix.aajachat.common.ui.TextViewFactory;
import app.util.DrawableUtils;

public class SelectGroupItem extends RelativeLayout {
    private ForwardItem item;

    public SelectGroupItem(final Context context, final SelectionCallback listener) {
        super(context);
        initViews();
        bindClick(listener);
    }

    private void bindClick(final SelectionCallback listener) {
        // item is read when the click happens, so the last value passed to setItem is the one
        // sent, and null before any call.
        this.setOnClickListener(v -> listener.onItemSelectionChanged(item, true));
    }

    private void initViews() {
        // Only top padding is set. The horizontal gaps come from the children's margins instead,
        // so the bottom line can run the full width; horizontal padding would inset it.
        setPadding(0, ThemeTokens.dimen10dp, 0, 0);
        setBackgroundDrawable(DrawableUtils.createDefaultSelector());

        TextView text = TextViewFactory.createBoldText(getContext(), Color.BLACK, 16);
        text.setText(R.string.select_group);
        text.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.leftMargin = ThemeTokens.dimen16dp;
        addView(text, layoutParams);

        final ImageView imageView = new ImageView(getContext());
        imageView.setImageDrawable(getResources().getDrawable(R.drawable.arrow));
        RelativeLayout.LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.rightMargin = ThemeTokens.dimen16dp;
        addView(imageView, params);

        // With no bottom padding, a line aligned to the parent's bottom sits right on the row's
        // lower edge.
        View line = new View(getContext());
        line.setBackgroundColor(ThemeTokens.colorEDEDED);
        LayoutParams lineLayout = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ThemeTokens.dimen0_5dp);
        lineLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(line, lineLayout);
    }

    public void setItem(final ForwardItem item) {
        this.item = item;
    }
}

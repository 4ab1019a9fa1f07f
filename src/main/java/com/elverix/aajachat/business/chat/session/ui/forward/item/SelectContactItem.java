/*
 * A fixed row showing a bold black "select contact" label at the left and an arrow at the right;
 * it never shows item data. setItem only stores a ForwardItem, and any click hands that stored
 * item to the listener with selected set to true.
 */
package com.elverix.aajachat.business.chat.session.ui.forward.item;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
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

public class SelectContactItem extends RelativeLayout {
    private ForwardItem item;

    public SelectContactItem(final Context context, final SelectionCallback listener) {
        super(context);
        initViews();
        bindClick(listener);
    }

    private void bindClick(final SelectionCallback listener) {
        // The listener is captured by the lambda rather than kept in a field. item is read at
        // click time, so the most recent setItem value is the one sent.
        this.setOnClickListener(v -> listener.onItemSelectionChanged(item, true));
    }

    private void initViews() {
        // The row's own padding gives the side and vertical spacing, so the children here need no
        // margins.
        setPadding(ThemeTokens.dimen16dp, ThemeTokens.dimen10dp, ThemeTokens.dimen16dp,
                ThemeTokens.dimen10dp);
        setBackgroundDrawable(DrawableUtils.createDefaultSelector());

        TextView text = TextViewFactory.createBoldText(getContext(), Color.BLACK, 16);
        text.setText(R.string.select_contact);
        text.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(text, layoutParams);

        final ImageView imageView = new ImageView(getContext());
        imageView.setImageDrawable(getResources().getDrawable(R.drawable.arrow));
        RelativeLayout.LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(imageView, params);
    }

    public void setItem(final ForwardItem item) {
        this.item = item;
    }
}

/*
 * Builds a fixed empty-feed placeholder: a thin grey line centred across the frame, with a hint
 * text centred on top of it. The text is added after the line and has a white background and side
 * padding, so it covers the middle of the line and leaves a short segment on each side. Nothing
 * changes after construction.
 */
package com.elverix.aajachat.business.main.moment.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.aajachat.R;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.common.ui.TextViewFactory;

public class EmptyFeedView extends FrameLayout {
    public EmptyFeedView(Context context) {
        super(context);
        initViews();
    }

    private void addDivider() {
        View view = new View(getContext());
        view.setBackgroundColor(ThemeTokens.colorE8E8E8);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, ThemeTokens.dimen1dp);
        params.gravity = Gravity.CENTER;
        // Equal 100dp margins on both sides keep the line short and centred instead of spanning
        // the full width.
        params.leftMargin = params.rightMargin = ThemeTokens.dimen100dp;
        addView(view, params);
    }

    private void addEmptyHint() {
        TextView textView = TextViewFactory.createTextView(getContext(),
                ThemeTokens.color25252FAlt, 12);
        int padding = ThemeTokens.dimen6dp;
        textView.setPadding(padding, 0, padding, 0);
        textView.setBackgroundColor(Color.WHITE);
        textView.setText(R.string.oops_such_empty);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        addView(textView, params);
    }

    private void initViews() {
        addDivider();
        addEmptyHint();
    }
}

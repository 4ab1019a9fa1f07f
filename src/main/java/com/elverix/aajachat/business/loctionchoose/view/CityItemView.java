/*
 * A city row made of a full-size name label with a thin divider pinned to its bottom, inset on the
 * left to match the text padding. Binding fills the label and makes a click on the row report the
 * bound item to the listener.
 */
package com.elverix.aajachat.business.loctionchoose.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.elverix.aajachat.business.loctionchoose.LocationSelectListener;
import com.elverix.aajachat.business.loctionchoose.model.CityItem;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.i18n.LanguageTextView;

public class CityItemView extends FrameLayout {

    private LocationSelectListener listener;
    private LanguageTextView nameText;

    public CityItemView(Context context, LocationSelectListener listener) {
        super(context);
        this.listener = listener;
        initViews();
    }

    public void bind(final CityItem item) {
        // The label reads name(code): name X with code 7 gives X(7), and an empty code leaves X().
        nameText.setText(item.name + "(" + item.code + ")");
        // The click listener is replaced on every bind, so a recycled row reports the item it now
        // shows rather than an earlier one.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onLocationSelected(item);
            }
        });
    }

    private void initViews() {
        nameText = new LanguageTextView(getContext());
        nameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        nameText.setTextColor(Color.BLACK);
        nameText.setPadding(ThemeTokens.dimen24dp, 0, 0, 0);
        nameText.setGravity(Gravity.CENTER_VERTICAL);
        addView(nameText, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // The divider is dimen1dp high with BOTTOM gravity and a dimen24dp left margin, so it
        // starts under the text instead of at the row's edge.
        View line = new View(getContext());
        line.setBackgroundColor(ThemeTokens.color0d000000);
        LayoutParams lineParams = new LayoutParams(LayoutParams.MATCH_PARENT, ThemeTokens.dimen1dp);
        lineParams.gravity = Gravity.BOTTOM;
        lineParams.leftMargin = ThemeTokens.dimen24dp;
        addView(line, lineParams);
    }
}

/*
 * A full-size frame that shows the search_empty_result string centred in the hint colour, with a
 * divider along its bottom edge.
 */
package com.elverix.aajachat.business.search.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.aajachat.R;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.i18n.LanguageTextView;

public class EmptyResultView extends FrameLayout {

    public EmptyResultView(Context context) {
        super(context);
        buildLayout();
    }

    private void buildLayout() {
        LanguageTextView myMessage = new LanguageTextView(getContext());
        myMessage.setTextById(R.string.search_empty_result);
        myMessage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14F);
        myMessage.setTextColor(ThemeTokens.colorTextHint);
        myMessage.setGravity(Gravity.CENTER);
        // The text centres in the whole frame.
        addView(myMessage, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        View divider = new View(getContext());
        divider.setBackgroundColor(ThemeTokens.colorLine);
        // The divider is lineWidth tall and pinned to the bottom. It is added after the full-size
        // text view, so it draws over that text view's bottom edge.
        FrameLayout.LayoutParams p = new LayoutParams(LayoutParams.MATCH_PARENT, ThemeTokens.lineWidth);
        p.gravity = Gravity.BOTTOM;
        addView(divider, p);
    }
}

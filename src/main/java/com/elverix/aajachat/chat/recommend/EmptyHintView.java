/*
 * A frame that centers a single 14dp grey hint from R.string.empty_hint.
 * ChatRecommendView.createEmptyView uses it as its empty state.
 */
package com.elverix.aajachat.chat.recommend;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.aajachat.R;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.i18n.LanguageTextView;

class EmptyHintView extends FrameLayout {
    /**
     * Kept as a field, though only initLayout writes to it.
     */
    private LanguageTextView hintText;

    public EmptyHintView(Context context) {
        super(context);
        initLayout();
    }

    private void initLayout() {
        // The inner frame wraps its content and is centered in the outer frame, which puts the
        // hint in the middle of whatever space the state view gets.
        FrameLayout contentLayout = new FrameLayout(getContext());
        LayoutParams params1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params1.gravity = Gravity.CENTER;
        addView(contentLayout, params1);

        hintText = new LanguageTextView(getContext());
        hintText.setTextWithString(getResources().getString(R.string.empty_hint));
        hintText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
        hintText.setTextColor(ThemeTokens.color33000000);
        hintText.setGravity(Gravity.CENTER);
        android.widget.LinearLayout.LayoutParams params2 = new android.widget.LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params2.gravity = Gravity.CENTER;
        contentLayout.addView(hintText, params2);
    }
}

/*
 * Error state view for ChatRecommendView. It is a centered vertical column with a grey hint and,
 * below it, a blue bordered retry label. Only the retry label takes clicks. Its listener is
 * attached after construction through setRetryListener, which ChatRecommendView.onErrorViewAdded
 * uses to trigger refresh.
 */
package com.elverix.aajachat.chat.recommend;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.aajachat.R;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.i18n.LanguageTextView;

class ErrorRetryView extends FrameLayout {
    private LanguageTextView retryText;

    public ErrorRetryView(Context context) {
        super(context);
        initLayout();
    }

    public void setRetryListener(OnClickListener listener) {
        // retryText exists once the constructor has run initLayout, so this can be called at any
        // time after construction.
        retryText.setOnClickListener(listener);
    }

    private void initLayout() {
        LinearLayout contentLayout = new LinearLayout(getContext());
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setGravity(Gravity.CENTER);
        // The column wraps its width and fills the height, with its children centered by the
        // gravity set above.
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params1.gravity = Gravity.CENTER;
        addView(contentLayout, params1);

        LanguageTextView hintText = new LanguageTextView(getContext());
        // The hint text is a local variable because nothing changes it after layout.
        hintText.setTextById(R.string.error_hint);
        hintText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
        hintText.setTextColor(ThemeTokens.color33000000);
        hintText.setGravity(Gravity.CENTER);
        android.widget.LinearLayout.LayoutParams params2 = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params2.gravity = Gravity.CENTER;
        contentLayout.addView(hintText, params2);

        retryText = new LanguageTextView(getContext());
        retryText.setTextById(R.string.retry);
        retryText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
        retryText.setTextColor(ThemeTokens.colorBlueAlias);
        retryText.setGravity(Gravity.CENTER);
        // The border and the text share colorBlueAlias, and the pressable background gives the
        // label visible touch feedback.
        retryText.setBackground(TagStyles.pressableStrokeBackground(ThemeTokens.dimen2dp, ThemeTokens.dimen1dp,
            ThemeTokens.colorBlueAlias));
        // The label has a fixed size of 80dp by 24dp and sits 8dp below the hint.
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(ThemeTokens.dimen80dp, ThemeTokens.dimen24dp);
        params3.gravity = Gravity.CENTER;
        params3.topMargin = ThemeTokens.dimen8dp;
        contentLayout.addView(retryText, params3);
    }
}

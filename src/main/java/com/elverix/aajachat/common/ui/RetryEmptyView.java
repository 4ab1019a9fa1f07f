/*
 * Builds a centered placeholder of an icon, a hint text and a filled retry button, whose three
 * values come either from built-in resources or from an EmptyConfig. The two-argument constructor
 * stores the config before initViews, which reads it. The one-argument constructor leaves it null
 * and gets the defaults. The config is not read again after construction, so the hint text, retry
 * visibility and click handler change only through the setters.
 */
package com.elverix.aajachat.common.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.util.DrawableUtils;

import com.aajachat.R;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.i18n.LanguageTextView;

public class RetryEmptyView extends FrameLayout {
    /**
     * Plain holder of the three display values; iconRes starts at -1 and both strings at null
     * until they are set.
     */
    public static class EmptyConfig {
        public String buttonText;
        public String hint;
        public int iconRes = -1;
    }

    private EmptyConfig config;
    private LanguageTextView hintView;
    private Button retryButton;

    public RetryEmptyView(Context ctx) {
        super(ctx);
        initViews();
    }

    private void initViews() {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        addView(layout, params);

        ImageView iconView = new ImageView(getContext());
        // A non-null config supplies all three values; no single field falls back to its default.
        iconView.setImageResource(config != null ? config.iconRes : R.drawable.empty_icon);
        iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        LinearLayout.LayoutParams ilp = new LinearLayout.LayoutParams(ThemeTokens.dimen68dp, ThemeTokens.dimen65dp);
        ilp.gravity = Gravity.CENTER_HORIZONTAL;
        layout.addView(iconView, ilp);

        hintView = new LanguageTextView(getContext());
        hintView.setTextWithString(config != null ? config.hint : getResources().getString(R.string.empty_hint));
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        hintView.setTextColor(ThemeTokens.color848484);
        hintView.setGravity(Gravity.CENTER);

        ilp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        ilp.topMargin = ThemeTokens.dimen16dp;
        ilp.gravity = Gravity.CENTER_HORIZONTAL;
        layout.addView(hintView, ilp);

        retryButton = new Button(getContext());
        retryButton.setText(config != null ? config.buttonText : getResources().getString(R.string.retry));
        retryButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        retryButton.setTextColor(Color.WHITE);
        retryButton.setGravity(Gravity.CENTER);
        retryButton.setSingleLine();
        // 30dp side padding around one-line text, with wrap-content width, sizes the button to its
        // label.
        retryButton.setPadding(ThemeTokens.dimen30dp, 0, ThemeTokens.dimen30dp, 0);
        retryButton.setBackgroundDrawable(
                DrawableUtils.createAlphaSelector(ThemeTokens.dimen3dp, ThemeTokens.color0F95FA));

        // Fixed 36dp height with a 30dp gap above it.
        ilp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, ThemeTokens.dimen36dp);
        ilp.topMargin = ThemeTokens.dimen30dp;
        ilp.gravity = Gravity.CENTER_HORIZONTAL;
        layout.addView(retryButton, ilp);
    }

    public void setButtonListener(OnClickListener listener) {
        retryButton.setOnClickListener(listener);
    }

    public void setEmptyHintText(String text) {
        hintView.setText(text);
    }

    public RetryEmptyView(Context ctx, EmptyConfig config) {
        super(ctx);
        // Must come before initViews, since the views are filled from config only during that
        // call.
        this.config = config;
        initViews();
    }

    public void setRetryVisible(boolean flag) {
        // GONE also removes the button's space from the column.
        retryButton.setVisibility(flag ? VISIBLE : GONE);
    }
}

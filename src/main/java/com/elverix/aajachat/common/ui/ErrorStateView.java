/*
 * Builds a centered error placeholder: an icon, a hint text and a bordered retry label stacked in
 * a vertical column within a frame. The icon and hint are fixed at construction and kept only as
 * children. The retry label is the one field, so the sole outside hook is setButtonListener, which
 * attaches the caller's retry action to it.
 */
package com.elverix.aajachat.common.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.aajachat.R;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.i18n.LanguageTextView;

public class ErrorStateView extends FrameLayout {
    private LanguageTextView retryButton;

    public ErrorStateView(Context ctx) {
        super(ctx);
        initViews();
    }

    private void initViews() {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        // The column wraps its content and sits in the frame's center.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        addView(layout, params);

        ImageView iconView = new ImageView(getContext());
        iconView.setImageResource(R.drawable.error_icon);
        iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // The icon box is fixed at 68 by 65dp and cropped to fill it.
        LinearLayout.LayoutParams ilp = new LinearLayout.LayoutParams(ThemeTokens.dimen68dp, ThemeTokens.dimen65dp);
        ilp.gravity = Gravity.CENTER_HORIZONTAL;
        layout.addView(iconView, ilp);

        LanguageTextView hintView = new LanguageTextView(getContext());
        hintView.setTextById(R.string.error_hint);
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        hintView.setTextColor(ThemeTokens.color33000000);
        hintView.setGravity(Gravity.CENTER);

        ilp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        ilp.topMargin = ThemeTokens.dimen16dp;
        ilp.gravity = Gravity.CENTER_HORIZONTAL;
        layout.addView(hintView, ilp);

        // The retry control is a text view, not a button, so it reacts to taps only once
        // setButtonListener supplies a listener.
        retryButton = new LanguageTextView(getContext());
        retryButton.setTextById(R.string.retry);
        retryButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        retryButton.setTextColor(ThemeTokens.colorBlueAlias);
        retryButton.setGravity(Gravity.CENTER);
        retryButton.setBackground(TagStyles.pressableStrokeBackground(ThemeTokens.dimen2dp,
                ThemeTokens.dimen1dp, ThemeTokens.colorBlueAlias));

        // Fixed 100 by 32dp box with a 32dp gap above it, double the gap between the icon and the
        // hint.
        ilp = new LinearLayout.LayoutParams(ThemeTokens.dimen100dp, ThemeTokens.dimen32dp);
        ilp.topMargin = ThemeTokens.dimen32dp;
        ilp.gravity = Gravity.CENTER_HORIZONTAL;
        layout.addView(retryButton, ilp);
    }

    public void setButtonListener(OnClickListener listener) {
        retryButton.setOnClickListener(listener);
    }
}

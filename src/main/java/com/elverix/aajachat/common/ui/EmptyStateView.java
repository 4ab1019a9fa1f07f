/*
 * Builds a centered placeholder that shows an icon above a hint line, as a vertical column inside
 * a frame. Both start with built-in defaults, the empty icon and the empty hint string. The two
 * setters replace those defaults at any time after construction.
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

public class EmptyStateView extends FrameLayout {
    private LanguageTextView hintView;
    private ImageView iconView;

    public EmptyStateView(Context ctx) {
        super(ctx);
        initViews();
    }

    private void initViews() {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        // The column wraps its content and is centered in the frame, so the icon and hint stay in
        // the middle whatever size the frame is given.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        addView(layout, params);

        iconView = new ImageView(getContext());
        iconView.setImageResource(R.drawable.empty_icon);
        iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // The icon box is fixed at 68 by 65dp, and CENTER_CROP fills it, cropping any image whose
        // aspect ratio differs.
        LinearLayout.LayoutParams ilp = new LinearLayout.LayoutParams(ThemeTokens.dimen68dp, ThemeTokens.dimen65dp);
        ilp.gravity = Gravity.CENTER_HORIZONTAL;
        layout.addView(iconView, ilp);

        hintView = new LanguageTextView(getContext());
        hintView.setTextWithString(getResources().getString(R.string.empty_hint));
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        hintView.setTextColor(ThemeTokens.color33000000);
        hintView.setGravity(Gravity.CENTER);

        // ilp is reused for a fresh params object, and the 16dp top margin sets the gap below the
        // icon.
        ilp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        ilp.topMargin = ThemeTokens.dimen16dp;
        ilp.gravity = Gravity.CENTER_HORIZONTAL;
        layout.addView(hintView, ilp);
    }

    public void setHintTextResId(int resId) {
        hintView.setTextById(resId);
    }

    public void setIconResId(int resId) {
        iconView.setImageResource(resId);
    }
}

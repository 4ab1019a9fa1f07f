/*
 * Builds one guide page as a vertical stack: a single-line white title, a white description, and
 * an image that takes the remaining height. The setters take ready-made strings and a drawable
 * resource id, so the caller resolves string resources first. Each setter only updates a view
 * created once in the constructor.
 */
package com.elverix.aajachat.business.welcome;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.aajachat.R;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.i18n.LanguageTextView;

class GuidePageView extends LinearLayout {

    private LanguageTextView titleView;
    private LanguageTextView descView;
    private ImageView imageView;

    public GuidePageView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        setOrientation(VERTICAL);
        // guide_bg is drawn behind all three children, including the margins around the image.
        setBackground(getResources().getDrawable(R.drawable.guide_bg));
        titleView = new LanguageTextView(getContext());
        // The title stays on one line and is cut with an ellipsis at the end instead of wrapping,
        // so a long translation cannot push the image down.
        titleView.setSingleLine();
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setGravity(Gravity.CENTER_HORIZONTAL);
        LayoutParams titleParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = ThemeTokens.dimen50dp;
        addView(titleView, titleParams);
        descView = new LanguageTextView(getContext());
        descView.setTextColor(Color.WHITE);
        descView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        descView.setGravity(Gravity.CENTER_HORIZONTAL);
        LayoutParams descParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        descParams.topMargin = ThemeTokens.dimen8dp;
        descParams.bottomMargin = ThemeTokens.dimen12dp;
        // Only the description gets side margins, and it may wrap onto several lines within them.
        descParams.leftMargin = descParams.rightMargin = ThemeTokens.dimen22dp;
        addView(descView, descParams);
        imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // A MATCH_PARENT height in a vertical LinearLayout lets the image fill what the title and
        // description leave, less the 70dp bottom margin. CENTER_CROP fills that box and crops
        // whatever overflows.
        LayoutParams imgParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        imgParam.bottomMargin = ThemeTokens.dimen70dp;
        addView(imageView, imgParam);
    }

    public void setTitle(String title) {
        titleView.setTextWithString(title);
    }

    public void setDescription(String description) {
        descView.setTextWithString(description);
    }

    public void setImage(int resImage) {
        imageView.setImageResource(resImage);
    }

}

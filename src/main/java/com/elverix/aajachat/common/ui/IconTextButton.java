/*
 * A rounded, colored frame that acts as a button, centering one text view whose label comes from a
 * string resource or a plain string, with an optional icon drawn left of the text. The
 * constructors store color, radius, icon and text first and then call initViews, which reads them.
 * setClickable rebuilds the background from that color and radius, so both must be set before it
 * runs. Subclasses change the icon later through setIcon or applyIcon.
 */
package com.elverix.aajachat.common.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;

import androidx.core.graphics.drawable.DrawableCompat;

import app.util.DrawableUtils;

import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.i18n.LanguageTextView;

public class IconTextButton extends FrameLayout {
    private int bgColor;
    private int cornerRadius;
    protected int iconResId;
    protected LanguageTextView textView;
    private String text;
    /**
     * -1 marks no resource; initViews uses a resource id only when it is above zero.
     */
    private int textResId = -1;
    private int textColor = Color.WHITE;

    public IconTextButton(Context context, int bgColor, int cornerRadius, int textResId) {
        // Passes -1 as the icon, so no drawable is attached.
        this(context, bgColor, cornerRadius, -1, textResId);
    }

    private void initViews() {
        // Goes through the override below, which also installs the background.
        setClickable(true);
        textView = new LanguageTextView(getContext());
        // Bounds are set to the drawable's intrinsic size because setCompoundDrawables draws with
        // the bounds it is given.
        if (iconResId > 0) {
            Drawable draw = getResources().getDrawable(iconResId);
            draw.setBounds(0, 0, draw.getIntrinsicWidth(), draw.getIntrinsicHeight());
            textView.setCompoundDrawables(draw, null, null, null);
            textView.setCompoundDrawablePadding(ThemeTokens.dimen14dp);
        }

        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        // textColor is never assigned and stays opaque white.
        textView.setTextColor(textColor);
        // A resource id wins over the string; with neither, the text stays empty.
        if (textResId > 0) {
            textView.setTextById(textResId);
        } else if (!TextUtils.isEmpty(text)) {
            textView.setTextWithString(text);
        }
        textView.setGravity(Gravity.CENTER);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        addView(textView, lp);
    }

    @Override
    public void setClickable(boolean flag) {
        super.setClickable(flag);
        Drawable bg;
        if (!flag) {
            // Disabled look: same color at 30% of its alpha
            bg = DrawableUtils.createRoundRectDrawable(cornerRadius, Color.argb((int) (0.3 * Color.alpha(bgColor)),
                    Color.red(bgColor), Color.green(bgColor), Color.blue(bgColor)));
        } else {
            // The enabled state uses a selector built from the full color and radius. The disabled
            // branch keeps the hue but scales the alpha, e.g. an alpha of 255 becomes (int) 76.5 =
            // 76.
            bg = DrawableUtils.createAlphaSelector(cornerRadius, bgColor);
        }
        setBackground(bg);
    }

    protected void setIcon(int resID) {
        applyIcon(resID, 0);
    }

    public IconTextButton(Context context, int bgColor, int cornerRadius, int bgResId,
                          int textResId) {
        super(context);
        this.bgColor = bgColor;
        this.cornerRadius = cornerRadius;
        this.iconResId = bgResId;
        this.textResId = textResId;
        initViews();
    }

    public IconTextButton(Context context, int bgColor, int cornerRadius, int bgResId, String text) {
        super(context);
        this.bgColor = bgColor;
        this.cornerRadius = cornerRadius;
        this.iconResId = bgResId;
        this.text = text;
        initViews();
    }

    /**
     * Replaces any existing left icon with 6dp padding, narrower than the 14dp used at
     * construction; a color of 0 skips tinting.
     */
    protected void applyIcon(int resID, int color) {
        this.iconResId = resID;
        Drawable draw = getResources().getDrawable(iconResId);
        draw.setBounds(0, 0, draw.getIntrinsicWidth(), draw.getIntrinsicHeight());
        if (color != 0) {
            DrawableCompat.setTint(DrawableCompat.wrap(draw), color);
        }
        textView.setCompoundDrawables(draw, null, null, null);
        textView.setCompoundDrawablePadding(ThemeTokens.dimen6dp);
    }
}

/*
 * Creates single-line text views whose size is set in dp and which end with an ellipsis when the
 * text is too long; the bold variant applies Roboto Medium.
 */
package com.elverix.aajachat.common.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;

import androidx.annotation.ColorInt;

import com.elverix.widget.i18n.LanguageTextView;

public class TextViewFactory {

    /**
     * Loaded from the first caller's assets and then reused; this cache is separate from
     * TagStyles, which loads the same font.
     */
    private static Typeface typeface;

    public static LanguageTextView createBoldText(Context context, @ColorInt int color, int textSize) {
        LanguageTextView textView = createTextView(context, color, textSize);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf");
        }
        textView.setTypeface(typeface);
        return textView;
    }

    public static LanguageTextView createTextView(Context context, @ColorInt int color, int textSize) {
        LanguageTextView textView = new LanguageTextView(context);
        textView.setSingleLine();
        textView.setTextColor(color);
        // DIP units keep the text size independent of the user's font scale.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        return textView;
    }
}

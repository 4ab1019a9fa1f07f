package com.elverix.aajachat.common.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.elverix.widget.i18n.LanguageTextView;

/**
 * Text view with one compound drawable drawn at a given size.
 */
public class DrawableTextView extends LanguageTextView {

    public DrawableTextView(Context context) {
        super(context);
    }

    /**
     * position: 0 left, 1 top, 2 right, 3 bottom of the text.
     */
    public void setDrawable(int position, Drawable drawable, int width, int height) {
        // setCompoundDrawables draws using the drawable's bounds, so the bounds must be set before
        // the call to get the given size.
        drawable.setBounds(0, 0, width, height);
        // A fresh array clears the other three sides. A position outside 0 to 3 throws
        // ArrayIndexOutOfBoundsException.
        Drawable[] drawables = new Drawable[4];
        drawables[position] = drawable;
        setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }
}

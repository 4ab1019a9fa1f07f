/*
 * Caps a frame layout's measured width at the value given to the constructor.
 */
package com.elverix.aajachat.business.chat.session.ui.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class MaxWidthFrameLayout extends FrameLayout {
    private int maxWidth;

    public MaxWidthFrameLayout(Context context, int maxWidth) {
        super(context);
        this.maxWidth = maxWidth;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only the width is cut: a measured 500 with a cap of 320 becomes 320, and the children
        // keep their earlier measurement.
        if (getMeasuredWidth() > this.maxWidth) {
            setMeasuredDimension(this.maxWidth, getMeasuredHeight());
        }
    }
}

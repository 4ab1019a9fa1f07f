package com.elverix.widget.widget;

import android.content.Context;

/**
 * Triangle shaped like ArrowView: setDirection 0 left, 1 up, 2 right, 3 down; setColor fills it.
 */
public class TriangleView extends ArrowView {

    /**
     * Adds no behaviour; drawing and the setters all come from ArrowView.
     */
    public TriangleView(Context context) {
        super(context);
    }
}

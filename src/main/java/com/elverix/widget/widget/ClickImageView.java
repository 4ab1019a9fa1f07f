/*
 * An ImageView that gives touch feedback: while clickable, it drops to 60% opacity on press and
 * returns to full opacity on release or cancel. The event is always passed on, so normal click
 * handling still runs.
 */
package com.elverix.widget.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class ClickImageView extends ImageView {

    public ClickImageView(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A view that is not clickable keeps its alpha unchanged.
        if(isClickable()) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    setAlpha(0.6f);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    setAlpha(1f);
                    break;
            }
        }
        // Passed on whatever the alpha change, so click and long-press detection work as usual.
        return super.dispatchTouchEvent(ev);
    }

    public ClickImageView(Context context, AttributeSet attr) {
        super(context, attr);
    }
    
    public ClickImageView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
    }
}

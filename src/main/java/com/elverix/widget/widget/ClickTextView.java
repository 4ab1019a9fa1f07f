/*
 * A LanguageTextView that dims to 60% opacity while a press is held and returns to full opacity on
 * release or cancel, but only while clickable. The event is always passed on to normal handling.
 */
package com.elverix.widget.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.elverix.widget.i18n.LanguageTextView;

public class ClickTextView extends LanguageTextView {

    public ClickTextView(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Touches on a view that is not clickable leave its alpha as it is.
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
        // Dispatch continues in every case, so click listeners still fire.
        return super.dispatchTouchEvent(ev);
    }

    public ClickTextView(Context context, AttributeSet attr) {
        super(context, attr);
    }
    public ClickTextView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
    }
}

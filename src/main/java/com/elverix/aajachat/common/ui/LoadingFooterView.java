/*
 * The spinner animation runs only while the view is both attached to a window and VISIBLE.
 * Attaching and setVisibility start it when both hold, and detaching or any other visibility
 * cancels it.
 */
package com.elverix.aajachat.common.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.aajachat.R;

/**
 * List footer with a centered spinner alone; it turns once per second while VISIBLE.
 */
public class LoadingFooterView extends FrameLayout {
    private ImageView spinnerIcon;
    private ValueAnimator rotateAnimator;

    public LoadingFooterView(Context context) {
        super(context);
        spinnerIcon = new ImageView(context);
        spinnerIcon.setImageResource(R.drawable.load_more);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        addView(spinnerIcon, params);

        // A full turn from 0 to 360 degrees, repeated without end, so it stops only through the
        // cancel calls below.
        rotateAnimator = ObjectAnimator.ofFloat(spinnerIcon, View.ROTATION, 0, 360);
        rotateAnimator.setDuration(1000L);
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A footer attached while GONE or INVISIBLE stays still until setVisibility makes it
        // VISIBLE.
        if (getVisibility() == VISIBLE) {
            rotateAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        rotateAnimator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Before attach only the visibility changes; onAttachedToWindow then starts the turn.
        if (visibility == VISIBLE && isAttachedToWindow()) {
            if (!rotateAnimator.isRunning()) {
                rotateAnimator.start();
            }
        } else {
            rotateAnimator.cancel();
        }
    }
}

/*
 * Detects a finished downward swipe from its start point.
 */
package com.elverix.aajachat.business.preview.util;

import android.view.MotionEvent;

import app.util.ScreenUtils;

public class SwipeDetector {

    public static boolean isVerticalSwipe(final MotionEvent event, final float downX, final float downY) {
        final int dx = (int) (event.getX() - downX);
        final int dy = (int) (event.getY() - downY);
        // Downward travel must exceed a tenth of the screen height and also the sideways travel;
        // on a 2000 px screen, dy 250 with dx 50 passes.
        return dy > ScreenUtils.getScreenHeight() / 10 && Math.abs(dy) > Math.abs(dx);
    }

}

/*
 * RecyclerView that tells its parent whether it may intercept touches, based on the drag direction
 * so far. Horizontal movement keeps the gesture in this list, and vertical movement hands it back
 * to the parent.
 */
package com.elverix.aajachat.business.main.group.view;

import android.content.Context;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class NestedRecyclerView extends RecyclerView {

    private int lastX;
    private int lastY;

    private int totalDx;
    private int totalDy;

    public NestedRecyclerView(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastX = (int) event.getX();
                lastY = (int) event.getY();
                // The running totals reset on each new gesture, so an earlier drag has no effect
                // on this one.
                totalDx = totalDy = 0;
                // Claiming the gesture on down stops the parent from taking it before any
                // direction is known.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Totals add up absolute steps. For moves of dx 12, dy 5 and then dx 2, dy 20, the
                // totals are 14 and 25, so interception is allowed again.
                totalDx += Math.abs(event.getX() - lastX);
                totalDy += Math.abs(event.getY() - lastY);
                // Ties count as vertical: when totalDx equals totalDy, the parent may intercept.
                getParent().requestDisallowInterceptTouchEvent(totalDx > totalDy);
                // The float coordinates are cut to int here, so each later step is measured from a
                // whole-pixel position.
                lastX = (int) event.getX();
                lastY = (int) event.getY();
                break;
            default:
                break;
        }

        return super.dispatchTouchEvent(event);
    }
}

/*
 * The base drawable element, with bounds, a position in units and an anchor. draw always runs the
 * background step before the self step. Subclasses override those steps and onEvent.
 */
package com.elverix.koopa.game.g2048.effect;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.elverix.koopa.game.g2048.effect.util.Units;

public class Sprite {
    protected Rect bounds;
    protected Point2 position;
    protected Anchor anchor;

    public void layout(Rect parentSize) {
        if (position != null && anchor != null && bounds != null) {
            // A non-negative x is measured from the parent's left edge. A negative x counts back
            // from the parent's right edge, minus the anchor's extent. Layout does nothing unless
            // position, anchor and bounds are all set.
            if (position.getPosX() >= 0) {
                int x = parentSize.left + Units.toPixels(position.getPosX());
                bounds.left = x;

                x = x + anchor.measure();
            } else {
                int x = parentSize.right + Units.toPixels(position.getPosX());

                x -= anchor.measure();
                bounds.left = x;
            }
        }
    }

    public final void draw(Canvas canvas) {
        drawBackground(canvas);
        drawSelf(canvas);
    }

    public void onEvent(PointerEvent ev) {
    }

    protected void drawBackground(Canvas canvas) {
    }

    protected void drawSelf(Canvas canvas) {
    }
}

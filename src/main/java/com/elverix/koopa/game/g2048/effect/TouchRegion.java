/*
 * A sprite that reports a tap. A press must start inside its bounds and be released inside them.
 * The callback then runs later through AppContext.post, not inside the touch dispatch.
 */
package com.elverix.koopa.game.g2048.effect;

import com.elverix.koopa.game.g2048.effect.util.AppContext;

/**
 * capable of handle touch event.
 */
public class TouchRegion extends Sprite {
    private Callback2 callback;
    private boolean pressed = false;

    @Override
    public void onEvent(final PointerEvent me) {
        super.onEvent(me);
        if (bounds == null) return;
        switch (me.getType()) {
            case PointerEvent.ACTION_DOWN:
                // Records whether the touch began inside the bounds. Moves do not clear it, so
                // dragging out and back in before release still counts as a tap.
                pressed = bounds.contains(me.getPoint().getPosX(), me.getPoint().getPosY());
                break;
            case PointerEvent.ACTION_MOVE:
                break;
            case PointerEvent.ACTION_UP:
                if (pressed) {
                    if (bounds.contains(me.getPoint().getPosX(), me.getPoint().getPosY())) {
                        AppContext.post(() -> notifyCallback());
                    }
                }
                pressed = false;
                break;
        }
    }

    protected void notifyCallback() {
        if (callback != null) callback.onTriggered();
    }

    public TouchRegion setCallback(Callback2 callback) {
        this.callback = callback;
        return this;
    }

    public interface Callback2 {
        void onTriggered();
    }
}

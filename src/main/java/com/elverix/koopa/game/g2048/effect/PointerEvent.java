/*
 * A platform-neutral pointer event that carries one of the three action codes below and the touch
 * position in view pixels.
 */
package com.elverix.koopa.game.g2048.effect;

public class PointerEvent {
    public static final int ACTION_DOWN = 1, ACTION_MOVE = 2, ACTION_UP = 3;
    private int type;
    private Point2 point;

    public PointerEvent(int action, Point2 pt) {
        type = action;
        point = pt;
    }

    public Point2 getPoint() {
        return point;
    }

    public int getType() {
        return type;
    }
}

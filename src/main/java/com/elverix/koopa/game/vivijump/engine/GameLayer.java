package com.elverix.koopa.game.vivijump.engine;

import android.graphics.Canvas;
import android.graphics.RectF;

/**
 * One drawn layer of the jump game's scene (the ground, ...).
 */
public abstract class GameLayer {

    public abstract void draw(Canvas canvas);

    public abstract void onSizeChanged(int width, int height);

    /**
     * Package-private and abstract, so only classes in this package can implement a layer.
     */
    abstract RectF getBounds();
}

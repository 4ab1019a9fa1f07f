/*
 * A touch region that also paints an optional bitmap stretched over its bounds. Layout follows the
 * parent rules and then keeps a float copy of the resulting rectangle. Drawing runs the parent's
 * drawing first and then paints the drawable on top, so a tile with no loaded bitmap draws only
 * what the parent draws.
 */
package com.elverix.koopa.game.g2048.effect;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.elverix.koopa.game.g2048.effect.util.AppContext;
import com.elverix.koopa.game.g2048.effect.util.Painter;

/**
 * capable of handle touch event.
 */
public class BitmapTile extends TouchRegion {
    protected Drawable drawable;
    protected RectF floatBounds;

    public BitmapTile() {
        this.bounds = new Rect();
    }

    @Override
    public void layout(Rect rc) {
        super.layout(rc);
        // Rebuilt on every layout so the float copy always matches the bounds the superclass just
        // computed.
        floatBounds = new RectF(bounds);
    }

    @Override
    protected void drawSelf(Canvas canvas) {
        super.drawSelf(canvas);
        if (drawable != null) {
            Painter.drawDrawable(canvas, drawable, bounds);
        }
    }

    /**
     * Decodes a drawable resource through the application resources. Nothing happens when no
     * context has been set. When decoding yields no bitmap, the drawable keeps its previous value.
     */
    protected void loadBitmap(int iconId) {
        Resources resources = AppContext.getResources();
        if (resources != null) {
            int iconWidth, iconHeight;
            Bitmap bmp = BitmapFactory.decodeResource(resources, iconId);
            if (bmp != null) {
                iconWidth = bmp.getWidth();
                iconHeight = bmp.getHeight();
                drawable = new BitmapDrawable(resources, bmp);
            } else {
                iconWidth = 0;
                iconHeight = 0;
            }
            Rect r1 = new Rect(0, 0, iconWidth, iconHeight);
        }
    }
}

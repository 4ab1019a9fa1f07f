/*
 * Static drawing helpers that all share the single paint from AppContext. Each call sets the
 * color, text size or alignment it needs on that one paint, so no call can rely on settings left
 * by an earlier one. Calls from several threads at once would overwrite each other's settings.
 * Drawables are positioned by their bounds and faded by an alpha value.
 */
package com.elverix.koopa.game.g2048.effect.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.elverix.koopa.game.g2048.effect.Point2;

public class Painter {
    public static void drawDrawable(Canvas canvas, Drawable dw, Rect rc) {
        // 255 is full opacity on the 0 to 255 alpha scale.
        drawDrawableAlpha(canvas, dw, rc, 255);
    }

    public static void drawDrawableAlpha(Canvas canvas, Drawable dw, Rect rc, int alpha) {
        // The drawable's bounds and alpha are changed in place and stay set after the call.
        dw.setBounds(rc.left, rc.top, rc.right, rc.bottom);
        dw.setAlpha(alpha);
        dw.draw(canvas);
    }

    public static void fillRect(Canvas canvas, Rect rc, int c) {
        Paint paint = AppContext.getPaint();
        paint.setColor(c);
        canvas.drawRect(rc, paint);
    }

    public static void fillRoundRect(Canvas canvas, RectF rc, float roundness, int clr) {
        Paint paint = AppContext.getPaint();
        paint.setColor(clr);
        canvas.drawRoundRect(rc, roundness, roundness, paint);
    }

    static public void drawText(Canvas canvas, String str, Point2 pos, float size, int color, Paint.Align align) {
        Paint paint = AppContext.getPaint();
        paint.setTextSize(size);
        paint.setColor(color);
        paint.setTextAlign(align);
        // The alignment decides whether pos marks the left end, the center or the right end of the
        // text. The y coordinate is the baseline.
        canvas.drawText(str, pos.getPosX(), pos.getPosY(), paint);
    }

    static public int textHeight(float size) {
        Paint paint = AppContext.getPaint();
        paint.setTextSize(size);
        // Ascent is negative above the baseline, so the sum is the descent minus the ascent's
        // size. For example, ascent -30 and descent 8 give -22.
        return (int) (paint.ascent() + paint.descent());
    }

    static public int textWidth(float size, String str) {
        Paint paint = AppContext.getPaint();
        paint.setTextSize(size);
        return (int) paint.measureText(str);
    }
}

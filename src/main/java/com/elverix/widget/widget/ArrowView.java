/*
 * Draws one filled triangle whose tip touches the middle of one side of the view and whose base
 * spans the whole opposite side. setDirection picks the side and setColor the fill, and both
 * invalidate so that onDraw rebuilds the path at the current size.
 */
package com.elverix.widget.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

/**
 * Filled triangle that fills the view and points to one side: 0 left, 1 up, 2 right, 3 down.
 */
public class ArrowView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private int direction;

    public ArrowView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setDirection(int direction) {
        this.direction = direction;
        invalidate();
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        path.reset();
        // Any value other than 0, 1 or 2 falls to default and points down. For direction 0 in a 20
        // by 10 view, the tip is (0, 5) and the base runs from (20, 0) to (20, 10).
        switch (direction) {
            case 0:
                path.moveTo(0, h / 2);
                path.lineTo(w, 0);
                path.lineTo(w, h);
                break;
            case 1:
                path.moveTo(w / 2, 0);
                path.lineTo(w, h);
                path.lineTo(0, h);
                break;
            case 2:
                path.moveTo(w, h / 2);
                path.lineTo(0, h);
                path.lineTo(0, 0);
                break;
            default:
                path.moveTo(w / 2, h);
                path.lineTo(0, 0);
                path.lineTo(w, 0);
                break;
        }
        path.close();
        canvas.drawPath(path, paint);
    }
}

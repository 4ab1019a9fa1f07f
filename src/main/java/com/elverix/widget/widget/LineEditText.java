/*
 * An EditText that draws a 1dp line, black by default, along its bottom edge on top of the normal
 * text drawing; setLineColor changes the color and redraws.
 */
package com.elverix.widget.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import app.util.ScreenUtils;

public class LineEditText extends AppCompatEditText {

    private Paint linePaint = new Paint();

    public LineEditText(Context context, AttributeSet attr) {
        super(context, attr);

        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(ScreenUtils.dpToPx(1));
        linePaint.setColor(0xFF000000);
        linePaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn after super so the line sits on top. Its y is 1dp above the bottom, so the 1dp
        // stroke centered on it stays inside the view.
        canvas.drawLine(0,getHeight() - ScreenUtils.dpToPx(1),getWidth(),getHeight() - ScreenUtils.dpToPx(1),linePaint);
    }

    public void setLineColor(int color){
        linePaint.setColor(color);
        invalidate();
    }
}

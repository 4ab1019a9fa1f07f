/*
 * Draws the image clipped to a rounded rectangle or an oval over the padded area, and can stroke a
 * border along the same shape inside it. Each setter stores its value and invalidates. onDraw
 * rebuilds the path from these values on every draw, clips the image to it, then insets it for the
 * border.
 */
package com.elverix.widget.roundimg;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView clipped to rounded corners or to an oval, with an optional border. The shape covers
 * the area inside the padding.
 */
public class RoundedImageView extends ImageView {
    // top-left, top-right, bottom-right, bottom-left
    private final float[] radii = new float[4];
    private boolean oval;
    /**
     * Stroke width of the border; 0 or less draws no border.
     */
    private float borderWidth;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Used for both the clip and the border; buildPath resets it each time.
     */
    private final Path path = new Path();
    private final RectF rect = new RectF();

    public RoundedImageView(Context context) {
        super(context);
        init();
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The stroke style makes drawPath outline the shape instead of filling it.
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    public void setOval(boolean oval) {
        this.oval = oval;
        invalidate();
    }

    public void setCornerRadius(float radius) {
        setCornerRadius(radius, radius, radius, radius);
    }

    public void setCornerRadius(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        radii[0] = topLeft;
        radii[1] = topRight;
        radii[2] = bottomRight;
        radii[3] = bottomLeft;
        invalidate();
    }

    public void setBorderWidth(float width) {
        borderWidth = width;
        borderPaint.setStrokeWidth(width);
        invalidate();
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom());
        buildPath();
        int save = canvas.save();
        // Clipping before super.onDraw confines the image to the shape; restoreToCount then
        // removes the clip, so the border is drawn unclipped.
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
        if (borderWidth > 0) {
            // The stroke is centred on the edge, so it is inset by half its width to stay inside.
            float half = borderWidth / 2;
            // With width 4, half is 2, so the stroke, centred on the inset edge, covers from the
            // padded edge to 4 inward. The corner radii are not reduced for the inset.
            rect.inset(half, half);
            buildPath();
            canvas.drawPath(path, borderPaint);
        }
    }

    private void buildPath() {
        path.reset();
        if (oval) {
            path.addOval(rect, Path.Direction.CW);
        } else {
            // addRoundRect takes an x and a y radius for each corner, in the same order as radii,
            // so each corner gets a circular arc.
            path.addRoundRect(rect, new float[]{radii[0], radii[0], radii[1], radii[1],
                    radii[2], radii[2], radii[3], radii[3]}, Path.Direction.CW);
        }
    }
}

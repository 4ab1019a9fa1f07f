/*
 * Draws a loading spinner: a round-capped colored arc centered on a white circular background with
 * a shadow. The arc's start and sweep angles are exposed as @Keep getter/setter pairs, and each
 * setter redraws, so changing them over time animates the arc. On Lollipop and later the
 * background shadow comes from view elevation; on older versions it comes from a software-drawn
 * oval with a radial gradient.
 */
package com.elverix.widget.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.view.View;

import androidx.annotation.Keep;
import androidx.core.view.ViewCompat;

public class CircularLoadingView extends View {
    int shadowRadius;
    /**
     * Multiplies both the arc's stroke width and its radius.
     */
    private int strokeScale = 1;
    private Paint shadowPaint = null;
    private Paint arcPaint = null;
    private RectF arcBounds = new RectF();

    private float baseRadiusDp = 20f;       // default 20dp

    // Properties for the animation
    private float arcRadiusDp = 9f;
    private float startAngle = 0f;
    private float sweepAngle = 270f;

    public CircularLoadingView(Context context) {
        super(context);
        initPaints(context);
    }

    private void initPaints(Context context) {
        shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
        shadowPaint.setStyle(Paint.Style.FILL);
        shadowPaint.setColor(Color.WHITE);
        shadowPaint.setShadowLayer(dpToPx(context, 4), 0, dpToPx(context, 2), Color.argb(10, 0, 0, 0));

        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setColor(Color.parseColor("#FF2B2B"));
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        // The stroke is 3dp times strokeScale; at density 2.75 that is 3 × 2.75 + 0.5 = 8.75,
        // which becomes 8px.
        arcPaint.setStrokeWidth(dpToPx(context, 3) * strokeScale);
        setupBackground();
    }


    private void setupBackground() {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Shadow offsets and blur are in whole pixels, truncated: 1.75dp down, none sideways, and
        // a 3.5dp blur radius.
        int y = (int) (1.75f * density);
        int x = (int) (0 * density);
        shadowRadius = (int) (3.5f * density);

        //Use a different approach for lollipop+ and pre-lollipop versions
        ShapeDrawable drawable;


        if (isLollipopOrLater()) {
            drawable = new ShapeDrawable(new OvalShape());
            ViewCompat.setElevation(this, 3 * density);
        } else {

            drawable = new ShapeDrawable(new ShadowOvalShape(shadowRadius));
            // A shadow layer on a drawn shape needs software rendering on the older platforms this
            // branch serves, so the view uses a software layer.
            setLayerType(View.LAYER_TYPE_SOFTWARE, drawable.getPaint());
            drawable.getPaint().setShadowLayer(shadowRadius, x, y,
                    0x1E000000);
            // Padding equal to the shadow radius keeps content inside the ring that
            // ShadowOvalShape draws.
            int padding = shadowRadius;
            // set padding so the inner image sits correctly within the shadow.
            setPadding(padding, padding, padding, padding);
        }
        drawable.getPaint().setColor(Color.WHITE);
        setBackgroundDrawable(drawable);
    }

    @Keep
    public float getStart() {
        return startAngle;
    }

    @Keep
    public float getSweep() {
        return sweepAngle;
    }

    @Override
    @SuppressLint("DrawAllocation")
    protected void onDraw(Canvas canvas) {
        // Integer halves of the size: a width of 101 gives a cx of 50.
        float cx = getWidth() / 2;
        float cy = getHeight() / 2;

        dpToPx(getContext(), baseRadiusDp);

        // The radius is 9dp times strokeScale, about 25px at density 2.75, so the arc's box is
        // 50px square around the center.
        float radius = dpToPx(getContext(), arcRadiusDp) * strokeScale;
        arcBounds.set(
                cx - radius,
                cy - radius,
                cx + radius,
                cy + radius
        );
        // Passing false keeps the arc from joining the center, so only the stroked curve is drawn.
        canvas.drawArc(arcBounds, startAngle, sweepAngle, false, arcPaint);
    }

    public void setCircleColor(int color) {
        arcPaint.setColor(color);
    }

    @Keep
    public void setStart(float start) {
        startAngle = start;
        // Redraws so each new value shows at once.
        invalidate();
    }

    @Keep
    public void setSweep(float sweep) {
        sweepAngle = sweep;
        invalidate();
    }

    private static int dpToPx(Context c, float dp) {
        // Rounds to the nearest pixel: 4dp at density 2.75 gives 11.0 + 0.5, which becomes 11.
        return (int)(dp * c.getResources().getDisplayMetrics().density + 0.5f);
    }

    private boolean isLollipopOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Draws the pre-Lollipop background: a circle filled with a radial gradient from dark to clear
     * spanning the view, then a smaller circle inset by shadowRadius in the drawable's own paint.
     */
    private class ShadowOvalShape extends OvalShape {
        private RadialGradient gradient;
        private Paint gradientPaint = new Paint();

        ShadowOvalShape(int shadowRadius) {
            // Writes the outer view's field, which both the gradient and draw read.
            CircularLoadingView.this.shadowRadius = shadowRadius;
            createGradient((int) rect().width());
        }

        private void createGradient(int width) {
            int halfWidth = width / 2;
            // Centered on the shape's half width, the gradient fades from dark to transparent over
            // shadowRadius pixels.
            gradient = new RadialGradient(halfWidth, halfWidth,
                    shadowRadius, new int[]{0x3D000000, Color.TRANSPARENT}, null, Shader.TileMode.CLAMP);
            gradientPaint.setShader(gradient);
        }

        @Override
        public void draw(Canvas canvas, Paint paint) {
            final int viewWidth = CircularLoadingView.this.getWidth();
            final int viewHeight = CircularLoadingView.this.getHeight();
            // For example, a 100px-wide view with shadowRadius 7 draws a gradient circle of radius
            // 50 and a fill circle of radius 43.
            canvas.drawCircle(viewWidth / 2, viewHeight / 2, viewWidth / 2, gradientPaint);
            canvas.drawCircle(viewWidth / 2, viewHeight / 2, viewWidth / 2 - shadowRadius,
                    paint);
        }

        @Override
        protected void onResize(float width, float height) {
            super.onResize(width, height);
            // Rebuilds the gradient so its center follows the new width.
            createGradient((int) width);
        }
    }
}

/*
 * Fills the whole view with a vertical linear gradient from beginColor at the top to endColor at
 * the bottom, by default half-transparent black fading to transparent. Colors come from the
 * GradientShadowView styleable attributes when the view is inflated from XML, or from the setters.
 * The shader is built in onSizeChanged because its end point depends on the height.
 */
package com.elverix.widget.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.aajachat.R;

public class GradientShadowView extends View {
    //using ARGB
    private int beginColor = 0x80000000;
    private int endColor = 0;
    private Paint paint = new Paint();

    public GradientShadowView(Context context) {
        super(context);
    }

    private void readAttributes(AttributeSet attrs) {
        // Missing attributes fall back to the same defaults as the field initializers.
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.GradientShadowView);

        beginColor = array.getColor(R.styleable.GradientShadowView_begin_color, 0x80000000);
        endColor = array.getColor(R.styleable.GradientShadowView_end_color, 0x00000000);

        // The TypedArray must be recycled once its values are read.
        array.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0,0,getWidth(),getHeight(), paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The gradient spans from y 0 to the current height, using the colors held at this moment.
        LinearGradient gradient = new LinearGradient(0, 0, 0, getHeight(), beginColor, endColor, Shader.TileMode.CLAMP);
        paint.setShader(gradient);
    }

    public void setBeginColor(int beginColor) {
        this.beginColor = beginColor;
    }

    public void setEndColor(int endColor) {
        this.endColor = endColor;
    }

    public GradientShadowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }
    public GradientShadowView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        readAttributes(attr);
    }
}

/*
 * Draws a horizontal bar split into a left and a right gradient-filled part that meet at a slanted
 * seam, with the left and right counts written in white near each end. setData stores the counts
 * and the ratio, rebuilds both gradients from the view's current measured size and invalidates.
 * onDraw then rebuilds both paths from the ratio on every draw. Because the gradients read the
 * measured size, setData is only useful once the view has been measured, which is why
 * ZanButtonsLayout posts its call.
 */
package com.elverix.aajachat.business.resourcedetail.like;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.view.View;

import com.elverix.aajachat.common.ui.dimens.ThemeTokens;

class VoteRatioView extends View {

    private Paint leftPaint;
    private Paint rightPaint;
    private LinearGradient leftGradient;
    private LinearGradient rightGradient;
    /**
     * The left gradient is built with the end colour at x = 0 and the start colour at the seam, so
     * the constructor arguments appear in reverse order.
     */
    private int leftStartColor = ThemeTokens.colorFF2553;
    private int leftEndColor = ThemeTokens.colorFFCA76;
    private int rightStartColor = ThemeTokens.color7FD0FF;
    private int rightEndColor = ThemeTokens.color0F7DFAAlt;
    /**
     * slantWidth is the horizontal gap between the two parts. slantGap is how far the seam's top
     * lies right of its bottom. Both are halved with integer division in onDraw.
     */
    private static final int slantWidth = ThemeTokens.dimen3dp;
    private static final int slantGap = ThemeTokens.dimen10dp;
    /**
     * Share of the width given to the left part. It stays 0 until setData runs, so an earlier draw
     * shows only a thin sliver on the left.
     */
    private float ratio;
    private Paint textPaint;
    /**
     * Height of the digit "8", used to centre the counts vertically: the baseline sits at (height
     * + textHeight) / 2.
     */
    private float textHeight;
    private int leftCount;
    private int rightCount;

    VoteRatioView(Context context) {
        super(context);
        initPaints();
    }

    private void initPaints() {
        // left
        leftPaint = new Paint();
        leftPaint.setAntiAlias(true);
        leftPaint.setStyle(Paint.Style.FILL);
        // right
        rightPaint = new Paint();
        rightPaint.setAntiAlias(true);
        rightPaint.setStyle(Paint.Style.FILL);
        // text
        textPaint = new Paint();
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(ThemeTokens.dimen14dp);
        textPaint.setColor(Color.WHITE);
        Rect rect = new Rect();
        textPaint.getTextBounds("8", 0, 1, rect);
        textHeight = rect.height();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // both parts meet at a slanted edge whose position follows the ratio
        Path leftPath = new Path();
        leftPath.moveTo(0, 0);
        // Worked example, taking width 300, slantWidth 3 and slantGap 10: 3/2 = 1 and 10/2 = 5, so
        // the base is (300 - 1 - 5) * 0.5 = 147. The top corner is at 152 and the bottom corner at
        // 142.
        leftPath.lineTo((getMeasuredWidth() - slantWidth / 2 - slantGap / 2) * ratio + slantGap / 2, 0);
        leftPath.lineTo((getMeasuredWidth() - slantWidth / 2 - slantGap / 2) * ratio - slantGap / 2, getMeasuredHeight());
        leftPath.lineTo(0, getMeasuredHeight());
        leftPath.close();
        canvas.drawPath(leftPath, leftPaint);
        Path rightPath = new Path();
        // The right part starts slantWidth past the left part's edge at both top and bottom, so a
        // parallel strip is left blank. In the example above it starts at 155 at the top and 145
        // at the bottom.
        rightPath.moveTo((getMeasuredWidth() - slantWidth / 2 - slantGap / 2) * ratio + slantGap / 2 + slantWidth, 0);
        rightPath.lineTo(getMeasuredWidth(), 0);
        rightPath.lineTo(getMeasuredWidth(), getMeasuredHeight());
        rightPath.lineTo((getMeasuredWidth() - slantWidth / 2 - slantGap / 2) * ratio - slantGap / 2 + slantWidth, getMeasuredHeight());
        rightPath.close();
        canvas.drawPath(rightPath, rightPaint);
        canvas.drawText(String.valueOf(leftCount), ThemeTokens.dimen22dp, (getMeasuredHeight() + textHeight) / 2F, textPaint);
        // The right count is right-aligned by subtracting its measured text width from the right
        // inset. The left count simply starts at a fixed inset.
        canvas.drawText(String.valueOf(rightCount), getMeasuredWidth() - ThemeTokens.dimen24dp - textPaint.measureText(String.valueOf(rightCount)), (getMeasuredHeight() + textHeight) / 2F, textPaint);
    }

    void setData(int leftCount, int rightCount, float ratio) {
        this.leftCount = leftCount;
        this.rightCount = rightCount;
        this.ratio = ratio;
        // Each gradient runs horizontally across its own part and overlaps the seam by slantGap.
        // If the view has not been measured yet, the width is 0 and the gradients span nothing
        // useful.
        leftGradient = new LinearGradient(0, getMeasuredHeight() / 2, getMeasuredWidth() * this.ratio + slantGap, getMeasuredHeight() / 2, leftEndColor, leftStartColor, Shader.TileMode.REPEAT);
        leftPaint.setShader(leftGradient);
        rightGradient = new LinearGradient(getMeasuredWidth() * this.ratio - slantGap, getMeasuredHeight() / 2, getMeasuredWidth(), getMeasuredHeight() / 2, rightStartColor, rightEndColor, Shader.TileMode.REPEAT);
        rightPaint.setShader(rightGradient);
        invalidate();
    }

}

/*
 * Shows a bitmap behind a fixed, centered crop frame with one-third guide lines and a cover color
 * outside the frame. The user drags with one finger and pinches to scale. Gestures edit drawMatrix
 * directly. On release, adjustToBounds sets drawMatrix to its final value at once and animates
 * only displayRect, which onDraw uses while the animator runs. baseMatrix holds the fitted
 * transform from fitBitmapToFrame and serves as the minimum zoom. getShowAndCropFrame reports the
 * image and frame rectangles relative to the image origin. Frame width and height must be set
 * before the first measure.
 */
package com.elverix.aajachat.business.crop;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.core.view.MotionEventCompat;

/**
 * 截图视图
 */
public class CropFrameView extends View implements ScaleGestureDetector.OnScaleGestureListener {
    private final Paint paint = new Paint();
    /**
     * Current image transform. Only uniform scale and translation are applied, so MSCALE_X is read
     * as the scale for both axes.
     */
    private final Matrix drawMatrix = new Matrix();
    /**
     * Frame position in view coordinates, set once by onMeasure while it is empty.
     */
    private final Rect frameRect = new Rect();
    private final PointF lastTouch = new PointF();

    private int coverColor = 0x00000000;
    private int frameColor = 0x00000000;
    private int lineColor = 0x00000000;
    private int frameWidth = 0;
    private int frameHeight = 0;
    private int borderSize = 0;
    private int lineSize = 0;

    private Bitmap bitmap;
    private ScaleGestureDetector scaleDetector;
    private AnimatorSet animatorSet = null;
    /**
     * Filled by fitBitmapToFrame; its scale is the smallest one adjustToBounds allows.
     */
    private Matrix baseMatrix = new Matrix(); // 初始矩阵，用于还原
    /**
     * Where the bitmap is drawn while an adjust animation runs; otherwise it holds the output of
     * getBitmapLocation.
     */
    private RectF displayRect = new RectF();
    /**
     * Shared scratch buffer. Each getValues call overwrites it, so values must be read right after
     * it is filled.
     */
    private float[] matrixValues = new float[9];
    /**
     * The count is never reset, so it carries over between animations.
     */
    private int animationCount = 0; // 控制动画刷新频率，每3个动画刷新一次
    private int activePointerId = MotionEvent.INVALID_POINTER_ID;
    /**
     * True between a down and an up or cancel; getShowAndCropFrame returns null meanwhile.
     */
    private boolean touching = false;

    public CropFrameView(Context context) {
        super(context);
        init(context);
    }

    /**
     * 调整到边界位置（带动画）
     */
    private void adjustToBounds() {
        // Fills matrixValues from drawMatrix, so scale0 is the user's current scale. The next
        // getValues overwrites it with the fitted scale.
        getBitmapLocation();
        float scale0 = matrixValues[Matrix.MSCALE_X];

        baseMatrix.getValues(matrixValues);
        float scale1 = matrixValues[Matrix.MSCALE_X];

        float expectWidth = scale1 * bitmap.getWidth();
        float expectHeight = scale1 * bitmap.getHeight();

        final float centerX0 = (displayRect.left + displayRect.right) / 2f;
        final float centerY0 = (displayRect.top + displayRect.bottom) / 2f;

        RectF targetRect = new RectF();
        // When zoomed below the fitted scale, the target is the fitted-size rectangle around the
        // current center. For example, with a 1000x500 bitmap and a 300x300 frame, the fitted
        // scale is 0.6, so the target is 600x300 even if the user pinched down to 0.3.
        if (scale0 < scale1) {
            targetRect.set(centerX0 - expectWidth / 2, centerY0 - expectHeight / 2,
                    centerX0 + expectWidth / 2, centerY0 + expectHeight / 2);
        } else {
            targetRect.set(displayRect);
        }

        float centerX1 = centerX0;
        float centerY1 = centerY0;

        // The target is at least as large as the frame, so on each axis at most one edge can sit
        // inside it, and the center is shifted by that gap. For example, a target left of 120 and
        // a frame left of 100 move the center 20 px left.
        if (targetRect.left > frameRect.left || targetRect.right < frameRect.right) {
            centerX1 += (targetRect.left > frameRect.left) ? (frameRect.left - targetRect.left) : (frameRect.right - targetRect.right);
        }
        if (targetRect.top > frameRect.top || targetRect.bottom < frameRect.bottom) {
            centerY1 += (targetRect.top > frameRect.top) ? (frameRect.top - targetRect.top) : (frameRect.bottom - targetRect.bottom);
        }

        // Nothing animates when the image already covers the frame at or above the fitted scale.
        if (centerX0 != centerX1 || centerY0 != centerY1 || scale0 < scale1) {
            if (scale0 < scale1) {
                // Jumps drawMatrix to the fitted transform and recomputes displayRect from it; the
                // centers saved earlier are finals and stay intact. It then translates the image
                // onto the corrected center.
                drawMatrix.reset();
                drawMatrix.set(baseMatrix);

                getBitmapLocation();
                drawMatrix.postTranslate(centerX1 - displayRect.centerX(), centerY1 - displayRect.centerY());

            } else {
                // At the same scale only the offset changes, and it is applied to the matrix
                // before the animation starts.
                drawMatrix.postTranslate(centerX1 - centerX0, centerY1 - centerY0);
            }

            // The animation only moves displayRect. drawMatrix already holds the end state, which
            // onDraw returns to once the set ends.
            animatorSet = new AnimatorSet();
            animatorSet.setDuration(300);

            final ValueAnimator valueAnimX = ValueAnimator.ofFloat(centerX0, centerX1);
            final ValueAnimator valueAnimY = ValueAnimator.ofFloat(centerY0, centerY1);
            // Scale animates only upward, back to the fitted scale; otherwise it stays constant.
            final ValueAnimator valueAnimS = ValueAnimator.ofFloat(scale0, scale0 < scale1 ? scale1 : scale0);

            valueAnimX.setDuration(animatorSet.getDuration());
            valueAnimX.setInterpolator(new DecelerateInterpolator());
            // Each of the three listeners recomputes from all three current values, so one frame
            // can trigger three calls; updateDisplayRect keeps every third.
            valueAnimX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    updateDisplayRect((Float) valueAnimX.getAnimatedValue(), (Float) valueAnimY.getAnimatedValue(), (Float) valueAnimS.getAnimatedValue());
                }
            });

            valueAnimY.setDuration(animatorSet.getDuration());
            valueAnimY.setInterpolator(new DecelerateInterpolator());
            valueAnimY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    updateDisplayRect((Float) valueAnimX.getAnimatedValue(), (Float) valueAnimY.getAnimatedValue(), (Float) valueAnimS.getAnimatedValue());
                }
            });

            valueAnimS.setDuration(animatorSet.getDuration());
            valueAnimS.setInterpolator(new DecelerateInterpolator());
            valueAnimS.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    updateDisplayRect((Float) valueAnimX.getAnimatedValue(), (Float) valueAnimY.getAnimatedValue(), (Float) valueAnimS.getAnimatedValue());
                }
            });

            // Clearing the set on end or cancel makes onDraw and the touch handlers treat the view
            // as idle again.
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    animatorSet = null;
                    invalidate();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    animatorSet = null;
                    invalidate();
                }
            });

            animatorSet.playTogether(valueAnimX, valueAnimY, valueAnimS);
            animatorSet.start();
        }
    }

    /**
     * 获取bitmap在View中的实际矩形位置
     */
    private void getBitmapLocation() {
        // Assumes no rotation or skew: the rectangle is the translation plus the bitmap size times
        // MSCALE_X.
        drawMatrix.getValues(matrixValues);
        float scale = matrixValues[Matrix.MSCALE_X];
        float transX = matrixValues[Matrix.MTRANS_X];
        float transY = matrixValues[Matrix.MTRANS_Y];

        displayRect.set(transX, transY,
                transX + bitmap.getWidth() * scale, transY + bitmap.getHeight() * scale);
    }

    /**
     * 获取bitmap在View中的实际矩形位置，crop frame的位置
     *
     * @return 第一个矩形为图片区域，第二个矩形为裁剪框区域
     */
    public RectF[] getShowAndCropFrame() {
        // Returns null while there is no bitmap, while a finger is down or while the snap
        // animation runs, because the image may still move then.
        if (bitmap == null || touching || (animatorSet != null && animatorSet.isRunning())) {
            return null;
        }
        Matrix m = new Matrix(drawMatrix);
        m.getValues(matrixValues);
        float scale = matrixValues[Matrix.MSCALE_X];
        float transX = matrixValues[Matrix.MTRANS_X];
        float transY = matrixValues[Matrix.MTRANS_Y];

        // Both rectangles are in the scaled image's own coordinates, with its top-left at the
        // origin. For example, a translation of (-150, 100) and a frame left of 100 give a frame
        // left of 250. Dividing by scale gives bitmap pixels.
        RectF bitmapRectF = new RectF(0, 0, bitmap.getWidth() * scale, bitmap.getHeight() * scale);
        RectF frameRectF = new RectF(frameRect.left - transX, frameRect.top - transY,
                frameRect.right - transX, frameRect.bottom - transY);

        return new RectF[]{bitmapRectF, frameRectF};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.reset();
        paint.setAntiAlias(true);

        if (bitmap != null && !bitmap.isRecycled()) {
            paint.setStyle(Paint.Style.FILL);
            // During the snap animation the bitmap is stretched into displayRect instead of being
            // drawn through drawMatrix.
            if (animatorSet != null && animatorSet.isRunning()) {
                canvas.drawBitmap(bitmap, null, displayRect, paint);
            } else {
                canvas.drawBitmap(bitmap, drawMatrix, paint);
            }
        }

        Rect rect = frameRect;
        paint.setColor(frameColor);
        paint.setStrokeWidth(borderSize);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(rect, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(lineColor);
        paint.setStrokeWidth(lineSize);

        // Guide lines divide the frame into thirds using integer division; a 300 px high frame
        // gets lines at top+100 and bottom-100.
        float x, y;
        x = rect.left;
        y = rect.top + frameHeight / 3;
        canvas.drawLine(x, y, rect.right, y, paint);
        x = rect.left;
        y = rect.bottom - frameHeight / 3;
        canvas.drawLine(x, y, rect.right, y, paint);
        x = rect.left + frameWidth / 3;
        y = rect.top;
        canvas.drawLine(x, y, x, rect.bottom, paint);
        x = rect.right - frameWidth / 3;
        y = rect.top;
        canvas.drawLine(x, y, x, rect.bottom, paint);

        // The cover color is painted last, over the image, as four rectangles around the frame,
        // each stopping one pixel short of the frame edge.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(coverColor);
        canvas.drawRect(0, 0, getWidth(), rect.top - 1, paint);
        canvas.drawRect(0, rect.top - 1, rect.left - 1, rect.bottom + 1, paint);
        canvas.drawRect(0, rect.bottom + 1, getWidth(), getHeight(), paint);
        canvas.drawRect(rect.right + 1, rect.top - 1, getWidth(), rect.bottom + 1, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        // Computed only while empty, so later layout passes keep the first frame. For example, a
        // 1080x1920 view and a 900x900 frame give (90, 510, 990, 1410). A zero frame size keeps it
        // empty, so it is tried again on the next measure.
        if (frameRect.isEmpty()) {
            final int l = width / 2 - frameWidth / 2;
            final int t = height / 2 - frameHeight / 2;
            final int r = width / 2 + frameWidth / 2;
            final int b = height / 2 + frameHeight / 2;
            frameRect.set(l, t, r, b);

            fitBitmapToFrame();
        }
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        if (bitmap != null && (animatorSet == null || !animatorSet.isRunning())) {
            // Scales about the pinch focus with no bounds during the gesture; adjustToBounds
            // restores the fitted minimum after release.
            drawMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
            invalidate();
            return true;
        }
        return false;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Refusing to begin while animating keeps gestures from fighting the snap animation.
        return bitmap != null && (animatorSet == null || !animatorSet.isRunning());
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        // do nothing
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on a down while animating or without a bitmap means this view receives
        // none of that gesture's later events.
        if (bitmap == null || (animatorSet != null && animatorSet.isRunning())) {
            return false;
        }
        scaleDetector.onTouchEvent(event);

        int pointerIndex = MotionEventCompat.getActionIndex(event);
        int pointerId = MotionEventCompat.getPointerId(event, pointerIndex);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:                   // 当屏幕检测到第一个触点时调用
            case MotionEvent.ACTION_POINTER_DOWN:           // 当屏幕检测到多个触点时调用
                touching = true;
                activePointerId = pointerId;
                lastTouch.set(event.getX(pointerIndex), event.getY(pointerIndex));
                break;

            case MotionEvent.ACTION_MOVE:                   // 触点移动动作
                if (pointerId == activePointerId) {
                    pointerIndex = MotionEventCompat.findPointerIndex(event, activePointerId);

                    float x = event.getX(pointerIndex);
                    float y = event.getY(pointerIndex);

                    // Only one finger translates. With more fingers, lastTouch is still updated,
                    // so the drag continues without a jump when fingers lift.
                    if (event.getPointerCount() == 1) {
                        float dx = x - lastTouch.x;
                        float dy = y - lastTouch.y;

                        drawMatrix.postTranslate(dx, dy);
                        invalidate();
                    }
                    lastTouch.set(x, y);
                }
                break;

            case MotionEvent.ACTION_UP:                     // 当屏幕上唯一的触点松开时调用
            case MotionEvent.ACTION_CANCEL:                 // 非正常的手势取消
                // Ending touching here lets getShowAndCropFrame report rectangles again.
                touching = false;
                adjustToBounds(); // 保证image在边界位置
                break;

            case MotionEvent.ACTION_POINTER_UP:             // 当屏幕上有多个触点，其中一个触点松开时调用
                handlePointerUp(event);
                break;

        }
        return true;
    }

    public void setCoverColor(int coverColor) {
        this.coverColor = coverColor;
        invalidate();
    }

    public void setFrameBorderSize(int frameBorderSize) {
        this.borderSize = frameBorderSize;
        invalidate();
    }

    public void setFrameColor(int frameColor) {
        this.frameColor = frameColor;
        invalidate();
    }

    /**
     * Frame size only takes effect if set before the first measure, because frameRect is not
     * recomputed once set.
     */
    public void setFrameHeight(int frameHeight) {
        this.frameHeight = frameHeight;
        invalidate();
    }

    public void setFrameWidth(int frameWidth) {
        this.frameWidth = frameWidth;
        invalidate();
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Before layout the frame is empty, so onMeasure does the fitting instead.
        if (!frameRect.isEmpty()) {
            fitBitmapToFrame();
        }

        this.postInvalidate();
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
        invalidate();
    }

    public void setLineSize(int lineSize) {
        this.lineSize = lineSize;
        invalidate();
    }

    private void init(Context context) {
        paint.setAntiAlias(true);
        scaleDetector = new ScaleGestureDetector(context, this);
    }

    /**
     * 调整前一指头的tracking
     */
    private void handlePointerUp(MotionEvent event) {
        final int pointerIndex = MotionEventCompat.getActionIndex(event);
        final int pointerId = MotionEventCompat.getPointerId(event, pointerIndex);
        if (pointerId == activePointerId) {
            // This was our active pointer going up. Choose a new active pointer and adjust accordingly.
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            // The other of the first two pointers becomes the tracked finger, and lastTouch is
            // reset to its position.
            activePointerId = MotionEventCompat.getPointerId(event, newPointerIndex);

            lastTouch.set(MotionEventCompat.getX(event, newPointerIndex) + 0.5f, MotionEventCompat.getY(event, newPointerIndex) + 0.5f);
        }
    }

    /**
     * 更新显示区域
     */
    private void updateDisplayRect(float cx, float cy, float scale) {
        animationCount++;
        // With three animators each firing per frame, keeping every third call gives roughly one
        // redraw per frame. The rectangle is centered on (cx, cy) and sized as the bitmap size
        // times scale.
        if (animationCount % 3 == 0) {
            float hw = bitmap.getWidth() * scale / 2f;
            float hh = bitmap.getHeight() * scale / 2f;
            displayRect.set(cx - hw, cy - hh, cx + hw, cy + hh);
            invalidate();
        }
    }

    /**
     * 初始化显示矩阵
     */
    private void fitBitmapToFrame() {
        // Without a usable bitmap, both matrices keep their previous values.
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        drawMatrix.reset();
        baseMatrix.reset();

        final float bw = bitmap.getWidth();
        final float bh = bitmap.getHeight();
        final float sw = frameRect.width();
        final float sh = frameRect.height();

        // image w/h ratio is greater than show aria
        final boolean isBitmapVertical = bw / bh > sw / sh;

        float scale = 1;
        float tx = frameRect.left;
        float ty = frameRect.top;
        // A relatively wider image is fitted to the frame height and centered horizontally;
        // otherwise it is fitted to the width and centered vertically, so the frame is always
        // covered. For example, a 1000x500 bitmap in a 300x300 frame gives a scale of 0.6 and tx =
        // left - 150.
        if (isBitmapVertical) {
            scale = sh / bh;
            tx = frameRect.left - (bw * scale - sw) / 2f;
        } else {
            scale = sw / bw;
            ty = frameRect.top - (bh * scale - sh) / 2f;
        }

        drawMatrix.postScale(scale, scale);
        drawMatrix.postTranslate(tx, ty);
        // Saved as the minimum-zoom reference that adjustToBounds returns to.
        baseMatrix.set(drawMatrix);
    }
}

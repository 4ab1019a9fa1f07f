/*
 * Draws a round image with an optional crown drawable behind it. Each measure pass turns
 * mRoundImageSize and mCrownHeight into padding, which shrinks the image to that square near the
 * bottom, and stretches the crown over the whole view. onDraw paints the crown first and the image
 * over it. setCrown(true) loads the drawable from mCrownRedId only when none is held, so
 * setCrownRedId has to be called before it.
 */
package com.elverix.aajachat.business.chat.session.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.aajachat.R;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.roundimg.RoundedImageView;

public class CrownRoundImageView extends RoundedImageView {
    private Drawable mCrownDrawable;
    private int mRoundImageSize = ThemeTokens.dimen40dp;
    private int mCrownHeight = ThemeTokens.dimen3dp;
    /**
     * Changing this after the crown is loaded has no effect until setCrown(false) and then
     * setCrown(true) load it again.
     */
    private int mCrownRedId = R.drawable.crown_big;

    public CrownRoundImageView(Context context) {
        super(context);
    }

    public CrownRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CrownRoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void removeCrownRed() {
        this.mCrownDrawable = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (this.mCrownDrawable != null) {
            this.mCrownDrawable.draw(canvas);
        }
        super.onDraw(canvas);
    }

    private void resizeCrownRed() {
        if (this.mCrownDrawable != null) {
            this.mCrownDrawable.setBounds(0, 0, getMeasuredWidth(), getMeasuredHeight());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        resizePaddingCrownRed();
        resizeCrownRed();
    }

    // Shrinks the image to mRoundImageSize, centred horizontally, with mCrownHeight left free below it
    private void resizePaddingCrownRed() {
        // Example: a measured 60 by 60 view with size 40 and crown height 3 gets padding 10, 17,
        // 10, 3, which leaves a 40 by 40 area.
        setPadding((getMeasuredWidth() - this.mRoundImageSize) / 2, (getMeasuredHeight() - this.mRoundImageSize) - this.mCrownHeight, (getMeasuredWidth() - this.mRoundImageSize) / 2, this.mCrownHeight);
    }

    public void setBottomPadding(int bottom) {
        this.mCrownHeight = bottom;
    }

    /**
     * Neither branch requests a redraw or a layout, so the change shows when the view is next
     * measured and drawn.
     */
    public void setCrown(boolean flag) {
        if (flag) {
            loadCrownRed();
        } else {
            removeCrownRed();
        }
    }

    public void setCrownRedId(int crownRedId) {
        this.mCrownRedId = crownRedId;
    }

    public void setRoundImageSize(int roundImageSize) {
        this.mRoundImageSize = roundImageSize;
    }

    private void loadCrownRed() {
        if (this.mCrownDrawable == null) {
            this.mCrownDrawable = getResources().getDrawable(this.mCrownRedId);
        }
    }
}

/*
 * Loading state view that rotates a centered load_more image one full turn per second, repeating
 * without end. Attaching starts the animator when the view is visible, detaching stops it, and
 * setVisibility starts or stops it. startSpin and stopSpin check isRunning, so repeated calls
 * neither restart nor cancel again.
 */
package com.elverix.aajachat.chat.recommend;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.aajachat.R;

class LoadingSpinnerView extends FrameLayout {
    private ImageView spinnerImage;
    private ValueAnimator rotateAnimator;

    public LoadingSpinnerView(Context context) {
        super(context);
        // initImage must run before initAnimator, because the animator targets spinnerImage.
        initImage();
        initAnimator();
    }

    private void initAnimator() {
        rotateAnimator = ObjectAnimator.ofFloat(spinnerImage, View.ROTATION, 0.0F, 360.0F);
        rotateAnimator.setDuration(1000L);
        // INFINITE repeat means only cancel in stopSpin ends the rotation.
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
    }

    private void initImage() {
        FrameLayout contentLayout = new FrameLayout(getContext());
        addView(contentLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        spinnerImage = new ImageView(getContext());
        spinnerImage.setImageResource(R.drawable.load_more);
        spinnerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        contentLayout.addView(spinnerImage, params);
    }

    private void startSpin() {
        if (!rotateAnimator.isRunning()) {
            rotateAnimator.start();
        }
    }

    private void stopSpin() {
        if (rotateAnimator.isRunning()) {
            rotateAnimator.cancel();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getVisibility() == VISIBLE) {
            startSpin();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping before super's detach keeps the endless animator from running on a view that is
        // leaving the window.
        stopSpin();
        super.onDetachedFromWindow();
    }

    // Spins only while visible.
    @Override
    public void setVisibility(int visibility) {
        // Visibility is applied first, then the animator is brought into line with it.
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            startSpin();
        } else {
            stopSpin();
        }
    }
}

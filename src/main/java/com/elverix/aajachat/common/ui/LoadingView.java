/*
 * Shows a rotating spinner image above a loading caption, centered in a frame. The animator is
 * built after the views because it targets the spinner image. Spinning starts through
 * setVisibility(VISIBLE) and stops for any other visibility. It pauses on detach and resumes on
 * reattach if it was running then. Nothing in the constructor starts it.
 */
package com.elverix.aajachat.common.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.aajachat.R;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.i18n.LanguageTextView;

public class LoadingView extends FrameLayout {
    private ValueAnimator rotateAnimator;
    private ImageView spinnerIcon;
    private boolean spinningWhenDetached;

    public LoadingView(Context ctx) {
        super(ctx);
        initViews();
        initAnimator();
    }

    private void initAnimator() {
        // One full turn, 0 to 360 degrees, every 1000ms, repeated until cancelled.
        rotateAnimator = ObjectAnimator.ofFloat(spinnerIcon, View.ROTATION, 0, 360);
        rotateAnimator.setDuration(1000L);
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
    }

    private void initViews() {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        addView(layout, params);

        spinnerIcon = new ImageView(getContext());
        spinnerIcon.setImageResource(R.drawable.load_more);
        spinnerIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);

        LinearLayout.LayoutParams ilp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        ilp.gravity = Gravity.CENTER_HORIZONTAL;
        layout.addView(spinnerIcon, ilp);

        LanguageTextView loadingText = new LanguageTextView(getContext());
        loadingText.setTextById(R.string.loading);
        loadingText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        loadingText.setTextColor(ThemeTokens.color33000000);
        loadingText.setGravity(Gravity.CENTER);

        ilp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // 24dp gap between spinner and caption; no horizontal gravity is set, so the caption sits
        // at the column's start when it is narrower than the spinner.
        ilp.topMargin = ThemeTokens.dimen24dp;
        layout.addView(loadingText, ilp);
    }

    /**
     * The isRunning guard stops a second start from restarting the turn at 0 degrees.
     */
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
        // Resumes only if it was spinning at detach and is still visible now; a view hidden while
        // detached stays stopped.
        if (spinningWhenDetached && getVisibility() == VISIBLE) {
            startSpin();
        }
        // Cleared so a later attach does not resume from a stale flag.
        spinningWhenDetached = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Recorded before stopSpin, which would make isRunning false.
        spinningWhenDetached = rotateAnimator.isRunning();
        stopSpin();
        super.onDetachedFromWindow();
    }

    // Spin only while visible
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            startSpin();
        } else {
            stopSpin();
        }
    }
}

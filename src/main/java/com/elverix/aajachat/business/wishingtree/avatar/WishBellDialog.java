/*
 * Full-screen dimmed dialog that waits for one "ring" and then plays a looping bell animation. A
 * ring can come from the ShakeDetector started in show(), from a tap on the root layout, the bell
 * image or the hint button, or from the timer posted in the constructor. onShake() accepts only
 * the first ring, and only while ActivityTracker reports the app in the foreground. After that
 * ring the dialog can no longer be cancelled, the hints are hidden, a sound plays and the optional
 * ShakeListener is told. dismiss() stops the detector, clears the dim, cancels the ring animations
 * and removes the pending timers.
 */
package com.elverix.aajachat.business.wishingtree.avatar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.util.DrawableUtils;
import app.util.ScreenUtils;

import com.aajachat.R;
import com.elverix.aajachat.base.ActivityTracker;
import com.elverix.aajachat.business.wishingtree.ShakeDetector;
import com.elverix.aajachat.business.wishingtree.WishUtils;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.i18n.LanguageTextView;

public class WishBellDialog extends Dialog implements ShakeDetector.OnShakeListener {

    private LinearLayout rootLayout;
    private LinearLayout shakeRow;
    private LanguageTextView shakeText;
    private ImageView bellImage;
    private ImageView bellCordImage;
    private FrameLayout bellCordLayout;
    private LanguageTextView hintText;
    /**
     * Length in ms of one bell turn and one alpha cycle; the cord swings use half of it, so with
     * 3000 each swing cycle lasts 1500 ms.
     */
    private int durationMs = 3000;
    private Context context;
    /**
     * Shake detector, created anew in each show() and stopped in dismiss(); null until the first
     * show().
     */
    private ShakeDetector wishRequest;
    /**
     * Set by the first accepted ring in onShake(); it blocks every later ring and keeps the
     * delayed hint hidden. Nothing resets it.
     */
    private boolean shaken;
    private ShakeListener shakeListener;
    /**
     * Holds the looping ring animations so dismiss() can cancel them; stays null if no ring has
     * come yet.
     */
    private AnimatorSet animatorSet;
    /**
     * Skips the hint if a ring came before it ran, because hideHints() has already hidden it.
     */
    private Runnable showHintRunnable = new Runnable() {
        @Override
        public void run() {
            if (!shaken) {
                hintText.setVisibility(View.VISIBLE);
            }
        }
    };
    /**
     * Kept in a field because removeCallbacks matches by instance, so dismiss() must pass the same
     * runnable that was posted.
     */
    private Runnable shakeRunnable = this::onShake;

    public WishBellDialog(Context context) {
        super(context, R.style.DialogCommonTheme);
        this.context = context;
        setupViews();
        // Sized to the whole screen so the root layout, whose tap counts as a ring, covers all of
        // it.
        setContentView(rootLayout, new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight()));
        // Show the tap hint after a while, then ring the bell automatically
        rootLayout.postDelayed(showHintRunnable, 3000);
        // Both runnables are posted on rootLayout and removed from it in dismiss(); the 6 s auto
        // ring goes through onShake(), so it does nothing if a ring already came or the app is in
        // the background, and it is not posted again.
        rootLayout.postDelayed(shakeRunnable, 6000);
    }

    private void addShakeRow() {
        shakeRow = new LinearLayout(getContext());
        shakeRow.setGravity(Gravity.CENTER);
        shakeRow.setOrientation(LinearLayout.HORIZONTAL);
        rootLayout.addView(shakeRow, ViewGroup.LayoutParams.WRAP_CONTENT, ThemeTokens.dimen48dp);

        shakeText = new LanguageTextView(context);
        shakeText.setGravity(Gravity.CENTER);
        shakeText.setTextColor(Color.WHITE);
        shakeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        shakeText.setText(context.getResources().getString(R.string.wish_shake_msg));
        shakeRow.addView(shakeText);

        ImageView shakeImg = new ImageView(context);
        shakeImg.setImageResource(R.drawable.shake);
        LinearLayout.LayoutParams shakeLP = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        shakeLP.leftMargin = ThemeTokens.dimen5dp;
        shakeRow.addView(shakeImg, shakeLP);

        // Swings the shake icon 0 → 30 → 0 → −30 degrees in 150 ms; with 6 repeats it plays 7
        // times, about 1050 ms, then the listener waits 1 s and starts it again.
        ObjectAnimator shakeAnimator = ObjectAnimator.ofFloat(shakeImg, View.ROTATION, 0f, 30f, 0f,
                -30f);
        shakeAnimator.setDuration(150);
        shakeAnimator.setRepeatCount(6);
        shakeAnimator.setRepeatMode(ValueAnimator.RESTART);
        shakeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The loop re-arms only while the dialog is showing, so it ends by itself after
                // dismiss; hiding the row after a ring does not stop it.
                if (isShowing()) {
                    shakeRow.postDelayed(() -> shakeAnimator.start(), 1000);
                }
            }
        });
        shakeAnimator.start();
    }

    private void addHintText() {
        hintText = new LanguageTextView(context);
        hintText.setGravity(Gravity.CENTER);
        hintText.setTextColor(Color.WHITE);
        hintText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        hintText.setText(context.getResources().getString(R.string.shake));
        hintText.setBackground(DrawableUtils.createRoundRectDrawable(ThemeTokens.buttonRadius, ThemeTokens.buttonColor));
        hintText.setOnClickListener(v -> onShake());
        FrameLayout.LayoutParams textLayoutParams = new FrameLayout.LayoutParams(ThemeTokens.sizeLarge, ThemeTokens.buttonHeight);
        textLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        textLayoutParams.topMargin = ThemeTokens.marginLarge;
        rootLayout.addView(hintText, textLayoutParams);
        // INVISIBLE rather than GONE keeps the button's space, so nothing else moves when it
        // appears after 3 s.
        hintText.setVisibility(View.INVISIBLE);
    }

    private void hideHints() {
        hintText.setVisibility(View.INVISIBLE);
        shakeRow.setVisibility(View.INVISIBLE);
    }

    private void createRoot() {
        rootLayout = new LinearLayout(context);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setGravity(Gravity.CENTER);
        // A tap anywhere on the dialog counts as a ring.
        rootLayout.setOnClickListener(v -> onShake());
    }

    private void setupViews() {
        // Call order sets the top-to-bottom order of the children in the vertical root;
        // createRoot() must come first because the other steps add to rootLayout.
        createRoot();
        addBell();
        addShakeRow();
        addHintText();
    }

    private void startAnimations() {
        // One full turn of the bell background per durationMs, repeated until cancelled.
        ObjectAnimator animator = ObjectAnimator.ofFloat(bellImage, View.ROTATION, 0f, 360);
        animator.setDuration(durationMs);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);

        // Four fade segments over 3000 ms: the bell fades in and out twice per turn, 750 ms per
        // segment.
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(bellImage, View.ALPHA, 0f, 1f, 0f, 1f, 0f);
        alphaAnimator.setDuration(durationMs);
        alphaAnimator.setRepeatCount(ValueAnimator.INFINITE);
        alphaAnimator.setRepeatMode(ValueAnimator.RESTART);
        // The bell background was added as GONE and appears only once a ring starts the
        // animations.
        bellImage.setVisibility(View.VISIBLE);

        ObjectAnimator animator2 = ObjectAnimator.ofFloat(bellCordImage, View.ROTATION, 0f, -30, 0f, 30, 0f);
        animator2.setDuration(durationMs / 2);
        animator2.setRepeatCount(ValueAnimator.INFINITE);
        animator2.setRepeatMode(ValueAnimator.RESTART);
        // The width is read here, so the cord swings about its horizontal centre only if the view
        // has already been laid out; before layout getWidth() is 0.
        bellCordImage.setPivotX(bellCordImage.getWidth() / 2);
        bellCordImage.setPivotY(ThemeTokens.bellPivotY);

        ObjectAnimator animator3 = ObjectAnimator.ofFloat(bellCordLayout, View.ROTATION, 0f, -30, 0f, 30, 0f);
        animator3.setDuration(durationMs / 2);
        animator3.setRepeatCount(ValueAnimator.INFINITE);
        animator3.setRepeatMode(ValueAnimator.RESTART);
        bellCordLayout.setPivotX(bellCordLayout.getWidth() / 2);
        bellCordLayout.setPivotY(ThemeTokens.marginMedium);
        bellCordLayout.setVisibility(View.VISIBLE);
        animatorSet = new AnimatorSet();
        // Set on the set, so every child animator runs with linear timing and the loops keep an
        // even speed across repeats.
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.playTogether(animator, alphaAnimator, animator2, animator3);
        animatorSet.start();
    }

    @Override
    public void dismiss() {
        setDimAmount(0f);
        wishRequest.stop();
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        bellImage.clearAnimation();
        bellCordImage.clearAnimation();
        bellCordLayout.clearAnimation();
        // Drops the pending hint and auto ring so neither runs against a dismissed dialog.
        rootLayout.removeCallbacks(showHintRunnable);
        rootLayout.removeCallbacks(shakeRunnable);
        super.dismiss();
    }

    @Override
    public void show() {
        super.show();
        // Dims what lies behind the dialog; dismiss() sets the amount back to 0.
        setDimAmount(0.8f);
        // A new detector for each show(); it reports shakes to this dialog's onShake().
        wishRequest = new ShakeDetector(context);
        wishRequest.setOnShakeListener(this);
        wishRequest.start();
    }

    private void addBell() {
        FrameLayout bellRoot = new FrameLayout(context);
        FrameLayout.LayoutParams bellRootParams = new FrameLayout.LayoutParams(
                ScreenUtils.dpToPx(250), ScreenUtils.dpToPx(250));
        rootLayout.addView(bellRoot, bellRootParams);

        bellImage = new ImageView(context);
        bellImage.setImageResource(R.drawable.wish_bell_bg);
        FrameLayout.LayoutParams bellImageLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        bellImageLayoutParams.gravity = Gravity.CENTER;
        bellRoot.addView(bellImage, bellImageLayoutParams);
        bellImage.setVisibility(View.GONE);

        bellCordImage = new ImageView(context);
        bellCordImage.setImageResource(R.drawable.wish_bell);
        FrameLayout.LayoutParams bellCordImageLayoutParams = new FrameLayout.LayoutParams(ThemeTokens.bellWidth, ThemeTokens.sizeLarge);
        bellCordImageLayoutParams.gravity = Gravity.CENTER;
        bellRoot.addView(bellCordImage, bellCordImageLayoutParams);
        // A tap on the bell image also counts as a ring.
        bellCordImage.setOnClickListener(v -> onShake());

        bellCordLayout = new FrameLayout(context);
        FrameLayout.LayoutParams bellCordFrameLayoutParams = new FrameLayout.LayoutParams(
                ScreenUtils.dpToPx(220), ScreenUtils.dpToPx(220));
        bellCordFrameLayoutParams.gravity = Gravity.CENTER;
        bellRoot.addView(bellCordLayout, bellCordFrameLayoutParams);

        ImageView bellCordInnerImage = new ImageView(context);
        bellCordInnerImage.setImageResource(R.drawable.wish_bell_cord);
        FrameLayout.LayoutParams bellCordInnerImageLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // The cord image sits at the bottom centre of the 220 dp frame, which swings about a pivot
        // near its top set in startAnimations().
        bellCordInnerImageLayoutParams.gravity = Gravity.BOTTOM|Gravity.CENTER;
        bellCordLayout.addView(bellCordInnerImage, bellCordInnerImageLayoutParams);
    }

    public void setShakeListener(ShakeListener listener) {
        shakeListener = listener;
    }

    private void setDimAmount(float amount) {
        // Reads the window attributes, changes only dimAmount and applies them back; it does
        // nothing if no attributes are returned.
        WindowManager.LayoutParams windowParams = getWindow().getAttributes();
        if (windowParams != null) {
            windowParams.dimAmount = amount;
            getWindow().setAttributes(windowParams);
        }
    }

    @Override
    public void onShake() {
        // The shaken flag makes every source of a ring act once; a ring while the app is in the
        // background is dropped without setting it.
        if (!shaken && ActivityTracker.isForeground()) {
            // After the ring, neither back nor an outside tap can close the dialog; it has to be
            // dismissed in code.
            setCanceledOnTouchOutside(false);
            setCancelable(false);
            shaken = true;
            startAnimations();
            hideHints();
            WishUtils.playShakeSound();
            // The listener is optional and is told only of the first accepted ring.
            if (shakeListener != null) {
                shakeListener.onShake();
            }
        }
    }

    public interface ShakeListener {
        void onShake();
    }
}

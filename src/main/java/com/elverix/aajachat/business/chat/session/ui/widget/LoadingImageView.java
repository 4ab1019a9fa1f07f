/*
 * Shows a spinning image while something loads and hides it shortly after. show() makes the view
 * visible and starts a linear rotate animation that is loaded once and then reused. hideDelayed()
 * waits 400 ms, then stops the animation and removes the view from layout.
 */
package com.elverix.aajachat.business.chat.session.ui.widget;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

import com.aajachat.R;

public class LoadingImageView extends AppCompatImageView {
    private Animation mRotateAnimation;

    public LoadingImageView(Context context) {
        super(context);
    }

    public void show() {
        setVisibility(VISIBLE);
        if (this.mRotateAnimation == null) {
            this.mRotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_auto);
            this.mRotateAnimation.setInterpolator(new LinearInterpolator());
        }
        startAnimation(this.mRotateAnimation);
    }

    public void hideDelayed() {
        // The hide runs 400 ms after this call even if show() is called again in between.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mRotateAnimation != null) {
                    mRotateAnimation.cancel();
                }
                clearAnimation();
                setVisibility(GONE);
            }
        }, 400L);
    }
}

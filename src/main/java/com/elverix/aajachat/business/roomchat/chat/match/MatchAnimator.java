/*
 * Builds the animator sets that drive the matching dialog. Each package-level builder combines
 * small private animators on one view with playTogether and returns the set unstarted. Every piece
 * lasts 440 ms. The entering pieces start at once and the leaving pieces wait 1000 ms, so each set
 * shows its view for a while and finishes at 1440 ms. Each call creates fresh animators, so sets
 * built for different views share no state.
 */
package com.elverix.aajachat.business.roomchat.chat.match;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import com.elverix.aajachat.common.ui.anim.EaseInOutQuadInterpolator;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;

class MatchAnimator {

    /**
     * Full entrance and exit. From 0 to 440 ms the view slides from dimen50dp right of its place
     * to its place, grows from 0.8 to 1 and fades in. It then holds until 1000 ms, and by 1440 ms
     * it slides to dimen50dp left, shrinks back to 0.8 and fades out. The two translation
     * animators share a property but never overlap in time.
     */
    static AnimatorSet buildEnterAnimator(View view) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(slideInX(view), slideOutX(view), scaleUp(view), scaleDownDelayed(view), fadeIn(view), fadeOutDelayed(view));
        return animatorSet;
    }

    /**
     * Same entrance, but the only exit step is the fade. The view ends transparent at scale 1 with
     * no translation.
     */
    static AnimatorSet buildSimpleEnterAnimator(View view) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(slideInX(view), scaleUp(view), fadeIn(view), fadeOutDelayed(view));
        return animatorSet;
    }

    private static Animator fadeIn(View view) {
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f);
        // 400 + 40 gives 440 ms, the length every animator here uses, so callers that chain whole
        // sets depend on it.
        alpha.setDuration(400 + 40);
        alpha.setInterpolator(new EaseInOutQuadInterpolator());
        return alpha;
    }

    private static Animator fadeOutDelayed(View view) {
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f);
        alpha.setDuration(400 + 40);
        alpha.setInterpolator(new EaseInOutQuadInterpolator());
        // Starting at 1000 ms leaves the view at full alpha for 560 ms after fadeIn ends at 440
        // ms.
        alpha.setStartDelay(1000);
        return alpha;
    }

    private static Animator scaleUp(View view) {
        AnimatorSet scale = new AnimatorSet();

        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, View.SCALE_X, 0.8f, 1f);
        scaleX.setDuration(400 + 40);
        scaleX.setInterpolator(new EaseInOutQuadInterpolator());

        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, View.SCALE_Y, 0.8f, 1f);
        scaleY.setDuration(400 + 40);
        scaleY.setInterpolator(new EaseInOutQuadInterpolator());

        scale.playTogether(scaleX, scaleY);

        return scale;
    }

    private static Animator scaleDownDelayed(View view) {
        AnimatorSet scale = new AnimatorSet();

        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, View.SCALE_X, 1f, 0.8f);
        scaleX.setDuration(400 + 40);
        scaleX.setInterpolator(new EaseInOutQuadInterpolator());
        scaleX.setStartDelay(1000);

        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, View.SCALE_Y, 1f, 0.8f);
        scaleY.setDuration(400 + 40);
        scaleY.setInterpolator(new EaseInOutQuadInterpolator());
        scaleY.setStartDelay(1000);

        scale.playTogether(scaleX, scaleY);

        return scale;
    }

    private static Animator slideInX(View view) {
        ObjectAnimator transX = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, ThemeTokens.dimen50dp, 0f);
        transX.setDuration(400 + 40);
        transX.setInterpolator(new EaseInOutQuadInterpolator());
        return transX;
    }

    private static Animator slideOutX(View view) {
        ObjectAnimator transX = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, 0f, -ThemeTokens.dimen50dp);
        transX.setDuration(400 + 40);
        transX.setInterpolator(new EaseInOutQuadInterpolator());
        transX.setStartDelay(1000);
        return transX;
    }

    /**
     * Fades the view in over 440 ms while it swells and settles, then fades it out from 1000 to
     * 1440 ms.
     */
    static AnimatorSet buildPulseAnimator(View target) {
        AnimatorSet set1 = new AnimatorSet();
        set1.playTogether(fadeInOnly(target), pulseScale(target), fadeOutOnly(target));
        return set1;
    }

    private static Animator fadeInOnly(View view) {
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f);
        alpha.setDuration(400 + 40);
        alpha.setInterpolator(new EaseInOutQuadInterpolator());
        return alpha;
    }

    private static Animator fadeOutOnly(View view) {
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f);
        alpha.setDuration(400 + 40);
        alpha.setInterpolator(new EaseInOutQuadInterpolator());
        alpha.setStartDelay(1000);
        return alpha;
    }

    private static Animator pulseScale(View view) {
        // Three values split the single 440 ms run into two keyframe segments, so the view goes 1
        // to 1.3 and back to 1 without a second animator.
        ObjectAnimator sx0 = ObjectAnimator.ofFloat(view, View.SCALE_X, 1, 1.3f, 1f);
        sx0.setDuration(400 + 40);
        sx0.setInterpolator(new EaseInOutQuadInterpolator());

        ObjectAnimator sy0 = ObjectAnimator.ofFloat(view, View.SCALE_Y, 1, 1.3f, 1f);
        sy0.setDuration(400 + 40);
        sy0.setInterpolator(new EaseInOutQuadInterpolator());

        AnimatorSet set2 = new AnimatorSet();
        set2.playTogether(sx0, sy0);

        return set2;
    }

    /**
     * Moves alpha between 0.3 and 1: up to full in the first 440 ms, then back to 0.3 from 1000 to
     * 1440 ms, so the view never fully vanishes.
     */
    static AnimatorSet buildBlinkAnimator(View matchingText) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(blinkIn(matchingText), blinkOut(matchingText));

        return set;
    }

    private static Animator blinkIn(View view) {
        ObjectAnimator transX = ObjectAnimator.ofFloat(view, View.ALPHA, 0.3f, 1f);
        transX.setDuration(400 + 40);
        transX.setInterpolator(new EaseInOutQuadInterpolator());
        return transX;
    }

    private static Animator blinkOut(View view) {
        ObjectAnimator transX = ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0.3f);
        transX.setDuration(400 + 40);
        transX.setInterpolator(new EaseInOutQuadInterpolator());
        transX.setStartDelay(1000);
        return transX;
    }

}

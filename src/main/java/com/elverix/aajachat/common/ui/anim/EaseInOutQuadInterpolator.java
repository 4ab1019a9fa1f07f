/*
 * Maps animation progress from 0 to 1 onto a quadratic ease-in-out curve, which is slow at both
 * ends.
 */
package com.elverix.aajachat.common.ui.anim;

import android.view.animation.Interpolator;

public class EaseInOutQuadInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float input) {
        // Scaling by 2 splits the range in two. Input 0.25 gives 0.125, and input 0.75 becomes 0.5
        // after the shift and gives 0.875.
        input /= 0.5f;
        if (input < 1.0f) {
            return 0.5f * input * input;
        } else {
            input -= 1.0f;
            return -0.5f * (input * (input - 2.0f) - 1.0f);
        }
    }
}

package com.elverix.koopa.game.g2048.effect.util;

import android.content.res.Resources;

/**
 * Converts the game's dp units to pixels with the density of AppContext's resources (1 before init).
 */
public class Units {

    public static float dp(float value) {
        Resources res = AppContext.getResources();
        // Without resources the value is not scaled, so 10dp gives 10px.
        float density = res == null ? 1f : res.getDisplayMetrics().density;
        return value * density;
    }

    public static int toPixels(float value) {
        // Rounds to the nearest pixel: 3dp at density 1.5 is 4.5, which gives 5px.
        return Math.round(dp(value));
    }
}

package com.elverix.aajachat.config;

import app.util.ScreenUtils;

/**
 * Sizes shared by UI code that works without a view at hand.
 */
public class UiConfig {

    /**
     * Edge of the square cover bitmap shown in in-app download notices (48dp).
     */
    public static final int COVER_SIZE = ScreenUtils.dpToPx(48);
}

package com.elverix.aajachat.core.ui.values;

import com.elverix.aajachat.common.ui.dimens.ThemeTokens;

/**
 * Sizes and colours of the chat header: back button, unread badge, title and info line.
 */
public interface UiValues {
    /**
     * Interface fields are public static final and are read from ThemeTokens once, when the
     * interface initializes.
     */
    int BACK_WIDTH = ThemeTokens.dimen24dp;
    int BACK_HEIGHT = ThemeTokens.dimen24dp;
    int BACK_MARGIN = ThemeTokens.dimen12dp;

    int BADGE_HEIGHT = ThemeTokens.dimen18dp;
    /**
     * 9dp is half of the 18dp badge height, so the ends are fully round.
     */
    int BADGE_RADIUS = ThemeTokens.dimen9dp;
    int BADGE_PADDING = ThemeTokens.dimen6dp;
    int BADGE_MARGIN_LEFT = ThemeTokens.dimen4dp;
    int BADGE_BG_COLOR = ThemeTokens.colorF1F1F1;
    int BADGE_TEXT_COLOR = ThemeTokens.normalTextColor;

    int TITLE_MARGIN = ThemeTokens.dimen12dp;
    int INFO_MARGIN = ThemeTokens.dimen2dp;
    int INFO_TEXT_COLOR = ThemeTokens.color999999;
}

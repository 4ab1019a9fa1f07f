package com.elverix.aajachat.ui.dimen;

import app.util.ScreenUtils;

/**
 * Pixel sizes of image messages in the chat list: the tallest portrait box, the widest landscape
 * box, and the screen width kept free beside an image.
 */
public class Dimens {
    /**
     * Converted once, when the class loads, with the density at that moment.
     */
    public static final int CHAT_IMAGE_PORTRAIT_HEIGHT = ScreenUtils.dpToPx(240);
    public static final int CHAT_IMAGE_LANDSCAPE_WIDTH = ScreenUtils.dpToPx(200);
    public static final int CHAT_IMAGE_SCREEN_MARGIN = ScreenUtils.dpToPx(120);
}

/*
 * Computes the on-screen size of a chat image from its pixel size, using limits from Dimens.
 * Square or zero-sized images get a square of maxHeightLimit. Landscape images take maxHeightLimit
 * as width, with a height that follows the ratio or is fixed when the image is flatter than 16:9.
 * Portrait images take a fixed height, with a width that follows the ratio.
 */
package com.elverix.aajachat.chat.media;

import app.util.ScreenUtils;

import com.elverix.aajachat.ui.dimen.Dimens;

public class ImageSizeUtil {
    private static final int maxWidth = Dimens.CHAT_IMAGE_PORTRAIT_HEIGHT;
    private static final int maxHeight16x9 = (int) (maxWidth * 9 / 16f);
    private static final int defaultWidth = Dimens.CHAT_IMAGE_LANDSCAPE_WIDTH;
    private static final int defaultHeight = (int) (defaultWidth * 9 / 16f);
    /**
     * Starts at defaultWidth and only ever shrinks through clampMaxHeightLimit. Sizes computed
     * before that call use the unclamped value.
     */
    private static int maxHeightLimit = defaultWidth;
    private static final int bottomReserve = Dimens.CHAT_IMAGE_SCREEN_MARGIN;

    public static void clampMaxHeightLimit() {
        if (ScreenUtils.getScreenWidth() - bottomReserve < maxHeightLimit) {
            maxHeightLimit = ScreenUtils.getScreenWidth() - bottomReserve;
        }
    }

    public static int[] getScaledSize(int weight, int height) {
        int[] size = getImageSize(weight, height);
        // Both sides shrink to 85 percent, truncated, so 400 becomes 340.
        size[0] = (int) (size[0] * 0.85f);
        size[1] = (int) (size[1] * 0.85f);
        return size;
    }

    /**
     * 计算缩放图后的显示尺寸
     */
    public static int[] getImageSize(int weight, int height) {
        int[] size = new int[2];
        if (weight == 0 || height == 0 || weight == height) {
            size[0] = maxHeightLimit;
            size[1] = size[0];
        } else if (weight > height) { // 横向
            int width;
            int newHeight;
            float ratio = (height * 1.0f) / (weight * 1.0f);
            // A 1600x900 image has a ratio of 0.5625, so its height is 0.5625 times
            // maxHeightLimit. A 2000x900 image has a ratio of 0.45 and gets defaultHeight, which
            // derives from defaultWidth, not from the clamped limit.
            if (ratio >= 9 / 16f) {
                width = maxHeightLimit;
                newHeight = (int) (ratio * width);
            } else {
                width = maxHeightLimit;
                newHeight = defaultHeight;
            }
            size[0] = width;
            size[1] = newHeight;
        } else { // 竖向
            int width;
            int newHeight;
            float ratio = (weight * 1.0f) / (height * 1.0f);
            // Portrait images narrower than 9:16 get the fixed maxHeight16x9 width. Wider ones get
            // ratio times maxWidth, capped at maxHeightLimit.
            if (ratio <= 9 / 16f) {
                newHeight = maxWidth;
                width = maxHeight16x9;
            } else {
                newHeight = maxWidth;
                width = Math.min(maxHeightLimit, (int) (ratio * newHeight));
            }
            size[0] = width;
            size[1] = newHeight;
        }
        return size;
    }
}

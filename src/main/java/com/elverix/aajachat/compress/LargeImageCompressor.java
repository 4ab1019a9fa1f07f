package com.elverix.aajachat.compress;

import com.elverix.aajachat.config.StoragePaths;

/**
 * Full-size upload: the sample size depends on the aspect ratio and the long side, and the output
 * is WEBP at quality 60 in the moment upload cache.
 */
class LargeImageCompressor extends AbstractImageCompressor {

    public LargeImageCompressor() {}

    @Override
    protected int calculateSampleSize(int w_srcWidth, int w_srcHeight) {
        int w_options = 1;
        int w_orginalWidth = w_srcWidth;
        int w_orginalHeight = w_srcHeight;

        int w_newOriginalWidth = w_orginalWidth;
        int w_newOriginalHeight = w_orginalHeight;

        // If a dimension is odd, pad it by one.
        if (w_orginalWidth % 2 == 1) {
            w_newOriginalWidth = w_orginalWidth + 1;
        }
        if (w_orginalHeight % 2 == 1) {
            w_newOriginalHeight = w_orginalHeight + 1;
        }

        // The longer side
        int w_longSide = Math.max(w_newOriginalWidth, w_newOriginalHeight);
        // The shorter side
        int w_shortSide = Math.min(w_newOriginalWidth, w_newOriginalHeight);
        // Aspect ratio
        float w_scale = ((float) w_shortSide / w_longSide);
        // A long side below 1664 is kept, below 4990 it is scaled down 2x,
        // between 4990 and 10240 it is scaled down 4x,
        // otherwise it is scaled (longSide / 1280) times.
        if (w_scale <= 1 && w_scale > 0.5625) {
            if (w_longSide < 1664) {
                w_options = 1;
            } else if (w_longSide < 4990) {
                w_options = 2;
            } else if (w_longSide > 4990 && w_longSide < 10240) {
                w_options = 4;
            } else {
                w_options = (w_longSide / 1280) == 0 ? 1 : w_longSide / 1280;
            }

        } else if (w_scale <= 0.5625 && w_scale > 0.5) {
            // Between 9:16 and 1:2 the long side is divided by 1280 in whole numbers. A 3000-pixel
            // long side gives 2, and anything under 1280 gives 1.
            w_options = (w_longSide / 1280) == 0 ? 1 : w_longSide / 1280;
        } else {
            // Very elongated images divide by 1280 / scale. A 1000x4000 image has scale 0.25, so
            // ceil(4000 / 5120) = 1.
            w_options = (int) Math.ceil(w_longSide / (1280.0 / w_scale));
        }

        return w_options;
    }

    @Override
    protected String buildOutputPath(String fileName) {
        // The file name is used unchanged, so its extension may not match the WEBP content.
        return StoragePaths.getMomentPicUploadCacheDir() + fileName;
    }

    @Override
    protected int getQuality() {
        return 60;
    }
}

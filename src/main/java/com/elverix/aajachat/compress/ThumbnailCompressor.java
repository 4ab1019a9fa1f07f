/*
 * Thumbnail variant: the sample size targets about 480 by 800, the quality is 30, and output goes
 * to the upload cache under a .webp name.
 */
package com.elverix.aajachat.compress;

import elverix.file.FileUtils;

import com.elverix.aajachat.config.StoragePaths;

class ThumbnailCompressor extends AbstractImageCompressor {

    @Override
    protected int calculateSampleSize(int srcWidth, int srcHeight) {
        return computeSampleSize(srcWidth, srcHeight, 480, 800);
    }

    @Override
    protected String buildOutputPath(String fileName) {
        String outFN = fileName;
        // Names that already end in .webp are kept; others go through
        // FileUtils.getFileNameWithoutExtFromUrl and get the suffix, which matches the WebP format
        // the base class writes.
        if (outFN != null && !outFN.endsWith(".webp")) {
            outFN = FileUtils.getFileNameWithoutExtFromUrl(fileName) + ".webp";
        }
        return StoragePaths.getUploadCacheDir() + outFN;
    }

    /**
     * 计算图片缩放比例
     *
     * @param srcWidth   源图片宽度
     * @param srcHeight  源图片高度
     * @param dstWidth   目标图片宽度
     * @param dstHeight  目标图片高度
     * @return 采样率
     */
    private int computeSampleSize(int srcWidth, int srcHeight, int dstWidth, int dstHeight) {
        final int height = srcHeight;
        final int width = srcWidth;
        int inSampleSize = 1;
        // Images within both bounds keep a sample size of 1.
        if (height > dstHeight || width > dstWidth) {
            final int heightRatio = Math.round((float) height / (float) dstHeight);
            final int widthRatio = Math.round((float) width / (float) dstWidth);
            // Takes the smaller ratio, so the side that needs less reduction stays near its
            // target. Example: 4000 wide by 3000 high gives widthRatio round(8.33)=8 and
            // heightRatio round(3.75)=4, so the result is 4.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    @Override
    protected int getQuality() {
        return 30;
    }
}

/*
 * Static entry points over one shared thumbnail compressor and one shared large-image compressor.
 * Each call returns the output path, an empty string for files under 100 KB, or the source path
 * when writing fails.
 */
package com.elverix.aajachat.compress;

public class ImageCompressUtils {

    private static ThumbnailCompressor thumbnailCompressor = new ThumbnailCompressor();
    private static LargeImageCompressor largeCompressor = new LargeImageCompressor();

    public static String compressThumbnail(String src, String fileUrl, int rotation) {
        return thumbnailCompressor.compressIfNeeded(src, fileUrl, rotation);
    }

    public static String compressLarge(String src, String fileUrl, int rotation) {
        return largeCompressor.compressIfNeeded(src, fileUrl, rotation);
    }

    public static String compressDefault(String srcPath) {
        return largeCompressor.compressImage(srcPath);
    }

}

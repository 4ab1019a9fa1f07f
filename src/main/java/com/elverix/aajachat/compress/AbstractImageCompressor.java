/*
 * Shrinks an image file into a WebP copy, while subclasses supply the decode sample size, the
 * output path and the quality. compressIfNeeded skips files under 100 KB. Otherwise
 * writeCompressed decodes the file through deCompress, rotates it by the given angle and writes
 * the result. It returns the new path, or the source path when writing fails. compressImage reads
 * the file name and EXIF rotation itself, then takes the same path.
 */
package com.elverix.aajachat.compress;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import app.log2.LogFacade;
import elverix.file.FileUtils;
import app.files.IoUtils;

import com.elverix.aajachat.media.photo.util.exif.ExifOrientationReader;

import java.io.File;
import java.io.FileOutputStream;

abstract class AbstractImageCompressor {

    public AbstractImageCompressor() {}

    protected abstract int getQuality();

    protected abstract int calculateSampleSize(int width, int height);

    protected abstract String buildOutputPath(String fileName);

    /**
     * Decodes twice: the first pass only fills outWidth and outHeight, which the subclass turns
     * into inSampleSize, and the second pass decodes the pixels at that reduction.
     */
    private Bitmap deCompress(String fileUrl) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(fileUrl, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = calculateSampleSize(options.outWidth, options.outHeight);
        return BitmapFactory.decodeFile(fileUrl, options);
    }

    public String compressImage(String srcPath) {
        return compressIfNeeded(srcPath, FileUtils.getFileNameFromPath(srcPath), ExifOrientationReader.readRotation(srcPath));
    }

    public String compressIfNeeded(String srcPath, String fileName, int rotation) {
        // Integer division floors the size, so a 102,399-byte file counts as 99 KB and is skipped;
        // a skip returns an empty string rather than a path.
        long sizeKB = (new File(srcPath).length()) / 1024;
        if (sizeKB < 100) {
            return "";
        }
        String outPath = buildOutputPath(fileName);
        return writeCompressed(outPath, srcPath, getQuality(), rotation);
    }

    private String writeCompressed(String outAbsolutePath, String fileUrl, int quality, int rotation) {
        FileOutputStream fos = null;
        Bitmap source = deCompress(fileUrl);
        // Zero and negative angles leave the bitmap as decoded.
        if (rotation > 0) {
            source = rotateBitmap(source, rotation);
        }
        File outputFile = new File(outAbsolutePath);
        try {
            // An existing file at the output path is deleted before the new stream is opened;
            // otherwise any missing parent folders are created.
            if (!outputFile.exists()) {
                outputFile.getParentFile().mkdirs();
            } else {
                outputFile.delete();
            }
            fos = new FileOutputStream(outputFile);
            source.compress(Bitmap.CompressFormat.WEBP, quality, fos);
        } catch (Exception e) {
            e.printStackTrace();
            LogFacade.logError("AbstractCompressHandler", "compress image fail " + e.toString());
            // Any exception lands here and returns the source path in place of an output path,
            // including the NullPointerException raised when decoding produced no bitmap.
            return fileUrl;
        } finally {
            IoUtils.closeQuietly(fos);
        }
        return outputFile.getPath();
    }

    private Bitmap rotateBitmap(Bitmap src, int rotation) {
        if (src == null) {
            return null;
        }

        Matrix m = new Matrix();
        m.postRotate(rotation);
        // The filter flag smooths the rotated pixels, and a 90 or 270 degree turn swaps width and
        // height.
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), m, true);
    }
}

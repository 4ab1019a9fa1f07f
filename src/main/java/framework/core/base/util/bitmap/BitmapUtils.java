package framework.core.base.util.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Reading image sizes, scaling, drawing a view into a bitmap and saving bitmaps to files.
 */
public class BitmapUtils {

    /** {width, height} of the image file, read from its header; {0, 0} when it cannot be read. */
    public static int[] getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is read and no pixels are decoded, so no bitmap is returned.
        options.inJustDecodeBounds = true;
        if (path != null) {
            BitmapFactory.decodeFile(path, options);
        }
        // The sizes may be -1 when the file cannot be decoded, and they are clamped to 0 here.
        return new int[]{Math.max(0, options.outWidth), Math.max(0, options.outHeight)};
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, float scaleX, float scaleY) {
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(scaleX, scaleY);
        // Filtering smooths the scaled pixels. A scale of 0.5 and 0.5 turns 200×100 into 100×50.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** The view as it is drawn now, at its laid-out size; null before it has a size. */
    public static Bitmap captureView(View view) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // Draws the view and its children as they are now, background included.
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Writes the bitmap as PNG or WEBP when the path says so, JPEG otherwise; creates the folders. */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // The result of mkdirs is not checked. A folder that could not be made makes the
            // FileOutputStream throw, which returns false.
            parent.mkdirs();
        }
        // The extension is matched in any case. Anything else, .jpg or none included, is written
        // as JPEG.
        String lower = path.toLowerCase();
        Bitmap.CompressFormat format = lower.endsWith(".png") ? Bitmap.CompressFormat.PNG
                : lower.endsWith(".webp") ? Bitmap.CompressFormat.WEBP : Bitmap.CompressFormat.JPEG;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality 90, which PNG ignores.
            boolean written = bitmap.compress(format, 90, out);
            out.flush();
            return written;
        } catch (Exception e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}

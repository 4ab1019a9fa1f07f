package app.files;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

/**
 * Hands a saved file to the system media scanner so galleries list it.
 */
public class MediaScanner {

    public static void scanFile(Context context, File file) {
        if (file == null || !file.exists()) {
            return;
        }
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{file.getAbsolutePath()}, null, null);
    }
}

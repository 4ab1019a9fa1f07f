/*
 * Static entry point for the file log: init turns logging on only when isDebug is true, then
 * creates the LogWriter and prunes old files. Each log call is a no-op unless init ran with
 * isDebug true. shareLog zips the whole log folder and opens a system share chooser for the
 * archive.
 */
package app.log2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import app.files.FileProviderUtils;
import elverix.file.FileUtils;

import java.io.File;
import java.util.Date;

public class LogFacade {
    private static LogWriter logger;
    private static boolean enabled;

    public static void init(Context context, boolean isDebug) {
        // Set even when false, so isEnabled reflects the last init call; HttpClient reads it once
        // at class load.
        enabled = isDebug;
        if (isDebug) {
            logger = new LogWriter(context);
            logger.deleteExpiredLogs();
        }
    }

    public static void logDebug(final String tag, final String string) {
        if (logger != null && enabled)
            logger.logDebug(tag, string);
    }

    public static void logError(final String tag, final String string) {
        if (logger != null && enabled)
            logger.logError(tag, string);
    }

    public static void logWarn(final String tag, final String string) {
        if (logger != null && enabled)
            logger.logWarn(tag, string);
    }

    public static void logInfo(final String tag, final String string) {
        if (logger != null && enabled)
            logger.logInfo(tag, string);
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void shareLog(Context context) {
        if (logger == null) {
            return;
        }
        String initialPath = logger.getLogFile().getAbsolutePath();
        if (FileUtils.isDirectoryEmpty(initialPath)) {
            // Log Folder is Empty
            Toast.makeText(context, "Log Folder is Empty", Toast.LENGTH_SHORT).show();
        } else {
            try {
                File cacheDir = context.getExternalCacheDir();
                String outPath = cacheDir.getAbsolutePath() + File.separator + "logZip";
                File file = new File(outPath);
                // The logZip folder is wiped and recreated, so only the latest archive is kept.
                FileUtils.delete(file);
                file.mkdirs();
                String outFile;
                // Locks the same format LogWriter uses; the archive is named after the current
                // day, as in logZip/yyyy-MM-dd.zip.
                synchronized (LogWriter.dateFormat) {
                    outFile = outPath + File.separator + LogWriter.dateFormat.format(new Date()).replace(" ", "_") + ".zip";
                }
                FileUtils.zipDirectory(initialPath, outFile);

                Uri uri = Uri.fromFile(new File(outFile));
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                    uri = FileProviderUtils.getUriForFile(context, new File(outFile));
                }
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("*/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                context.startActivity(Intent.createChooser(shareIntent, "Share"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}

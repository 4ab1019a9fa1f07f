/*
 * Writes each log message both to logcat and, as a coloured HTML paragraph, into one file per day
 * under the external cache's log folder. Time and file name are fixed on the calling thread, while
 * the append is posted to a private worker thread, so callers never wait on disk.
 * deleteExpiredLogs removes files older than three days.
 */
package app.log2;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import elverix.file.FileUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogWriter {
    private String logDir;
    private File logFile;
    /**
     * Handler of the log_worker thread; its single looper runs the posted writes one after
     * another, so appends never overlap and land in call order.
     */
    private Handler handler;
    /**
     * SimpleDateFormat is not thread-safe. These formats are used on the calling thread, so
     * each use holds the lock of the format it calls.
     */
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss.SSS");
    final static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public LogWriter(Context context) {
        logDir = getLogDir(context);
        // Despite the name, this File is the log directory, which LogFacade zips and
        // deleteExpiredLogs scans.
        logFile = new File(logDir);
        HandlerThread handlerThread = new HandlerThread("log_worker");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    public void logError(String tag, String stringMsg) {
        Log.e(tag, stringMsg);
        String color = "#FF0000";
        writeLogEntry(color, tag, stringMsg);
    }

    public void logInfo(String tag, String stringMsg) {
        Log.i(tag, stringMsg);
        String color = "#008800";
        writeLogEntry(color, tag, stringMsg);
    }

    public void logWarn(String tag, String stringMsg) {
        Log.w(tag, stringMsg);
        String color = "#FF6600";
        writeLogEntry(color, tag, stringMsg);
    }

    public void logDebug(String tag, String stringMsg) {
        Log.d(tag, stringMsg);
        String color = "#000000";
        writeLogEntry(color, tag, stringMsg);
    }

    public File getLogFile() {
        return logFile;
    }

    private void writeLogEntry(final String color, final String tag, final String stringMsg) {
        String logName;
        // The file name comes from the current day, yyyy-MM-dd_log.html, so messages after
        // midnight start a new file.
        synchronized (dateFormat) {
            logName = dateFormat.format(new Date()) + "_log.html";
        }
        final String path = logDir + logName;
        final String time;
        synchronized (timeFormat) {
            time = timeFormat.format(new Date(System.currentTimeMillis()));
        }
        // Both values are computed before posting, so a backlog on the worker does not shift an
        // entry's time or its day file.
        handler.post(new Runnable() {
            @Override
            public void run() {
                writeHtmlLine(path, time, color, tag, stringMsg);
            }
        });
    }

    /**
     * Runs on the worker thread. Creates missing directories and the file, then appends one
     * paragraph with the time in bold black and the tag and message in the level's colour; if the
     * file cannot be created the entry is dropped.
     */
    private void writeHtmlLine(String logFile, String time, String color, String tag, String msg) {
        String yourstring = "<p style='color:" + color + "'><b style='color:#000000;'>【" + time + "】</b>[" + tag + "]:" + msg + "</p>";
        File file = new File(logFile);
        File parent = file.getParentFile();

        if (parent != null && !parent.exists()) {
            try {
                parent.mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
        }
        FileWriter fileWriter = null;
        try {
            // 创建FileWriter对象，用来写入字符流
            fileWriter = new FileWriter(file, true); // 参数为true表示追加内容到文件末尾
            // 写入相应的字符串
            fileWriter.write(yourstring);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fileWriter != null) {
                try {
                    // 关闭文件流对象
                    fileWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }


    }


    public static String getLogDir(Context context) {
        return context.getExternalCacheDir() + "/log/";
    }

    void deleteExpiredLogs() {
        // listFiles returns null when the directory does not exist yet, e.g. on a first run, which
        // the check below covers.
        File files[] = this.logFile.listFiles();
        if (files == null || files.length == 0)
            return;
        long time = System.currentTimeMillis();
        for (int i = 0; i < files.length; i++) {
            long lastModifyTime = files[i].lastModified();
            // Three days in milliseconds: 3 × 86,400,000 = 259,200,000, which fits in int
            // arithmetic. A file last modified four days ago has an age of 345,600,000 and is
            // deleted.
            long days = 3 * 24 * 60 * 60 * 1000;
            if ((time - lastModifyTime) > days) {
                FileUtils.delete(files[i]);
            }
        }
    }

}

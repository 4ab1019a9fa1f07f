/*
 * Parses numeric strings to int or long, checks for http and https links, and formats counts and
 * byte sizes as short text. Both parsers return 0 for null, empty or non-numeric input instead of
 * throwing.
 */
package app.util;

import android.text.TextUtils;

import java.text.DecimalFormat;

/**
 * 时间戳工具
 */
public class TimestampUtils {

    public static int parseInt(String timestamp){
        if(TextUtils.isEmpty(timestamp)){
            return 0;
        }

        int timestampInt;
        try{
            // Values outside the int range also throw NumberFormatException and give 0.
            timestampInt = Integer.parseInt(timestamp);
        }catch(NumberFormatException e){
            timestampInt = 0;
        }
        return timestampInt;
    }

    public static long parseLong(String timestamp){
        if(TextUtils.isEmpty(timestamp)){
            return 0L;
        }

        long timestampLong;
        try{
            timestampLong = Long.parseLong(timestamp);
        }catch(NumberFormatException e){
            timestampLong = 0L;
        }
        return timestampLong;
    }

    public static boolean isHttpUrl(String imgUrl){
        if(TextUtils.isEmpty(imgUrl)){
            return false;
        }
        // This is a prefix check, so "https" links count too.
        return imgUrl.startsWith("http");
    }

    public static String formatCount(long val) {
        String ret = String.valueOf(val);
        try {
            if (val >= 1000000) {
                DecimalFormat df = new DecimalFormat(".#");
                // Shows at most one decimal: 1,340,000 gives "1.3M".
                ret =  df.format(val / 1000000.0) + "M";
            } else if (val >= 1000) {
                // Integer division truncates: 1,999 gives "1K" and 999,999 gives "999K".
                ret =  val / 1000 + "K";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /** A byte count as B, KB, MB or GB with one decimal above bytes. */
    public static String formatSize(long bytes) {
        if (bytes < 1024) {
            // Negative sizes show as "0B".
            return Math.max(0, bytes) + "B";
        }
        // Shows at most one decimal and drops it when it is zero: 1,536 bytes gives "1.5KB" and
        // 2,048 gives "2KB".
        DecimalFormat df = new DecimalFormat("0.#");
        if (bytes < 1024L * 1024) {
            return df.format(bytes / 1024.0) + "KB";
        }
        if (bytes < 1024L * 1024 * 1024) {
            return df.format(bytes / (1024.0 * 1024)) + "MB";
        }
        return df.format(bytes / (1024.0 * 1024 * 1024)) + "GB";
    }
}

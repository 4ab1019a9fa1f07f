package elverix.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

import elverix.log.VLog;
import app.files.IoUtils;

public class FileUtils {
    private static Listener listener;

    public interface Listener {
        /**
         * FileUtils执行某个操作的日志
         */
        void onLog(String errMsg);

        /**
         * FileUtils想执行某个操作时，询问listener是否应该跳过这次操作
         */
        boolean shouldSkip(File file);
    }

    /**
     * Despite the name, no thread check is made: the message goes to the listener on every call.
     */
    private static void warnIfMainThread() {
        if (listener != null) {
            listener.onLog("Dev build warnning: \nFileUtils call on Main UI Thread!!");
        }
    }

    public static void delete(File f) {
        delete(f, true);
    }

    private static boolean shouldSkip(File f) {
        if (listener != null) {
            return listener.shouldSkip(f);
        }
        return false;
    }

    public static void mkdirs(File f) {
        if (f == null) {
            logError("mkdir() failed: file=null");
        } else {
            try {
                if (f.exists()) {
                    // A regular file at the directory path is deleted first, so mkdirs can create
                    // the directory in its place.
                    if (!f.isDirectory()) {
                        //文件存在
                        deleteFile2(f);
                        if (!f.mkdirs()) {
                            logError("mkdir().1 failed: " + f.getAbsolutePath());
                        }
                    }
                } else {
                    if (!f.mkdirs()) {
                        logError("mkdir().2 failed: " + f.getAbsolutePath());
                    }
                }
            } catch (SecurityException sex) {
                sex.printStackTrace();
                logError("mkdir() failed: \n" + f.getAbsolutePath()
                        + "\nerror:" + sex.getMessage());
            }
        }
    }

    private static void copyContents(File from, File to) throws IOException {
        FileInputStream fis = null;
        FileOutputStream fos = null;
        FileChannel input = null;
        FileChannel output = null;
        warnIfMainThread();

        if (from == null) {
            throw new IOException("src is null");
        }
        if (to == null) {
            throw new IOException("dst is null");
        }
        if (!from.exists()) {
            throw new IOException("src [" + from.getAbsolutePath()
                    + "] does not exist");
        }
        if (from.isDirectory()) {
            throw new IOException("src [" + from.getAbsolutePath()
                    + "] is a directory");
        }
        // Canonical paths catch the same file reached through different paths, which would
        // otherwise be truncated before being read.
        if (from.getCanonicalPath().equals(to.getCanonicalPath())) {
            throw new IOException("src [" + from.getAbsolutePath()
                    + "] and dst [" + to.getAbsolutePath() + "] is same");
        }

        File parentFile = to.getParentFile();
        if (parentFile != null) {
            mkdirs(parentFile);
        }
        // The destination is removed first; if a listener skips the delete, FileOutputStream still
        // truncates it.
        if (to.exists()) {
            delete(to);
        }
        try {
            fis = new FileInputStream(from);
            fos = new FileOutputStream(to);
            input = fis.getChannel();
            output = fos.getChannel();
            final long size = input.size();
            long pos = 0;
            // 每次最多传输30MB
            while (pos < size) {
                // Copies in chunks of at most 30 MB (31457280 bytes); a 70 MB file takes three
                // passes of 30, 30 and 10 MB.
                long count = size - pos > 31457280L ? 31457280L : size - pos;
                long n = output.transferFrom(input, pos, count);
                // transferFrom returning 0 stops the loop so it cannot spin; the length check
                // below then reports the short copy.
                if (n == 0) {
                    break;
                }
                pos += n;
            }
        } finally {
            IoUtils.closeQuietly(output, fos, input, fis);
        }
        long psz = from.length();
        long pdz = to.length();
        logError("srcLen:" + psz + "|dstLen:" + pdz);
        // Only the lengths are compared; contents are not verified.
        if (psz != pdz) {
            throw new IOException("Failed to copy full contents from '" + from
                    + "' to '" + to + "' Expected length: " + psz
                    + " Actual: " + pdz);
        }
        if (!to.setLastModified(from.lastModified())) {
            logError("setLastModified failed:" + to.getAbsolutePath());
        }
    }

    public static void delete(File file, boolean isDeleteRoot) {
        // -1 removes every file regardless of its modification time.
        deleteExpired(file, isDeleteRoot, -1);
    }

    /**
     * 删除expireBefore之前的文件，expireBefore小于0时全部删除
     *
     * @param expireBefore 晚于的话，不清理
     */
    public static void deleteExpired(File file, boolean isDeleteRoot,
                                     long expireBefore) {
        if (file == null || !file.exists())
            return;

        // Files are removed when older than expireBefore or when expireBefore is negative; newer
        // files stay.
        if (file.isFile() && (file.lastModified() < expireBefore || expireBefore < 0)) {
            deleteFile2(file);
        } else if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (!IoUtils.isEmptyArray(files)) {
                for (File sonFile : files) {
                    // Children are always treated as roots to delete, so emptied subdirectories go
                    // away.
                    deleteExpired(sonFile, true, expireBefore);
                }
            }

            // The root directory is deleted even if some children were kept, in which case the
            // delete fails and is only logged.
            if (isDeleteRoot) {
                deleteFile2(file);
            }
        }
    }

    public static boolean copyFile(String srcPath, String dstPath) {
        boolean r = IoUtils.isEmptyText(srcPath) || IoUtils.isEmptyText(dstPath);
        if (r) {
            return false;
        }

        return copyFile(new File(srcPath), new File(dstPath));
    }

    public static boolean copyFile(File s, File d) {
        try {
            copyContents(s, d);
        } catch (Exception exp) {
            logError("copyFile failed, resson=" + exp.getMessage());
            return false;
        }
        return true;
    }

    public static boolean exists2(String src) {
        if (IoUtils.isEmptyText(src)) {
            return false;
        } else {
            return new File(src).exists();
        }
    }

    public static void deleteFile2(File file) {
        warnIfMainThread();
        if (file != null && file.exists()) {
            // The listener can veto each single delete, including directories during recursive
            // deletes.
            if (shouldSkip(file)) {
                return;
            }
            try {
                logError("deleteFile path=" + file.getAbsolutePath());
                // File.delete fails on non-empty directories, which is only logged.
                if (!file.delete()) {
                    logError("deleteFile() failed: " + file.getAbsolutePath());
                }
            } catch (Exception exp) {
                logError("deleteFile() exp:" + exp.getMessage());
            }
        }
    }

    private static void logError(String msg) {
        VLog.d("FileUtils", msg);
    }

}

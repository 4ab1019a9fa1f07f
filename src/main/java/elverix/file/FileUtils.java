/*
 * Static helpers for file and folder work on Android: copying, recursive and age-based deletion,
 * folder creation, whole-file reads and writes, name and extension parsing from paths and links,
 * turning a content Uri into a file path, and zipping a folder. Every removal ends in
 * deleteFile(File), so the optional static Listener's shouldSkip veto covers delete,
 * deleteExpired, mkdirs and the overwrite step of a copy alike. The listener also receives the
 * logMainThreadWarning message, while all other messages go to VLog under the tag FileUtils.
 * Public methods mostly report failure by logging and returning false or null; copyContents throws
 * IOException and copyFile turns that into false.
 */
package elverix.file;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import elverix.log.VLog;
import app.files.IoUtils;

public class FileUtils {
    /**
     * Optional hook read by shouldSkip and logMainThreadWarning; while it is null, nothing is
     * skipped and the warning is dropped.
     */
    private static Listener listener;

    /**
     * Callback pair for callers that want to see the FileUtils warning and veto the deletion of
     * particular files.
     */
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
     * No thread check is made: the message goes to the listener on every call.
     */
    private static void logMainThreadWarning() {
        if (listener != null) {
            listener.onLog("Dev build warnning: \nFileUtils call on Main UI Thread!!");
        }
    }

    /**
     * Removes a file, or a folder together with everything inside it, by passing no age limit (-1)
     * to deleteExpired.
     */
    public static void delete(File f) {
        delete(f, true);
    }

    /**
     * A true answer makes deleteFile leave this path in place; without a listener every path may
     * be deleted.
     */
    private static boolean shouldSkip(File f) {
        if (listener != null) {
            return listener.shouldSkip(f);
        }
        return false;
    }

    /**
     * Makes sure f is a directory: a plain file at that path is deleted and replaced by a
     * directory, an existing directory is left alone, and a missing path is created with all its
     * parents. Failures are only logged, so callers cannot assume the folder exists afterwards.
     */
    public static void mkdirs(File f) {
        if (f == null) {
            logError("mkdir() failed: file=null");
        } else {
            try {
                if (f.exists()) {
                    if (!f.isDirectory()) {
                        //文件存在
                        deleteFile(f);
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

    /**
     * Copies from into to through file channels after checking preconditions, then compares
     * lengths and copies the modification time. It throws IOException for a null, missing or
     * directory source, for a destination that resolves to the source, and for a short copy.
     */
    private static void copyContents(File from, File to) throws IOException {
        FileInputStream fis = null;
        FileOutputStream fos = null;
        FileChannel input = null;
        FileChannel output = null;
        logMainThreadWarning();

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
        // Canonical paths catch aliases such as 'a/../b.txt' versus 'b.txt'; without this check,
        // opening the output stream would truncate the very file being read.
        if (from.getCanonicalPath().equals(to.getCanonicalPath())) {
            throw new IOException("src [" + from.getAbsolutePath()
                    + "] and dst [" + to.getAbsolutePath() + "] is same");
        }

        // Parent folders are created and any existing target removed first, so the output stream
        // starts from an empty file.
        File parentFile = to.getParentFile();
        if (parentFile != null) {
            mkdirs(parentFile);
        }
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
                // Each transfer is capped at 31457280 bytes (30 MB): a 70 MB source goes as 30, 30
                // and 10 MB chunks, with pos advancing by the bytes actually moved.
                long count = size - pos > 31457280L ? 31457280L : size - pos;
                long n = output.transferFrom(input, pos, count);
                // A transfer of 0 bytes ends the loop so it cannot spin forever; the length
                // comparison after the loop then reports the short copy.
                if (n == 0) {
                    break;
                }
                pos += n;
            }
        } finally {
            // Channels and streams are closed before lengths are compared, so the destination size
            // read below is final.
            IoUtils.closeQuietly(output, fos, input, fis);
        }
        long psz = from.length();
        long pdz = to.length();
        // Both lengths are logged on every copy, whether or not they match.
        logError("srcLen:" + psz + "|dstLen:" + pdz);
        if (psz != pdz) {
            throw new IOException("Failed to copy full contents from '" + from
                    + "' to '" + to + "' Expected length: " + psz
                    + " Actual: " + pdz);
        }
        // A failed timestamp update is logged but does not fail the copy.
        if (!to.setLastModified(from.lastModified())) {
            logError("setLastModified failed:" + to.getAbsolutePath());
        }
    }

    /**
     * With isDeleteRoot false a folder is emptied but kept; for a plain file the flag has no
     * effect and the file is deleted.
     */
    public static void delete(File file, boolean isDeleteRoot) {
        deleteExpired(file, isDeleteRoot, -1);
    }

    /**
     * 删除expireBefore之前的文件，expireBefore小于0时全部删除
     *
     * @param expireBefore 晚于的话，不清理
     */
    public static void deleteExpired(File file, boolean isDeleteRoot,
                                     long expireBefore) {
        // Walks the tree depth-first: plain files changed before expireBefore (lastModified
        // milliseconds) are deleted, subfolders are always visited with isDeleteRoot true, and
        // then each folder goes to deleteFile, which only removes it if it has become empty. With
        // expireBefore = 1000, a folder holding files changed at 500 and 2000 loses the first
        // file, and the folder's own delete fails and is logged because the second file remains.
        if (file == null || !file.exists())
            return;

        // A negative expireBefore deletes every file regardless of age; a file whose time equals
        // expireBefore is kept.
        if (file.isFile() && (file.lastModified() < expireBefore || expireBefore < 0)) {
            deleteFile(file);
        } else if (file.isDirectory()) {
            // listFiles returns null when the folder cannot be listed, so the array is checked
            // before the loop.
            File[] files = file.listFiles();
            if (!IoUtils.isEmptyArray(files)) {
                for (File sonFile : files) {
                    deleteExpired(sonFile, true, expireBefore);
                }
            }

            // The folder is deleted after its contents because File.delete fails on a folder that
            // still has entries.
            if (isDeleteRoot) {
                deleteFile(file);
            }
        }
    }

    public static boolean copyFile(String srcPath, String dstPath) {
        // Paths that IoUtils.isEmptyText rejects give false without touching the disk.
        boolean r = IoUtils.isEmptyText(srcPath) || IoUtils.isEmptyText(dstPath);
        if (r) {
            return false;
        }

        return copyFile(new File(srcPath), new File(dstPath));
    }

    /**
     * Every exception from copyContents, the length mismatch included, becomes a logged false.
     */
    public static boolean copyFile(File s, File d) {
        try {
            copyContents(s, d);
        } catch (Exception exp) {
            logError("copyFile failed, resson=" + exp.getMessage());
            return false;
        }
        return true;
    }

    public static boolean exists(String src) {
        if (IoUtils.isEmptyText(src)) {
            return false;
        } else {
            return new File(src).exists();
        }
    }

    /**
     * Each removal in this class ends here: the listener can veto it, and every path is logged
     * before deleting. File.delete only removes a folder once it is empty.
     */
    public static void deleteFile(File file) {
        logMainThreadWarning();
        if (file != null && file.exists()) {
            if (shouldSkip(file)) {
                return;
            }
            try {
                logError("deleteFile path=" + file.getAbsolutePath());
                if (!file.delete()) {
                    logError("deleteFile() failed: " + file.getAbsolutePath());
                }
            } catch (Exception exp) {
                logError("deleteFile() exp:" + exp.getMessage());
            }
        }
    }

    /** The whole file as UTF-8 text, or null when it is missing or unreadable. */
    public static String readFileToString(String path) {
        if (!exists(path)) {
            return null;
        }
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(path);
            // Bytes are gathered first and decoded once at the end, so a multi-byte UTF-8
            // character split across two 8192-byte reads still decodes correctly.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = fis.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception exp) {
            logError("readFileToString failed: " + exp.getMessage());
            return null;
        } finally {
            IoUtils.closeQuietly(fis);
        }
    }

    /** Replaces the file with the text (UTF-8), creating its folders; null text writes nothing. */
    public static boolean writeString(String path, String content) {
        if (IoUtils.isEmptyText(path) || content == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null) {
            mkdirs(parent);
        }
        FileOutputStream fos = null;
        try {
            // FileOutputStream truncates an existing file, so old content longer than the new text
            // does not survive.
            fos = new FileOutputStream(file);
            fos.write(content.getBytes(StandardCharsets.UTF_8));
            fos.flush();
            return true;
        } catch (Exception exp) {
            logError("writeString failed: " + exp.getMessage());
            return false;
        } finally {
            IoUtils.closeQuietly(fos);
        }
    }

    /** Copies the stream into the file, creating its folders; the stream is closed afterwards. */
    public static boolean writeStreamToFile(InputStream input, String path) {
        if (input == null || IoUtils.isEmptyText(path)) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null) {
            mkdirs(parent);
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            out.flush();
            return true;
        } catch (Exception exp) {
            logError("writeStreamToFile failed: " + exp.getMessage());
            return false;
        } finally {
            // Once copying has started, the caller's stream is closed here on success and failure
            // alike, so callers must not reuse it.
            IoUtils.closeQuietly(out, input);
        }
    }

    /** Creates the file and its folders when it is not there yet. */
    public static boolean createFileIfMissing(String path) {
        if (IoUtils.isEmptyText(path)) {
            return false;
        }
        File file = new File(path);
        // Anything already at the path, even a folder, counts as success.
        if (file.exists()) {
            return true;
        }
        File parent = file.getParentFile();
        if (parent != null) {
            mkdirs(parent);
        }
        try {
            // createNewFile returns false when something already exists at the path by the time it
            // runs.
            return file.createNewFile();
        } catch (IOException exp) {
            logError("createFileIfMissing failed: " + exp.getMessage());
            return false;
        }
    }

    /** Deletes the file or folder at the path; true when nothing is left there. */
    public static boolean deleteFile(String path) {
        if (IoUtils.isEmptyText(path)) {
            return false;
        }
        File file = new File(path);
        // delete removes folders recursively and honours shouldSkip, so the existence check
        // afterwards is what tells whether anything remained.
        delete(file);
        return !file.exists();
    }

    public static boolean renameFile(String fromPath, String toPath) {
        if (IoUtils.isEmptyText(fromPath) || IoUtils.isEmptyText(toPath)) {
            return false;
        }
        File from = new File(fromPath);
        File to = new File(toPath);
        // Destination parents are made first because renameTo does not create missing folders;
        // renameTo reports failure as false instead of throwing.
        File parent = to.getParentFile();
        if (parent != null) {
            mkdirs(parent);
        }
        return from.renameTo(to);
    }

    public static boolean fileExists(File file) {
        return file != null && file.exists();
    }

    /** A path on this device (not an http link) whose file exists. */
    public static boolean isLocalFile(String path) {
        // Any path starting with 'http', 'https' included, is treated as remote without touching
        // the disk.
        return !IoUtils.isEmptyText(path) && !path.startsWith("http") && new File(path).exists();
    }

    /** True for a missing folder or one without entries. */
    public static boolean isDirectoryEmpty(String path) {
        if (IoUtils.isEmptyText(path)) {
            return true;
        }
        // list also returns null for a plain file, so a path naming a file counts as empty too.
        String[] names = new File(path).list();
        return names == null || names.length == 0;
    }

    public static long getSize(String path) {
        // File.length is 0 for a missing path, so a missing file and an empty file give the same
        // answer.
        return IoUtils.isEmptyText(path) ? 0L : new File(path).length();
    }

    /** The last change time in milliseconds, 0 when the file is missing. */
    public static long getLastModified(String path) {
        return IoUtils.isEmptyText(path) ? 0L : new File(path).lastModified();
    }

    /** The last path segment of a link, without its query or fragment. */
    public static String getFileNameFromUrl(String url) {
        if (IoUtils.isEmptyText(url)) {
            return "";
        }
        // The query is cut first, then the fragment, and the text after the last slash is kept:
        // '/a/b.mp4?t=1#s' gives 'b.mp4', and a string without a slash is returned whole.
        String name = url;
        int cut = name.indexOf('?');
        if (cut >= 0) {
            name = name.substring(0, cut);
        }
        cut = name.indexOf('#');
        if (cut >= 0) {
            name = name.substring(0, cut);
        }
        return name.substring(name.lastIndexOf('/') + 1);
    }

    public static String getFileNameFromPath(String path) {
        if (IoUtils.isEmptyText(path)) {
            return "";
        }
        // Splits on File.separatorChar, which is '/' on Android.
        return path.substring(path.lastIndexOf(File.separatorChar) + 1);
    }

    public static String getFileNameWithoutExtFromUrl(String url) {
        String name = getFileNameFromUrl(url);
        int dot = name.lastIndexOf('.');
        // dot > 0 keeps a leading dot, so '.nomedia' stays whole while 'clip.mp4' becomes 'clip'.
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /** The text after the last dot of the name, without the dot; empty when there is none. */
    public static String getFileExtension(String name) {
        if (IoUtils.isEmptyText(name)) {
            return "";
        }
        // The name goes through getFileNameFromUrl first, so the query and any folder part are
        // dropped: 'a.b/c' has no extension instead of 'b/c', and 'v.MP4?x=1' gives 'MP4'. Unlike
        // getFileNameWithoutExtFromUrl, a leading dot counts here, so '.nomedia' gives 'nomedia'.
        String fileName = getFileNameFromUrl(name);
        int dot = fileName.lastIndexOf('.');
        return dot >= 0 ? fileName.substring(dot + 1) : "";
    }

    /** The mime type that the name's extension stands for, or null when it is unknown. */
    public static String getMimeTypeFromUrl(String url) {
        // Lower-cased first, so 'PHOTO.JPG' is looked up as 'jpg'.
        String extension = getFileExtension(url).toLowerCase();
        if (TextUtils.isEmpty(extension)) {
            return null;
        }
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }

    /**
     * A file path for a picked content: the file itself for file links, the media store's path
     * where it has one, otherwise a copy in the app's cache folder.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            // Only the DATA column is requested; a provider that lacks it, throws, or returns a
            // path that does not exist on disk falls through to the copy below.
            cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                String path = index >= 0 ? cursor.getString(index) : null;
                if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                    return path;
                }
            }
        } catch (Exception exp) {
            logError("getPathFromUri query failed: " + exp.getMessage());
        } finally {
            IoUtils.closeQuietly(cursor);
        }
        try {
            // The copy is named after the Uri's last path segment, or after the current time in
            // milliseconds when there is none; a later pick with the same name overwrites the
            // earlier copy.
            String name = getFileNameFromUrl(uri.getLastPathSegment());
            if (TextUtils.isEmpty(name)) {
                name = String.valueOf(System.currentTimeMillis());
            }
            File copy = new File(new File(context.getCacheDir(), "picked"), name);
            // openInputStream can return null, which writeStreamToFile answers with false, so this
            // method then returns null.
            InputStream input = context.getContentResolver().openInputStream(uri);
            return writeStreamToFile(input, copy.getAbsolutePath()) ? copy.getAbsolutePath() : null;
        } catch (Exception exp) {
            logError("getPathFromUri copy failed: " + exp.getMessage());
            return null;
        }
    }

    /** Packs the folder's files, with paths relative to it, into one zip file. */
    public static boolean zipDirectory(String dirPath, String zipPath) {
        File dir = new File(dirPath);
        if (!dir.isDirectory() || IoUtils.isEmptyText(zipPath)) {
            return false;
        }
        ZipOutputStream zos = null;
        try {
            File zipFile = new File(zipPath);
            File parent = zipFile.getParentFile();
            if (parent != null) {
                mkdirs(parent);
            }
            zos = new ZipOutputStream(new FileOutputStream(zipFile));
            // Entries start with an empty prefix, so their names are relative to dirPath, such as
            // 'sub/a.txt'.
            addToZip(zos, dir, "");
            // Closing inside the try turns errors from finishing the archive into a false return;
            // the closeQuietly in finally then runs on an already closed stream.
            zos.close();
            return true;
        } catch (Exception exp) {
            logError("zipDirectory failed: " + exp.getMessage());
            return false;
        } finally {
            IoUtils.closeQuietly(zos);
        }
    }

    /**
     * Recurses depth-first and adds one entry per plain file, named prefix plus child name;
     * folders get no entry of their own, so empty folders leave no trace in the archive.
     */
    private static void addToZip(ZipOutputStream zos, File file, String prefix) throws IOException {
        File[] children = file.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            String entryName = prefix + child.getName();
            if (child.isDirectory()) {
                addToZip(zos, child, entryName + "/");
                continue;
            }
            // ZipOutputStream needs putNextEntry before each file's bytes and closeEntry after
            // them, in that order.
            zos.putNextEntry(new ZipEntry(entryName));
            FileInputStream fis = new FileInputStream(child);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = fis.read(buffer)) != -1) {
                    zos.write(buffer, 0, n);
                }
            } finally {
                IoUtils.closeQuietly(fis);
            }
            zos.closeEntry();
        }
    }

    /**
     * Every message, failures included, goes to VLog at debug level, which VLog drops unless its
     * debug switch is on.
     */
    private static void logError(String msg) {
        VLog.d("FileUtils", msg);
    }

}

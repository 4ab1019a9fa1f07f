/*
 * Resolves a file path for a video's thumbnail image. getVideoThumbnail first asks the MediaStore
 * video thumbnails table for a row matching the video id. When no row is found or the query fails,
 * it falls back to getThumbnailPath, which extracts a mini frame with ThumbnailUtils and writes it
 * as PNG into the app's thumbnail directory through saveBitmap. Every failure path ends in null
 * rather than an exception.
 */
package com.elverix.aajachat.media.thumbnail;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.text.TextUtils;

import app.files.IoUtils;

import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.config.StoragePaths;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class VideoThumbnails {
    public static String getThumbnailPath(String videoPath) {
        if (TextUtils.isEmpty(videoPath)) {
            return null;
        }

        try {
            return createThumbnail(videoPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String createThumbnail(String path) {
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
        if (bitmap != null) {
            // The file name is the path's hashCode, so the same video path always maps to the same
            // file and overwrites it; a negative hash gives a name such as -1234.
            String filePath = StoragePaths.getThumbnailDir() + path.hashCode();
            if (saveBitmap(bitmap, filePath)) {
                return filePath;
            }
        }
        return null;
    }

    private static boolean saveBitmap(Bitmap bitmap, String path) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(path);
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IoUtils.close(fos);
        }
        return false;
    }

    // Looks up the system thumbnail first and falls back to generating one from the video file.
    public static String getVideoThumbnail(long id, String videoPath) {
        Cursor cursor = null;
        try {
            String[] projection = {MediaStore.Images.Media.DATA};
            ContentResolver cr = AajaChatApplication.getAppContext().getContentResolver();
            cursor = cr.query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, // base uri
                    projection, // projection
                    MediaStore.Video.Thumbnails.VIDEO_ID + "=" + id, null, null);
            // Only the first matching row is used; its DATA column holds the thumbnail's file
            // path.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.close(cursor);
        }
        return getThumbnailPath(videoPath);
    }
}

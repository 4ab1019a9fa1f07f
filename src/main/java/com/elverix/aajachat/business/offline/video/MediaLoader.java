/*
 * Reads images, videos or both from Android's MediaStore and turns each row into a LocalMedia.
 * Each load runs its query in a ThreadTask, builds the whole list there, then posts a single
 * callback through TaskScheduler queue 2. All three queries sort by modified date, newest first,
 * and skip rows whose path is empty or whose file no longer exists.
 */
package com.elverix.aajachat.business.offline.video;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import app.thread.task.ThreadTask;
import lib.shared.base.util.thread.scheduler.TaskScheduler;
import com.elverix.aajachat.chat.util.FileTypeUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MediaLoader {
    public interface MediaLoadCallback {
        void onLoaded(List<LocalMedia> localMediaList);
    }

    /**
     * queryImages reads columns by position in this array: path at 0, modified date at 2, width at
     * 3 and height at 4. Reordering the array changes what those reads return.
     */
    private static final String[] IMAGE_PROJECTION = {
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATE_MODIFIED,
            MediaStore.Images.Media.WIDTH,
            MediaStore.Images.Media.HEIGHT,
            MediaStore.Images.Media._ID
    };
    /**
     * queryVideos reads path at index 0, modified date at 2 and duration at 4; index 2 is also the
     * sort column.
     */
    private static final String[] VIDEO_PROJECTION = {
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.DATE_MODIFIED,
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media.WIDTH,
            MediaStore.Video.Media.HEIGHT
    };
    /**
     * queryFiles reads MIME type at index 2, duration at 4, path at 5, modified date at 6, width
     * at 7 and height at 8.
     */
    private static final String[] FILE_PROJECTION = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.SIZE,
            MediaStore.MediaColumns.DURATION,
            MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.DATE_MODIFIED,
            MediaStore.MediaColumns.WIDTH,
            MediaStore.MediaColumns.HEIGHT};
    private static final Uri FILES_URI = MediaStore.Files.getContentUri("external");
    /**
     * Fills the two MEDIA_TYPE placeholders in queryFiles, image first and video second.
     */
    private static final String[] MEDIA_TYPE_ARGS = {
            String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE),
            String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)
    };

    private Context context;

    public MediaLoader(Context appContext) {
        context = appContext;
    }

    /**
     * The list is filled completely on the worker before the post, so the callback never sees a
     * partly built list.
     */
    private void loadFiles(MediaLoadCallback callback) {
        ThreadTask.fromRunnable(() -> {
            List<LocalMedia> list = new ArrayList<>();
            queryFiles(list);
            TaskScheduler.post(2, () -> callback.onLoaded(list));
        }).execute();
    }

    private void loadImages(MediaLoadCallback callback) {
        ThreadTask.fromRunnable(() -> {
            List<LocalMedia> list = new ArrayList<>();
            queryImages(list);
            TaskScheduler.post(2, () -> callback.onLoaded(list));
        }).execute();
    }

    private void loadVideos(MediaLoadCallback callback) {
        ThreadTask.fromRunnable(() -> {
            List<LocalMedia> list = new ArrayList<>();
            queryVideos(list);
            TaskScheduler.post(2, () -> callback.onLoaded(list));
        }).execute();
    }

    // 1: images, 2: videos, 3: images and videos
    public void loadByType(int type, MediaLoadCallback localMediaLoadListener) {
        if (type == 2) {
            loadVideos(localMediaLoadListener);
        } else if (type == 1) {
            loadImages(localMediaLoadListener);
        } else if (type == 3) {
            loadFiles(localMediaLoadListener);
        }
    }

    private void queryImages(List<LocalMedia> list) {
        // Only JPEG, PNG, GIF and WebP rows are returned, newest modified first.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                IMAGE_PROJECTION,
                "mime_type=? or mime_type=? or mime_type=? or mime_type=?",
                new String[]{"image/jpeg",
                        "image/png",
                        "image/gif",
                        "image/webp"
                },
                (IMAGE_PROJECTION[2] + " DESC")
        );
        if (cursor != null) {
            // The count check comes before moveToFirst so the do-while loop never reads from an
            // empty cursor.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    String path = cursor.getString(cursor.getColumnIndexOrThrow(IMAGE_PROJECTION[0]));
                    long updateTime = cursor.getLong(cursor.getColumnIndexOrThrow(IMAGE_PROJECTION[2]));
                    // Width and height are read only for rows that pass the path and file checks.
                    if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                        int width = cursor.getInt(cursor.getColumnIndexOrThrow(IMAGE_PROJECTION[3]));
                        int height = cursor.getInt(cursor.getColumnIndexOrThrow(IMAGE_PROJECTION[4]));
                        // Type 1 through the five-argument constructor, so updateTime goes to
                        // lastUpdateAt and duration stays 0.
                        list.add(new LocalMedia(path, updateTime, 1, width, height));
                    }
                } while (cursor.moveToNext());
            }

            // The cursor is closed only when the query returned one; a null cursor adds nothing to
            // the list.
            cursor.close();
        }
    }

    private void queryVideos(List<LocalMedia> list) {
        // Only rows with MIME type video/mp4 are returned, so other video formats never appear in
        // this list.
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                VIDEO_PROJECTION, "mime_type=?", new String[]{"video/mp4"}, (VIDEO_PROJECTION[2] + " DESC"));
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    String path = cursor.getString(cursor.getColumnIndexOrThrow(VIDEO_PROJECTION[0]));
                    long updateTime = cursor.getLong(cursor.getColumnIndexOrThrow(VIDEO_PROJECTION[2]));
                    // Duration is read as an int and widened to long.
                    long duration = cursor.getInt(cursor.getColumnIndexOrThrow(VIDEO_PROJECTION[4]));
                    if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                        // The four-argument constructor keeps duration and stores updateTime as
                        // lastUpdateAt; width and height are not read for videos.
                        list.add(new LocalMedia(path, updateTime, duration, 2));
                    }
                } while (cursor.moveToNext());
            }

            cursor.close();
        }
    }

    private void queryFiles(List<LocalMedia> list) {
        // Returns image and video rows together from the Files table, newest modified first.
        Cursor cursor = context.getContentResolver().query(FILES_URI,
                FILE_PROJECTION, "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=? OR " + MediaStore.Files.FileColumns.MEDIA_TYPE
                        + "=?)", MEDIA_TYPE_ARGS, "date_modified DESC");
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    String path = cursor.getString(cursor.getColumnIndexOrThrow(FILE_PROJECTION[5]));
                    long updateTime = cursor.getLong(cursor.getColumnIndexOrThrow(FILE_PROJECTION[6]));
                    if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                        int width = cursor.getInt(cursor.getColumnIndexOrThrow(FILE_PROJECTION[7]));
                        int height = cursor.getInt(cursor.getColumnIndexOrThrow(FILE_PROJECTION[8]));
                        String mimeType = cursor.getString(cursor.getColumnIndex(FILE_PROJECTION[2]));
                        // Type is 2 when FileTypeUtil reports a video MIME type, otherwise 1.
                        int type = FileTypeUtil.isVideoMimeType(mimeType) ? 2 : 1;
                        LocalMedia media = new LocalMedia(path, updateTime, type, width, height);
                        // Duration is set separately because the five-argument constructor does
                        // not take it.
                        media.setDuration(cursor.getInt(cursor.getColumnIndexOrThrow(FILE_PROJECTION[4])));
                        list.add(media);
                    }
                } while (cursor.moveToNext());
            }

            cursor.close();
        }
    }

}

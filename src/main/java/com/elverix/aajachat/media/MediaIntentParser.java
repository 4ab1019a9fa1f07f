/*
 * Launches the picker through PhotoPickerLauncher with request code 8 and later turns the returned
 * Intent into MediaItems. parse collects addresses from ClipData, or else from getData.
 * toMediaItem then fills each item either from a file path and its extension or from a
 * content-provider query. getLong and getString tolerate columns that are absent.
 */
package com.elverix.aajachat.media;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.feature.media.picker.model.MediaItem;
import com.elverix.aajachat.navigation.PhotoPickerLauncher;

import java.util.ArrayList;
import java.util.List;

import app.files.IoUtils;

/**
 * Starts the media picker and turns its result Intent into MediaItems.
 */
public class MediaIntentParser {

    // the request code the chat and moment screens read the picker result under
    private static final int REQUEST_CODE = 8;

    public static void open(Activity activity, int mediaType, boolean pickCamera, boolean multiple, int maxCount) {
        open(activity, mediaType, pickCamera, multiple, maxCount, null);
    }

    /**
     * When multiple is false the launcher gets a count of 1, so it asks for a single pick whatever
     * maxCount is.
     */
    public static void open(Activity activity, int mediaType, boolean pickCamera, boolean multiple, int maxCount, List<String> selected) {
        PhotoPickerLauncher.open(activity, multiple ? maxCount : 1, pickCamera, REQUEST_CODE, selected);
    }

    /**
     * The picked items in order, or null when the Intent holds no picked address.
     */
    public static List<MediaItem> parse(Intent data) {
        if (data == null) {
            return null;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        // ClipData wins over getData, and clip items without a uri are skipped. For example, three
        // clip items with one null uri give two MediaItems.
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                if (clip.getItemAt(i).getUri() != null) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        // An empty result and a null Intent both give null, never an empty list.
        if (uris.isEmpty()) {
            return null;
        }
        List<MediaItem> items = new ArrayList<>();
        for (Uri uri : uris) {
            items.add(toMediaItem(uri));
        }
        return items;
    }

    private static MediaItem toMediaItem(Uri uri) {
        MediaItem item = new MediaItem();
        ContentResolver resolver = AajaChatApplication.getAppContext().getContentResolver();
        if ("file".equals(uri.getScheme())) {
            // A plain file is described by its path alone.
            item.path = uri.getPath();
            item.mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                    MimeTypeMap.getFileExtensionFromUrl(uri.toString()).toLowerCase());
            return item;
        }
        item.uri = uri;
        // The resolver's type wins; the row's MIME_TYPE column is read only when it is null.
        item.mimeType = resolver.getType(uri);
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                item.id = getLong(cursor, MediaStore.MediaColumns._ID);
                item.path = getString(cursor, MediaStore.MediaColumns.DATA);
                item.width = (int) getLong(cursor, MediaStore.MediaColumns.WIDTH);
                item.height = (int) getLong(cursor, MediaStore.MediaColumns.HEIGHT);
                // A row missing a duration, width or height column, or holding NULL there, yields
                // 0 for it.
                item.duration = getLong(cursor, MediaStore.Video.VideoColumns.DURATION);
                if (item.mimeType == null) {
                    item.mimeType = getString(cursor, MediaStore.MediaColumns.MIME_TYPE);
                }
            }
        } catch (RuntimeException e) {
            // An address the provider cannot describe keeps only its uri and type.
        } finally {
            // Closed in finally, so the cursor is released even when the query or a read throws.
            IoUtils.close(cursor);
        }
        return item;
    }

    private static long getLong(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        // A missing column (index -1) or an SQL NULL gives 0 instead of throwing.
        return index < 0 || cursor.isNull(index) ? 0 : cursor.getLong(index);
    }

    private static String getString(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        // A missing column gives null.
        return index < 0 ? null : cursor.getString(index);
    }
}

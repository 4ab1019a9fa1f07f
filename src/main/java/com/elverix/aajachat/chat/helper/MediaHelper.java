/*
 * Collects local path, size, duration and orientation for images and videos picked by Uri, falling
 * back through several sources. For video, queryVideoInfo either resolves a file path first on the
 * vendors checked by VendorCheck, or queries MediaStore columns and then fills gaps with
 * MediaMetadataRetriever. For images, getMediaInfo queries MediaStore and, when that gives no
 * positive height, resolves a path and decodes the image size from the file. Path resolution tries
 * the file scheme, a DATA column query and DocumentsContract ids. Failing those, it copies the
 * content into a temp file under ChatImageStorage's base directory, so callers may receive the
 * path of a copy.
 */
package com.elverix.aajachat.chat.helper;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import app.log2.LogFacade;
import elverix.file.FileUtils;
import app.util.TimestampUtils;
import app.device.info.VendorCheck;
import app.files.IoUtils;
import framework.core.base.util.bitmap.BitmapUtils;

import com.elverix.aajachat.business.chat.bean.message.AnimatedImageInfo;
import com.elverix.aajachat.business.chat.bean.message.ChatFileBean;
import com.elverix.aajachat.business.chat.bean.message.ChatMediaBean;
import com.elverix.aajachat.business.chat.bean.message.ChatMessageDraft;
import com.elverix.aajachat.chat.media.ChatImageStorage;
import com.elverix.aajachat.chat.util.FileTypeUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * Media related helper: image and video metadata extraction.
 */
public class MediaHelper {

    /**
     * Same as queryVideoInfo with no preset path, so the path is always resolved from srcUri.
     */
    public static ChatMessageDraft getVideoInfo(Context ctx, Uri srcUri) {
        ChatMessageDraft vedioInfo = queryVideoInfo(ctx, srcUri, null);
        return vedioInfo;
    }

    /**
     * Returns null for a null Uri, or in the vendor branch when no path resolves. The MediaStore
     * branch always returns a draft, though its fields may stay at their defaults.
     */
    public static ChatMessageDraft queryVideoInfo(Context ctx, Uri srcUri, String useFilePath) {
        if (srcUri == null) {
            return null;
        }
        ChatMessageDraft downloadData = null;
        // On these vendors the MediaStore query is skipped, and metadata comes only from the file
        // at the resolved path.
        if (VendorCheck.isMeizu() || VendorCheck.isOnePlus()) {
            String filePath = useFilePath;
            if (TextUtils.isEmpty(filePath)) {
                filePath = getFilePathFromUri(ctx, srcUri);
            }
            if (filePath == null) {
                return null;
            }
            downloadData = new ChatMessageDraft();
            downloadData.localPath = filePath;
            // On this route only fillVideoMetadata supplies duration and size; the later duration
            // fallback and Xiaomi scaling do not run.
            MediaHelper.fillVideoMetadata(downloadData);
        } else {
            Cursor cursor = null;
            downloadData = new ChatMessageDraft();
            try {
                String[] proj = {
                        MediaStore.Video.Media.DATA,
                        MediaStore.Video.Media.DURATION,
                        MediaStore.Video.Media.WIDTH,
                        MediaStore.Video.Media.HEIGHT,
                        MediaStore.Video.Media.SIZE,
                };
                // A missing column makes getColumnIndexOrThrow throw. The catch keeps the fields
                // set before that point, and the steps after the try still run.
                cursor = ctx.getContentResolver().query(srcUri, proj, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
                    downloadData.localPath = cursor.getString(column_index);
                    downloadData.duration = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                    downloadData.width = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.WIDTH));
                    downloadData.height = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.HEIGHT));
                    int videoSize = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            try {
                // Without a DATA value, the caller's path is used, or else the Uri string itself,
                // so the retriever still gets a source.
                if (TextUtils.isEmpty(downloadData.localPath)) {
                    downloadData.localPath = TextUtils.isEmpty(useFilePath) ? srcUri.toString() : useFilePath;
                }
                // Strips the file: scheme text, e.g. "file:/sdcard/a.mp4" becomes "/sdcard/a.mp4".
                // replace removes every occurrence, not just a leading one.
                if (downloadData.localPath != null && downloadData.localPath.startsWith("file:")) {
                    downloadData.localPath = downloadData.localPath.replace("file:", "");
                }

                // fillVideoMetadata fills only fields still <= 0, so values from the cursor are
                // kept; it may still swap width and height by rotation.
                MediaHelper.fillVideoMetadata(downloadData);
                if (downloadData.duration <= 0) {
                    // Second duration source, used when neither the cursor nor the retriever gave
                    // a positive value.
                    downloadData.duration = app.util.FileUtils.getVideoDurationByPath(downloadData.localPath);
                }
                // A positive duration under 1000 on Xiaomi devices is multiplied by 1000, e.g. 15
                // becomes 15000.
                if (downloadData.duration > 0 && downloadData.duration < 1000 && VendorCheck.isXiaomi()) {
                    downloadData.duration *= 1000;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return downloadData;
    }

    /**
     * Tries these in order: the path of a file Uri; before KitKat, the DATA column of a content
     * Uri; a DocumentsContract lookup; and, if all give null, a copy to a temp file. A file Uri
     * returns its path directly and skips the copy. Exceptions from the lookups are printed and
     * then fall through to the copy.
     */
    private static String getFilePathFromUri(Context ctx, Uri uri) {
        String path = null;
        try {
            if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
                return uri.getPath();
            } else if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme()) && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                Cursor cursor = ctx.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
                        if (columnIndex > -1) {
                            path = cursor.getString(columnIndex);
                        }
                    }
                    cursor.close();
                }
            }
            // Runs for content Uris whenever the earlier steps gave null. This includes pre-KitKat
            // devices, where getDocumentPath returns null at once.
            if (path == null && ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
                path = getDocumentPath(ctx, uri);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 取不到路径时把内容拷贝到临时文件
        if (path == null) {
            path = copyUriToTempFile(ctx, uri);
        }
        return path;
    }

    /**
     * Handles three document providers, told apart by authority. Any other authority, a
     * non-document Uri or a pre-KitKat device yields null.
     */
    private static String getDocumentPath(Context ctx, Uri srcUri) {
        String imagePath = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return null;
        }
        if (DocumentsContract.isDocumentUri(ctx, srcUri)) {
            if (isExternalStorageDocument(srcUri)) {
                String docId = DocumentsContract.getDocumentId(srcUri);
                // Document ids have the form "type:rest"; e.g. "primary:DCIM/a.jpg" maps to the
                // external storage directory plus "/DCIM/a.jpg". Non-primary volumes give null.
                String[] split = docId.split(":");
                String type = split[0];
                if ("primary".equalsIgnoreCase(type)) {
                    imagePath = Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if (isDownloadsDocument(srcUri)) {
                String id = DocumentsContract.getDocumentId(srcUri);
                // The downloads id is parsed as a long. A non-numeric id throws
                // NumberFormatException, which getFilePathFromUri catches before falling back to
                // the copy.
                Uri contentUri = ContentUris.withAppendedId(Uri.parse(
                        "content://downloads/public_downloads"), Long.valueOf(id));
                imagePath = queryFilePath(ctx, contentUri, null, null);
            } else if (isMediaDocument(srcUri)) {
                String docId = DocumentsContract.getDocumentId(srcUri);
                String[] split = docId.split(":");
                String type = split[0];

                Uri contentUri = null;
                switch (type) {
                    case "image":
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                        break;
                    case "video":
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                        break;
                    case "audio":
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                        break;
                }

                // The part after the colon is the row id matched against _id in the chosen
                // MediaStore table.
                String selection = "_id=?";
                String[] selectionArgs = new String[]{
                        split[1]
                };
                imagePath = queryFilePath(ctx, contentUri, selection, selectionArgs);
            }
        }
        return imagePath;
    }

    private static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    private static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    private static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /**
     * The media info is looked up from uri, but the animated-image check uses the separate path
     * argument. For an animated image, the looked-up fields are copied into a new
     * AnimatedImageInfo.
     */
    public static ChatMediaBean getMediaBean(Context ctx, Uri uri, String path) {
        ChatFileBean imageInfo = getMediaInfo(ctx, uri, null);
        ChatMediaBean media;
        if (FileTypeUtil.isAnimatedImage(path)) {
            AnimatedImageInfo gifInfo = new AnimatedImageInfo();
            gifInfo.mimeType = imageInfo.mimeType;
            gifInfo.localPath = imageInfo.localPath;
            gifInfo.fileName = imageInfo.fileName;
            gifInfo.width = imageInfo.width;
            gifInfo.height = imageInfo.height;
            media = gifInfo;
        } else {
            media = imageInfo;
        }
        return media;
    }

    public static ChatMediaBean getMediaInfo(Context ctx, Uri uri) {
        return getMediaInfo(ctx, uri, null);
    }

    /**
     * When there is no MediaStore row, or its height is <= 0, the size is decoded from the file at
     * useFilePath or at the path resolved from uri.
     */
    public static ChatFileBean getMediaInfo(Context ctx, Uri uri, String useFilePath) {
        if (uri == null) {
            return null;
        }
        ChatFileBean mediaInfo = queryImageInfo(ctx, uri);
        if (mediaInfo == null || mediaInfo.height <= 0) {
            mediaInfo = getImageInfoFromPath(ctx, uri, useFilePath);
        }
        return mediaInfo;
    }

    /**
     * Returns the DATA column of the first matching row, or null when there is no row or the query
     * fails; the finally block closes the cursor.
     */
    private static String queryFilePath(Context ctx, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.ImageColumns.DATA};
            cursor = ctx.getContentResolver().query(uri, proj, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
                return cursor.getString(columnIndex);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private static ChatFileBean queryImageInfo(Context ctx, Uri uri) {
        ChatFileBean imageInfo = null;
        Cursor cursor = null;
        try {
            String[] proj = {
                    MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.ORIENTATION,
                    MediaStore.Images.Media.WIDTH,
                    MediaStore.Images.Media.HEIGHT,
            };
            cursor = ctx.getContentResolver().query(uri, proj, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                // createMediaInfo picks the bean class from the path. A path that is neither an
                // image nor a GIF yields null and the row is ignored, which sends getMediaInfo to
                // the file fallback.
                imageInfo = createMediaInfo(path);
                if (imageInfo != null) {
                    imageInfo.localPath = path;
                    imageInfo.orientation = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.ORIENTATION));
                    int width = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.WIDTH));
                    int height = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.HEIGHT));

                    // At 90° or 270°, width and height are swapped into display order, e.g.
                    // 4000x3000 stored at 90 becomes 3000x4000.
                    imageInfo.width = imageInfo.orientation % 180 == 90 ? height : width;
                    imageInfo.height = imageInfo.orientation % 180 != 90 ? height : width;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return imageInfo;
    }

    /**
     * Unlike queryImageInfo, this always creates a plain ChatFileBean, even for a GIF, and sets no
     * orientation.
     */
    public static ChatFileBean getImageInfoFromPath(Context ctx, Uri uri, String filePath) {
        String path = filePath;
        if (TextUtils.isEmpty(path)) {
            path = getFilePathFromUri(ctx, uri);
        }
        if (TextUtils.isEmpty(path)) {
            LogFacade.logInfo("MediaHelper", "get image file path fail");
            return null;
        }
        ChatFileBean imageInfo = new ChatFileBean();
        imageInfo.localPath = path;
        // Index 0 is read as width and index 1 as height.
        int[] size = BitmapUtils.getImageSize(path);
        imageInfo.width = size[0];
        imageInfo.height = size[1];
        return imageInfo;
    }

    private static ChatFileBean createMediaInfo(String path) {
        // The image check runs first, so a path passing both checks gets a plain ChatFileBean.
        if (app.util.FileUtils.isImageFile(path)) {
            return new ChatFileBean();
        }
        if (app.util.FileUtils.isGifFile(path)) {
            return new AnimatedImageInfo();
        }
        return null;
    }

    private static String copyUriToTempFile(Context ctx, Uri uri) {
        File cacheDir = new File(ChatImageStorage.getBaseDir(ctx));
        // The file name comes from the Uri's hashCode, so the same Uri reuses and overwrites the
        // same temp file.
        File tmpFile = new File(cacheDir, "temp_file_" + uri.hashCode());
        String tempFilePath = null;
        InputStream in = null;
        try {
            in = ctx.getContentResolver().openInputStream(uri);
            // If opening or copying fails, the exception is printed and null is returned; the
            // input stream is closed quietly either way.
            OutputStream out = new FileOutputStream(tmpFile);
            try {
                byte[] buffer = new byte[4096];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                out.flush();
            } finally {
                out.close();
            }
            // The path is set only after the copy has finished and the output stream has been
            // closed.
            tempFilePath = tmpFile.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(in);
        }
        return tempFilePath;
    }

    /**
     * Only fields still <= 0 are filled, so values already on the draft are kept; the rotation is
     * applied whenever the retriever reports one.
     */
    public static void fillVideoMetadata(ChatMessageDraft downloadData) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(downloadData.localPath);
            // Below API 17 only setDataSource runs, and no field is filled.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (downloadData.duration <= 0) {
                    downloadData.duration = TimestampUtils.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                }
                if (downloadData.width <= 0) {
                    downloadData.width = TimestampUtils.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                }
                if (downloadData.height <= 0) {
                    downloadData.height = TimestampUtils.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                }
                // Orientation: 0, 90, 180, 270
                String value = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                if (!TextUtils.isEmpty(value)) {
                    int rotation = TimestampUtils.parseInt(value);
                    // Rotations of 90 or 270 swap width and height, e.g. 1920x1080 at 90 becomes
                    // 1080x1920.
                    if (rotation % 180 == 90) {
                        int tmp = downloadData.height;
                        downloadData.height = downloadData.width;
                        downloadData.width = tmp;
                    }
                    // orientation receives the raw rotation value, e.g. 90, whether or not a swap
                    // happened.
                    downloadData.orientation = rotation;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // release runs even after a failure, and any exception it throws is printed rather
                // than passed on.
                mmr.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Checks only the extension of the file name; an empty path or a null name gives false.
     */
    public static boolean isWebpFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }

        String fileName = FileUtils.getFileNameFromPath(path);
        if (fileName == null) {
            return false;
        }

        // The match is case-insensitive, so "a.webp" and "a.WebP" both return true.
        return fileName.toLowerCase(Locale.ROOT).endsWith(".webp");
    }

}

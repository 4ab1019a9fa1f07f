package com.elverix.aajachat.util;

import android.text.TextUtils;

import elverix.file.FileUtils;
import com.elverix.aajachat.chat.util.FileTypeUtil;
import com.elverix.aajachat.chat.helper.MediaHelper;

/**
 * Media type detection and conversion utilities.
 */
public class MediaTypeUtils {

    /**
     * Detect the media type of a file based on its MIME type and extension.
     *
     * @param filePath file path
     * @return 1 video, 2 image, 0 audio, -1 unknown
     */
    public static int detectFileType(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return -1;
        }
        String mimeType = FileUtils.getMimeTypeFromUrl(filePath);
        if (FileTypeUtil.isVideoType(mimeType)) {
            return 1;
        }
        // Image is checked before audio, and WebP is matched by file path because its MIME type
        // may not be recognised.
        if (FileTypeUtil.isImageType(mimeType) || MediaHelper.isWebpFile(filePath)) {
            return 2;
        }
        if (FileTypeUtil.isAudioType(mimeType)) {
            return 0;
        }
        // The .mp4 suffix is checked last, for when the MIME type lookup does not give a video
        // type.
        if (filePath.endsWith(".mp4")) {
            return 1;
        }
        return -1;
    }

    /**
     * Convert a detected file type to the storage type.
     *
     * @param fileType 0 / 1 / 2
     * @return storage type
     */
    public static int toStorageType(int fileType) {
        // Storage codes are 2 for audio, 4 for video and 3 for image; -1 or any other value
        // throws.
        switch (fileType) {
            case 0:
                return 2;
            case 1:
                return 4;
            case 2:
                return 3;
            default:
                throw new RuntimeException("file type invalid");
        }
    }

    /**
     * Convert a storage type back to the file type.
     *
     * @param mimeType storage type
     * @return 0 / 1 / 2, or -1 for anything else
     */
    public static int fromStorageType(int mimeType) {
        // This is not the inverse of toStorageType: 2 maps to 2 and 1 maps to 1, while 3 and 4
        // give -1.
        if (mimeType == 0) {
            return 0;
        }
        if (mimeType == 2) {
            return 2;
        }
        if (mimeType == 1) {
            return 1;
        }
        return -1;
    }
}

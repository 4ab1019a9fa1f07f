package com.elverix.aajachat.chat.util;

import android.text.TextUtils;

import java.util.Locale;

/**
 * Tells media kinds apart by MIME type ("video/mp4", "image/png", "audio/mpeg") or, for animated
 * images, by the file's extension.
 */
public class FileTypeUtil {

    public static boolean isVideoType(String mimeType) {
        return hasPrefix(mimeType, "video/");
    }

    public static boolean isVideoMimeType(String mimeType) {
        return isVideoType(mimeType);
    }

    public static boolean isImageType(String mimeType) {
        return hasPrefix(mimeType, "image/");
    }

    public static boolean isAudioType(String mimeType) {
        return hasPrefix(mimeType, "audio/");
    }

    /**
     * True for a .gif path.
     */
    public static boolean isAnimatedImage(String path) {
        return !TextUtils.isEmpty(path) && path.toLowerCase(Locale.US).endsWith(".gif");
    }

    private static boolean hasPrefix(String mimeType, String prefix) {
        return !TextUtils.isEmpty(mimeType) && mimeType.toLowerCase(Locale.US).startsWith(prefix);
    }
}

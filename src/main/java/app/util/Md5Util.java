/*
 * Computes MD5 as lowercase hex, either of a whole file mapped into memory or of a string's bytes.
 * Both paths feed one shared static MessageDigest through the synchronized digestString.
 * digestString chooses between string and buffer input by whether the string is empty, and
 * digest() resets it after each hash. If MD5 is unavailable, the digest stays null and every hash
 * returns null.
 */
package app.util;

import android.text.TextUtils;

import elverix.file.FileUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * md5工具类
 */
public class Md5Util {

    /**
     * Created once in the static block and shared by all callers, which is why it is only used
     * inside synchronized methods.
     */
    private static MessageDigest digest = null;

    static {
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取文件md5
     */
    public static String computeFileMd5(String filePath) {
        String md5 = "";
        // Returns null for a missing file and "" when opening or mapping fails. Otherwise it
        // returns whatever digestString produces.
        if(FileUtils.exists(filePath)){
            long length = FileUtils.getSize(filePath);
            MappedByteBuffer byteBuffer = null;
            FileChannel in = null;
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(filePath);
                in = fis.getChannel();
                // Maps the whole file read-only, from offset 0 to its reported size, so the bytes
                // are hashed without being copied into a heap array.
                byteBuffer = in.map(FileChannel.MapMode.READ_ONLY, 0, length);
                // Passing an empty string is what makes digestString hash the buffer instead of a
                // string.
                md5 = digestString("", byteBuffer);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (fis != null) {
                        fis.close();
                    }

                    if (in != null) {
                        in.close();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } else {
            return null;
        }
        return md5;
    }

    /**
     * Hashes the key string itself, not a file. A null key returns null, and an empty key takes
     * the buffer branch with no buffer.
     */
    public static synchronized String getFileMd5(String key) {
        return digestString(key, null);
    }

    private static String toHexString(byte[] src) {
        if (src == null) {
            return null;
        }
        return bytesToHex(src, src.length);
    }

    private static String bytesToHex(byte[] src, int len) {
        if ((src == null) || (len < 0)) {
            return null;
        } else {
            StringBuilder sb = new StringBuilder(len * 2);
            for (int i = 0; i < len; i++) {
                // Masking with 0xFF maps a negative byte into 0..255 first, so -1 becomes "ff"
                // rather than "ffffffff". A single digit gets a leading 0, so every byte yields
                // two characters.
                String eleStr = Integer.toHexString(src[i] & 0xFF);
                if (eleStr.length() == 1) {
                    eleStr = "0" + eleStr;
                }
                sb.append(eleStr);
            }
            return sb.toString();
        }
    }


    private static synchronized String digestString(String strIn, MappedByteBuffer bufferIn) {
        if (digest == null) {
            return null;
        }
        try {
            // A non-empty string hashes its bytes, an empty string hashes bufferIn, and null
            // returns null. Any exception is printed and also returns null.
            if (!TextUtils.isEmpty(strIn)) {
                digest.update(strIn.getBytes());
            } else if (strIn != null) {
                digest.update(bufferIn);
            } else {
                return null;
            }
            return toHexString(digest.digest());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}

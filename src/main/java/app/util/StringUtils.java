/*
 * Encrypts and decrypts strings with AES in CBC mode with no cipher padding, passing ciphertext
 * around as Base64 text. encryptAes pads the plaintext with zero bytes to a whole number of
 * blocks, and decryptAes cuts the result at the first zero byte. The round trip therefore holds
 * only for text without zero bytes. The key and IV are both built from the bytes of the same
 * constant string.
 */
package app.util;

import android.text.TextUtils;
import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class StringUtils {

    /**
     * 解码处理
     */
    public static String decryptAes(String value){
        try {
            // Null or empty input returns "" without decrypting. Any other failure also returns
            // "".
            if (TextUtils.isEmpty(value)) {
                return "";
            }
            byte[] raw = Base64.decode(value, Base64.DEFAULT);
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            SecretKeySpec keySpec = new SecretKeySpec("YOUR_AES_KEY_16B".getBytes(), "AES");
            IvParameterSpec ivSpec = new IvParameterSpec("YOUR_AES_KEY_16B".getBytes());
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
            raw = cipher.doFinal(raw);

            int endIndex = 0;
            // Stops at the first zero byte, which drops the padding added by encryptAes. For
            // example, 5 text bytes padded to 16 come back as 5.
            for (byte b : raw) {
                if (b == 0) {
                    break;
                }
                endIndex++;
            }

            // Decodes with the platform default charset, matching getBytes() in encryptAes.
            return new String(raw, 0, endIndex);
        }catch (Exception e){
            e.printStackTrace();
            return "";
        }
    }


    /**
     *编码处理
     */
    public static String encryptAes(String content) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            int blockSize = cipher.getBlockSize();
            byte[] raw = content.getBytes();
            int len1 = 0;
            // Rounds the length up to the block size: 20 bytes with 16-byte blocks become 32, and
            // 32 stays 32. The added bytes are zero from array creation.
            if ((len1 = raw.length) % blockSize != 0) {
                len1 = len1 + (blockSize - (len1 % blockSize));
            }
            final byte[] rawTemp = new byte[len1];
            System.arraycopy(raw, 0, rawTemp, 0, raw.length);
            SecretKeySpec keySpec = new SecretKeySpec("YOUR_AES_KEY_16B".getBytes(), "AES");
            IvParameterSpec ivSpec = new IvParameterSpec("YOUR_AES_KEY_16B".getBytes());
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
            byte[] result = cipher.doFinal(rawTemp);
            return Base64.encodeToString(result, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns null on failure, unlike decryptAes, which returns "".
        return null;
    }

}

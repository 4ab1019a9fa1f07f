// Stand-in for the app's server (runs on this machine): the wire side of its HTTP protocol.
// Reads the app's form / multipart POST bodies, checks the sign RequestParams adds, and encodes
// reply data the way the app's default requests decode it (StringUtils.decryptAes).
package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class Wire {
    /** The placeholders the app's code carries (RequestParams, StringUtils). */
    static final String SIGN_KEY = "YOUR_SIGN_KEY";
    static final String AES_KEY = "YOUR_AES_KEY_16B";

    private Wire() {
    }

    /** An uploaded part of a multipart body. */
    static final class Part {
        final String fileName;
        final String contentType;
        final byte[] bytes;

        Part(String fileName, String contentType, byte[] bytes) {
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    /** One parsed request: its path, form fields, file parts and Trace-Id header. */
    static final class Req {
        final String path;
        final Map<String, String> params = new TreeMap<>();
        final Map<String, Part> files = new HashMap<>();
        String traceId;
        /** The "next" page handed back in the envelope (0 = no more pages). */
        int next;

        Req(String path) {
            this.path = path;
        }

        String str(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }

        int num(String key, int def) {
            try {
                return Integer.parseInt(str(key).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        long lng(String key, long def) {
            try {
                return Long.parseLong(str(key).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        int uid() {
            return num("app_uid", 0);
        }
    }

    static Req read(HttpExchange ex) throws IOException {
        Req req = new Req(ex.getRequestURI().getPath());
        req.traceId = ex.getRequestHeaders().getFirst("Trace-Id");
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            parseForm(query, req.params);
        }
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), req);
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8), req.params);
        }
        return req;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String form, Map<String, String> into) {
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Req req) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the boundary
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, headEnd < 0 ? start : headEnd);
            if (headEnd < 0 || next < 0) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
            String name = headerAttr(head, "name");
            String fileName = headerAttr(head, "filename");
            if (name != null) {
                if (fileName != null) {
                    String ct = "application/octet-stream";
                    for (String line : head.split("\r\n")) {
                        if (line.toLowerCase().startsWith("content-type:")) {
                            ct = line.substring(13).trim();
                        }
                    }
                    req.files.put(name, new Part(fileName, ct, content));
                } else {
                    req.params.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String headerAttr(String head, String attr) {
        String key = " " + attr + "=\"";
        int i = head.indexOf(key);
        if (i < 0) {
            key = ";" + attr + "=\"";
            i = head.indexOf(key);
        }
        if (i < 0) {
            return null;
        }
        int s = i + key.length();
        return head.substring(s, head.indexOf('"', s));
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /**
     * RequestParams signs md5("k1=v1&...&kn=vn&" + key) over its sorted fields; a multipart body
     * leaves the signed Trace-Id field out (it travels as a header), and a null value is signed as
     * "null" but sent as "".
     */
    static boolean signOk(Req req) {
        String sign = req.params.get("sign");
        if (sign == null) {
            return false;
        }
        TreeMap<String, String> signed = new TreeMap<>(req.params);
        signed.remove("sign");
        if (matches(signed, sign)) {
            return true;
        }
        if (req.traceId != null && !signed.containsKey("Trace-Id")) {
            signed.put("Trace-Id", req.traceId);
            if (matches(signed, sign)) {
                return true;
            }
            signed.remove("Trace-Id");
        }
        // RequestParams signs a null value as "null" and the form sends it empty, next to values
        // that are empty strings: try which of the empty ones were nulls
        String[] empty = signed.entrySet().stream().filter(e -> e.getValue().isEmpty()).map(Map.Entry::getKey)
                .toArray(String[]::new);
        for (int nulls = 1; nulls < 1 << empty.length; nulls++) {
            for (int i = 0; i < empty.length; i++) {
                signed.put(empty[i], (nulls >> i & 1) == 1 ? "null" : "");
            }
            if (matches(signed, sign)) {
                return true;
            }
        }
        return false;
    }

    private static boolean matches(TreeMap<String, String> params, String sign) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        sb.append(SIGN_KEY);
        return md5(sb.toString()).equalsIgnoreCase(sign);
    }

    static String md5(String text) {
        return md5(text.getBytes(StandardCharsets.UTF_8));
    }

    static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The encoding StringUtils.decryptAes undoes: zero-padded AES/CBC, key = IV, Base64. */
    static String encode(String plain) {
        try {
            byte[] raw = plain.getBytes(StandardCharsets.UTF_8);
            byte[] padded = new byte[(raw.length + 15) / 16 * 16];
            System.arraycopy(raw, 0, padded, 0, raw.length);
            return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(padded));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Reverse of encode, for the fields the app sends encoded (utdid / ds in gateway calls). */
    static String decode(String encoded) {
        try {
            byte[] raw = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getMimeDecoder().decode(encoded));
            int end = 0;
            while (end < raw.length && raw[end] != 0) {
                end++;
            }
            return new String(raw, 0, end, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return encoded;
        }
    }

    private static Cipher cipher(int mode) throws Exception {
        Cipher c = Cipher.getInstance("AES/CBC/NoPadding");
        byte[] key = AES_KEY.getBytes(StandardCharsets.UTF_8);
        c.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
        return c;
    }
}

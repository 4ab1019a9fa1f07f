package lib.json.core;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * JSON conversion through fastjson, so the beans' JSONField names apply. Text that cannot be
 * parsed gives null instead of an exception.
 */
public class JsonUtils {

    /**
     * Parses an object, or a list of the given class when the text is a JSON array; the result
     * is typed by the caller's target.
     */
    @SuppressWarnings("unchecked")
    public static <T> T fromJson(String json, Class<?> clazz) {
        if (TextUtils.isEmpty(json) || clazz == null) {
            return null;
        }
        try {
            // Leading whitespace is ignored; an array gives a List of clazz, so the caller's T
            // must be a List type.
            if (json.trim().startsWith("[")) {
                return (T) JSON.parseArray(json, clazz);
            }
            return (T) JSON.parseObject(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> T parseObject(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json) || clazz == null) {
            return null;
        }
        try {
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Same as parseObject, typed as Object.
     */
    public static Object parse(String json, Class<?> clazz) {
        return parseObject(json, clazz);
    }

    public static <T> List<T> parseList(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json) || clazz == null) {
            return null;
        }
        try {
            return JSON.parseArray(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> List<T> parseArray(String json, Class<T> clazz) {
        return parseList(json, clazz);
    }

    /**
     * A null object gives null, not the text "null".
     */
    public static String toJson(Object object) {
        if (object == null) {
            return null;
        }
        return JSON.toJSONString(object);
    }
}

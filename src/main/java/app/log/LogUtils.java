/*
 * Helpers for the log pipeline that merge string maps into Gson objects, measure and cut down
 * oversized lines, wrap one line as a JSON array, and locate the per-process log directory, whose
 * path is cached in static fields after the first call.
 */
package app.log;

import android.content.Context;
import android.text.TextUtils;

import elverix.file.FileUtils;
import elverix.file.ProcessUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class LogUtils {
  private static volatile String baseDirCache;
  private static volatile String logDirCache;

  static JsonObject mergeInto(JsonObject json, Map<String, String> args) {
    if (json == null) {
      json = new JsonObject();
    }

    for (Map.Entry<String, String> entry : args.entrySet()) {
      // Values are added as string properties; a key already present is overwritten, and the
      // passed object is mutated and returned.
      json.addProperty(entry.getKey(), entry.getValue());
    }

    return json;
  }

  static boolean isOverSize(String log) {
    // Bytes come from the platform default charset; 102,400 bytes is exactly 100 KB and not over,
    // while 102,401 is.
    byte[] logBytes = log.getBytes();
    int size = logBytes.length;
    float logSize = size / (float) 1024;
    return logSize > 100;
  }

  public static String getLogDir(Context context) {
    if (TextUtils.isEmpty(logDirCache)) {
      logDirCache = getBaseDir(context) + "log" + File.separator + ProcessUtils.getCurrentProcessName() + File.separator;
    }
    return logDirCache;
  }

  static String toJson(String json) {
    try {
      JsonArray jsonArray = new JsonArray();
      jsonArray.add(new JsonParser().parse(json).getAsJsonObject());
      return new Gson().toJson(jsonArray);
    } catch (Exception e) {
      return null;
    }
  }

  static JsonObject putTruncatedLog(JsonObject json, String log) {
    if (json == null) {
      json = new JsonObject();
    }

    byte[] logBytes = log.getBytes();
    int chuckByteCount = 10 * 1024;
    int chunkCount = logBytes.length / chuckByteCount;
    // About one 10 KB chunk's worth of characters is kept, e.g. a 150,000-byte ASCII line gives 14
    // chunks and keeps the first 10,714 characters.
    int usedCount = chunkCount == 0 ? log.length() : log.length() / chunkCount;
    if (usedCount > 0) {
      String usedLog = log.substring(0, usedCount);
      json.addProperty("invalidLog", usedLog);
    }

    return json;
  }

  static List<String> listFiles(File logDir) {
    FileUtils.mkdirs(logDir);
    String[] names = logDir.list();
    if (names == null) {
      return null;
    }

    List<String> nameList = Arrays.asList(names);
    return new ArrayList<>(nameList);
  }

  private static String getBaseDir(Context context) {
    if (TextUtils.isEmpty(baseDirCache)) {
      try {

        // The external app files dir is preferred; when it is unavailable or throws, the internal
        // files dir is used.
        if (context.getExternalFilesDir(null) != null) {
          baseDirCache = context.getExternalFilesDir(null) + File.separator;
        } else {
          baseDirCache = context.getFilesDir() + File.separator;
        }
      } catch (Exception e) {
        baseDirCache = context.getFilesDir() + File.separator;
      }
    }
    return baseDirCache;
  }

}

/*
 * Singleton that turns a finished record into one JSON line and passes it to LogSender. start
 * records the app key, context and uploader, then creates the sender on SendQueue; logs arriving
 * before it exists wait in a buffer that the first log call after it exists drains in order.
 */
package app.log;

import android.content.Context;

import elverix.log.VLog;
import elverix.thread.TimedRunnable;
import app.stat.send.SendQueue;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.LinkedList;
import java.util.Map;

class LogManager {
  private volatile static LogManager instance;
  private Gson gson = new Gson();
  private LinkedList<String> pendingLogs;
  private LinkedList<Integer> pendingTypes;
  private LogSender sender;

  public static LogManager getInstance() {
    if (instance == null) {
      synchronized (LogManager.class) {
        if (instance == null) {
          instance = new LogManager();
        }
      }
    }
    return instance;
  }

  public void start(Context context, String appKey, LogFacade.LogUploader uploader) {
    LogConfig.getInstance().setContext(context);
    LogConfig.getInstance().setAppKey(appKey);
    LogConfig.getInstance().setUploader(uploader);
    SendQueue.getInstance().postTask(new TimedRunnable(() -> sender = new LogSender(context), "mack_log:init()"));
  }

  public void log(int logType, Map<String, String> params, Map<String, String> args, JsonObject argsJson) {
    JsonObject json = LogUtils.mergeInto(new JsonObject(), params);
    JsonObject argsJsonMerged = LogUtils.mergeInto(argsJson, args);
    json.add("args", argsJsonMerged);

    String log = gson.toJson(json);
    // Above 100 KB, args is replaced by the object from putTruncatedLog, which adds a prefix of
    // the oversized line under invalidLog.
    if (LogUtils.isOverSize(log)) {
      // 处理超长的log。
      JsonObject argsJsonTruncated = LogUtils.putTruncatedLog(argsJson, log);
      json.add("args", argsJsonTruncated);
      log = gson.toJson(json);
    }

    enqueue(logType, log);

    VLog.d("mack_log", log);
  }

  private void enqueue(int logType, String log) {
    // 缓存起来
    if (sender == null) {
      // pendingLogs and pendingTypes are parallel lists, index i in one matching index i in the
      // other; identical log text is buffered only once.
      if (pendingLogs == null && pendingTypes == null) {
        pendingLogs = new LinkedList<>();
        pendingTypes = new LinkedList<>();
      }
      if (pendingLogs != null && !pendingLogs.contains(log)) {
        pendingLogs.add(log);
        pendingTypes.add(logType);
      }
      return;
    }

    if (pendingLogs != null && pendingTypes != null) {
      // Buffered logs reach the sender before the current one, so arrival order is kept.
      for (int i = 0; i < pendingLogs.size(); i++) {
        sender.addLog(pendingTypes.get(i), pendingLogs.get(i));
      }
      pendingLogs = null;
      pendingTypes = null;
    }

    sender.addLog(logType, log);
  }
}

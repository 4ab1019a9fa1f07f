/*
 * Process-wide singleton holding the logging setup: app key, context, uploader, common params
 * provider, and two concurrent maps of custom and global params. Session and log ids are kept in
 * LogPrefs rather than in fields, so they persist across launches and depend on setContext having
 * run; before that, LogPrefs reads return empty values and writes are dropped.
 */
package app.log;

import android.content.Context;
import android.text.TextUtils;

import app.files.IoUtils;
import elverix.file.ProcessUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class LogConfig {
  private volatile static LogConfig instance;
  private volatile String appKey;
  public boolean debugEnabled = false;
  private volatile Context context;
  private ConcurrentMap<String, String> customParams = new ConcurrentHashMap<>();
  private ConcurrentMap<String, String> globalParams = new ConcurrentHashMap<>();
  private LogFacade.CommonParamsProvider commonParamsProvider = null;
  private LogFacade.LogUploader uploader;

  public static LogConfig getInstance() {
    if (instance == null) {
      synchronized (LogManager.class) {
        if (instance == null) {
          instance = new LogConfig();
        }
      }
    }
    return instance;
  }

  void setContext(Context context) {
    this.context = context;
  }

  void resetSession() {
    String sessionId = newSessionId();
    LogPrefs.putString("session_id", sessionId);
  }

  public void clearGlobalParams() {
    globalParams.clear();
  }

  void setAppKey(String appKey) {
    this.appKey = appKey;
  }

  public Context getContext() {
    return context;
  }

  /**
   * Returns the live map, so a caller's changes affect every later buildLog.
   */
  public Map<String, String> getGlobalParams() {
    return globalParams;
  }

  LogFacade.LogUploader getUploader() {
    return uploader;
  }

  String getSessionId() {
    final String sessionKey = "session_id";
    String sessionId = LogPrefs.getString(sessionKey, "");
    if (TextUtils.isEmpty(sessionId)) {
      // Double-checked so callers racing here create the id once; with no context set the stored
      // value stays empty and an empty id is returned.
      synchronized (sessionKey) {
        sessionId = LogPrefs.getString(sessionKey, "");
        if (TextUtils.isEmpty(sessionId)) {
          resetSession();
          sessionId = LogPrefs.getString(sessionKey, "");
        }
      }
    }
    return sessionId;
  }

  String getAppKey() {
    return appKey;
  }

  String nextLogId() {
    // 获得下一个logid值
    long logId = 0;
    // The first id ever is the current time in milliseconds; later ids add one to the stored
    // value, e.g. stored 41 gives 42 and returns processName_appKey_42. Without a context nothing
    // is stored, so every call falls back to the current time.
    if (LogPrefs.getLong("logid", 0) == 0) {
      logId = System.currentTimeMillis();
    } else {
      logId = LogPrefs.getLong("logid", 0) + 1;
    }
    LogPrefs.putLong("logid", logId);
    String processName = ProcessUtils.getCurrentProcessName();
    return processName + "_" + LogConfig.getInstance().getAppKey() + "_" + logId;
  }

  public String getCustomParam(String key) {
    if (customParams.containsKey(key)) {
      return customParams.get(key);
    }
    return null;
  }

  public void removeCustomParam(String key) {
    if (IoUtils.isNullOrEmpty(key)) {
      return;
    }

    customParams.remove(key);
  }

  Map<String, String> getCommonParams() {
    if (commonParamsProvider != null) {
      return commonParamsProvider.getParams();
    } else {
      return new HashMap<>();
    }
  }

  String generateId(String name) {
    return LogConfig.getInstance().getAppKey() + "_" + name + "_" + System.currentTimeMillis();
  }

  private String newSessionId() {
    return LogConfig.getInstance().getAppKey() + "_" + System.currentTimeMillis();
  }

  void setUploader(LogFacade.LogUploader uploader) {
    this.uploader = uploader;
  }

  void setCommonParamsProvider(LogFacade.CommonParamsProvider commonParamsProvider) {
    this.commonParamsProvider = commonParamsProvider;
  }

  /**
   * ConcurrentHashMap rejects a null key or value with NullPointerException.
   */
  public void putCustomParam(String k, String v) {
    customParams.put(k, v);
  }
}

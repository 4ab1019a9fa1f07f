/*
 * Builds one log record from two string maps, params for top-level fields and extras for the
 * nested args object, filled through chainable setters. buildLog merges global params into extras,
 * then queues a SendQueue task that stamps id, network, session and time and hands both maps to
 * LogManager.log. There logType picks the path: 0 uploads at once, and 1, the default, is batched.
 */
package app.log;

import android.util.Log;

import elverix.network.NetworkUtils;
import elverix.thread.TimedRunnable;
import app.stat.send.SendQueue;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class BaseLogInfo extends LogInfoBase {
  protected Map<String, String> extras = new LinkedHashMap<>();
  private int logType = 1;
  private JsonObject argsJson;
  /**
   * Starts as whatever map LogConfig's common params provider returns, or a fresh empty HashMap
   * when no provider is set.
   */
  protected Map<String, String> params = LogConfig.getInstance().getCommonParams();

  public BaseLogInfo() {
    int mapSize = params.size();
    if (mapSize > 1000) {
      Log.e("m1", "map size is:" + mapSize);
    }
  }

  public BaseLogInfo putExtra(String paramName, String paramValue) {
    extras.put(paramName, paramValue);
    return this;
  }

  protected void refreshSession() {
    LogConfig.getInstance().resetSession();
  }

  protected BaseLogInfo setEventType(String eventType) {
    params.put("event_type", eventType);
    return this;
  }

  public BaseLogInfo setModule(String s) {
    params.put("module", s);
    return this;
  }

  public BaseLogInfo setPage(String s) {
    params.put("page", s);
    return this;
  }

  public BaseLogInfo setReferAction(String referAction) {
    params.put("refer_action", referAction);
    return this;
  }

  public BaseLogInfo setReferModule(String referModule) {
    params.put("refer_module", referModule);
    return this;
  }

  public BaseLogInfo setReferPage(String referPage) {
    params.put("refer_page", referPage);
    return this;
  }

  public BaseLogInfo setType(String type) {
    extras.put("type", type);
    return this;
  }

  private void mergeGlobalParams() {
    if (LogConfig.getInstance().getGlobalParams().size() != 0) {
      // putAll lets a global value replace an extra of the same key, e.g. extras type=a with
      // global type=b yields type=b.
      putExtras(LogConfig.getInstance().getGlobalParams());
    }
  }

  public BaseLogInfo setAction(String action) {
    params.put("action", action);
    return this;
  }

  protected String generateId(String sourceId) {
    return LogConfig.getInstance().generateId(sourceId);
  }

  protected void fillReferInfo() {
    setReferAction(LogConfig.getInstance().getCustomParam("refer_action"));
    // A non-null refer_page set earlier is kept; otherwise the page stored through LogFacade is
    // used, which reads as an empty string before init.
    if (!params.containsKey("refer_page") || params.get("refer_page") == null) {
      setReferPage(LogFacade.getReferPage());
    }
    setReferModule(LogConfig.getInstance().getCustomParam("refer_module"));
  }

  public BaseLogInfo putExtras(Map<String, String> extras) {
    this.extras.putAll(extras);
    return this;
  }

  public BaseLogInfo setLogType(int logType) {
    this.logType = logType;
    return this;
  }

  void buildLog() {
    // Global params merge now, on the caller's thread; logid, network, session_id and log_time are
    // stamped only when the queued task runs.
    mergeGlobalParams();
    SendQueue.getInstance().postTask(new TimedRunnable(() -> {
      params.put("logid", LogConfig.getInstance().nextLogId());
      params.put("network", NetworkUtils.getNetworkName());
      params.put("session_id", LogConfig.getInstance().getSessionId());
      extras.put("log_time", String.valueOf(System.currentTimeMillis()));

      LogManager.getInstance().log(logType, params, extras, argsJson);
    }, "BaseLogInfo:buildLog", 100L));
  }
}

/*
 * Public setup surface. The refer page lives in LogPrefs, so before init supplies a context a set
 * is dropped and a read returns empty.
 */
package app.log;

import android.content.Context;

import elverix.log.VLog;

import java.util.Map;

public class LogFacade {
  public static void init(Context context, String appKey, LogUploader uploader) {
    LogManager.getInstance().start(context, appKey, uploader);
  }

  public static void setReferPage(String s) {
    LogPrefs.putString("refer_page", s);
  }

  public static String getReferPage() {
    return LogPrefs.getString("refer_page", "");
  }

  public static void setCommonParamsProvider(CommonParamsProvider commonParamsProvider) {
    LogConfig.getInstance().setCommonParamsProvider(commonParamsProvider);
  }

  public static void setDebug(boolean debug) {
    VLog.setDebug(debug);
  }

  public interface LogSendCallback {
    void onResult(boolean b);
  }

  public interface LogUploader {
    /**
     * Receives a JSON array string; the result given to callback decides whether the sent data is
     * deleted or kept on disk.
     */
    void upload(String log, LogSendCallback callback);
  }

  public interface CommonParamsProvider {
    Map<String, String> getParams();
  }
}

/*
 * Uploads a single file of an upload task to the moment media endpoint and reports the outcome to
 * its owner. Progress callbacks from the request body are reposted to the main thread, where the
 * byte count is recorded and passed on. On success, media_id is parsed from the JSON response; on
 * error, the response code is passed on. The key joins task id and file id so the executor can
 * find and cancel this mission.
 */
package com.elverix.aajachat.business.main.moment.upload;

import com.elverix.aajachat.net.mission.NetMission;
import com.elverix.aajachat.chat.network.UrlProvider;
import com.elverix.aajachat.business.main.moment.upload.model.UploadFile;

import app.log2.LogFacade;
import app.http.RequestMonitor;
import app.network.upload.FileParams;
import app.network.upload.RequestParams;
import app.netrequest.BaseRequest;
import app.upload.ProgressRequestBody;
import app.thread.task.ThreadTask;

import java.io.File;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

class UploadMission implements NetMission, ProgressRequestBody.ProgressListener {

  private UploadFile file;
  private MissionListener owner;
  private int taskId;
  /**
   * Holds the total reported by the latest progress callback. The scheduler reads it on success to
   * store the file's final byte count.
   */
  private long uploadedBytes;

  public UploadMission(int taskId, UploadFile file, MissionListener owner) {
    this.taskId = taskId;
    this.file = file;
    this.owner = owner;
  }

  public int getIndex() {
    // The index is the file's id, which UploadTaskFactory assigns as the file's position in its
    // task.
    return file.id;
  }

  public int getTaskId() {
    return taskId;
  }

  public long getUploadedBytes() {
    return uploadedBytes;
  }

  @Override
  public Call start() {
    // Builds and executes a new request; the returned Call is the one produced by
    // BaseRequest.execute.
    return createCall(file);
  }

  @Override
  public void cancel() {
  }

  @Override
  public String getKey() {
    return keyOf(taskId, file.id);
  }

  /** The key of a task's file, such as "1_0"; files of different tasks never share one. */
  static String keyOf(int taskId, int fileId) {
    return taskId + "_" + fileId;
  }

  /**
   * The update is reposted to the main thread, so uploadedBytes and the owner's progress handling
   * both run there.
   */
  @Override
  public void onProgress(int index, long current, long total) {
    ThreadTask.TaskBuilder builder =
        ThreadTask.fromRunnableBuilder(() -> {
          uploadedBytes = total;
          owner.onProgress(taskId, index, current, total);
        });
    builder.setRunOnMainThread(true);
    builder.build().execute();
  }

  private Call createCall(UploadFile info) {
    RequestParams params =
        createMediaPart(info, new File(info.path), "image/", this::onProgress);
    RequestMonitor callback = new RequestMonitor() {
      @Override
      public void onSuccess(String response, int code, Map<String, Object> headers) {
        // A response that cannot be parsed gives an empty id, which the scheduler counts as a
        // failed file.
        owner.onMissionSuccess(UploadMission.this, parseMediaId(response));
      }

      @Override
      public void onError(int code, Exception error, Map<String, Object> headers) {
        owner.onMissionError(UploadMission.this, code);
        LogFacade.logError("UploadMission", "upload fail error ," + code + ", e = " + error.getMessage());
      }
    };
    BaseRequest.Builder builder = new BaseRequest.Builder();
    builder.setMethod(1);
    builder.setUrl(UrlProvider.apiUrl("/v1/moment/uploadmedia"));
    builder.setParams(params);
    builder.setType(2);
    builder.setCallback(callback);
    BaseRequest request = builder.build();
    return request.execute();
  }

  private RequestParams createMediaPart(UploadFile info, File file,
                                        String mediaType,
                                        ProgressRequestBody.ProgressListener listener) {
    ProgressRequestBody body =
        new ProgressRequestBody(info.id, mediaType, file, listener);
    RequestParams params = new FileParams("media", file, mediaType, body);
    params.put("app_uid", String.valueOf(info.appUid));
    params.put("media_type", String.valueOf(info.mediaType));
    return params;
  }

  private String parseMediaId(String response) {
    String id = "";
    try {
      JSONObject json = new JSONObject(response);
      // optString returns an empty string when media_id is absent, so a missing key and a parse
      // error end the same way.
      id = json.optString("media_id");
    } catch (JSONException e) {
      e.printStackTrace();
      LogFacade.logError("UploadMission", "upload success error ," + response + ", e = " + e.getMessage());
    }
    return id;
  }

  public interface MissionListener
      extends com.elverix.aajachat.net.mission.MissionListener<UploadMission> {
    /**
     * Adds byte-level progress per file on top of the generic mission callbacks for success, error
     * and failure.
     */
    void onProgress(int taskId, int index, long uploaded, long contentLength);
  }
}

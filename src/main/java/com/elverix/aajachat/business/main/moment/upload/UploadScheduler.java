/*
 * Runs upload tasks, each a list of files, by queuing one mission per file on a shared executor.
 * Per-task state lives in three places: the tasks map, a per-task map from file index to media id
 * (empty for failures), and the byte counts kept in each task. Each finished mission records its
 * bytes and id, then checks whether every file of the task has a result. When all results are in,
 * the listener gets onComplete if every id is non-empty and onPartialComplete otherwise, and the
 * task is dropped. Until then, a progress percentage is reported.
 */
package com.elverix.aajachat.business.main.moment.upload;

import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.elverix.aajachat.net.mission.MissionExecutor;
import com.elverix.aajachat.business.main.moment.upload.model.UploadFile;
import com.elverix.aajachat.business.main.moment.upload.model.UploadTask;

import java.util.List;

public class UploadScheduler
    implements UploadSink<UploadTask>, UploadMission.MissionListener {

  private MissionExecutor<UploadMission> missions = new MissionExecutor<>(3);
  private UploadListener listener;
  /**
   * Task id to a map of file index to media id. An empty string marks a file that failed.
   */
  private SparseArray<SparseArray<String>> mediaIds = new SparseArray<>();
  private SparseArray<UploadTask> tasks = new SparseArray<>();

  public UploadScheduler(UploadListener listener) {
    this.listener = listener;
  }

  public boolean hasTasks() {
    return tasks.size() > 0;
  }

  private void storeMediaId(UploadMission mission, String mediaId) {
    // The bytes are recorded before the id so that any progress reported by checkFinished already
    // counts this file.
    setUploadedBytes(mission, mission.getUploadedBytes());
    SparseArray<String> sparseArray = mediaIds.get(mission.getTaskId());
    sparseArray.put(mission.getIndex(), mediaId);
    checkFinished(mission.getTaskId(), 0);
  }

  public void addTask(UploadTask entry) {
    // The id map is created before any mission is queued, so every result finds it. A repeated
    // task id replaces both the stored task and its id map.
    tasks.put(entry.id, entry);
    List<UploadFile> childEntries = entry.files;
    SparseArray<String> childIds = new SparseArray<>();
    mediaIds.put(entry.id, childIds);
    for (UploadFile child : childEntries) {
      // Missions are keyed by task id and file index (UploadMission.keyOf), so tasks never share a key.
      missions.enqueue(new UploadMission(entry.id, child, this));
    }
  }

  private void storeFailure(UploadMission mission, int errorCode) {
    // A failure still counts as a result, with an empty id and zero bytes, so the task can finish
    // as a partial completion.
    setUploadedBytes(mission, 0);
    SparseArray<String> sparseArray = mediaIds.get(mission.getTaskId());
    sparseArray.put(mission.getIndex(), "");
    checkFinished(mission.getTaskId(), errorCode);
  }

  private void reportProgress(UploadTask entry) {
    long current = 0;
    for (long uploaded : entry.uploadedBytesById.values()) {
      current += uploaded;
    }
    // Integer percentage, for example 512 of 2048 bytes gives 25; a totalBytes of zero gives 0.
    int progress = entry.totalBytes > 0 ? (int) (current * 100 / entry.totalBytes) : 0;
    listener.onProgress(entry, progress);
  }

  /**
   * Cancels the task's own missions by their task id and file index keys.
   */
  public void removeTask(int taskId) {
    UploadTask entry = tasks.get(taskId);
    // Unknown ids and tasks that have already finished, which checkFinished removes, are ignored.
    if (entry == null) {
      return;
    }
    for (UploadFile child : entry.files) {
      missions.cancelById(UploadMission.keyOf(taskId, child.id));
    }
    tasks.remove(entry.id);
  }

  @Override
  public void onMissionSuccess(UploadMission mission, String mediaId) {
    // The mission leaves the executor before its result is stored.
    missions.remove(mission);
    storeMediaId(mission, mediaId);
  }

  @Override
  public void onMissionError(UploadMission mission, int errorCode) {
    missions.remove(mission);
    storeFailure(mission, errorCode);
  }

  /** A failure reported with a message instead of a code is stored like an error without one. */
  @Override
  public void onMissionFailed(UploadMission mission, String message) {
    missions.remove(mission);
    storeFailure(mission, -1);
  }

  public void clear() {
    // Missions cancelled here that still report back find no task and stop at the null checks in
    // setUploadedBytes, onProgress and checkFinished.
    missions.cancelAll();
    tasks.clear();
  }

  void setUploadedBytes(UploadMission mission, long uploaded) {
    UploadTask entry = tasks.get(mission.getTaskId());
    if (entry == null) {
      return;
    }
    entry.uploadedBytesById.put(mission.getIndex(), uploaded);
  }

  @Override
  public void onProgress(int taskId, int index, long uploaded,
                         long contentLength) {
    UploadTask entry = tasks.get(taskId);
    if (entry == null) {
      return;
    }
    // Replaces the file's byte count with the latest value, then reports the task's overall
    // percentage.
    entry.uploadedBytesById.put(index, uploaded);
    reportProgress(entry);
  }

  private void checkFinished(int taskId, int failedIndex) {
    UploadTask entry = tasks.get(taskId);
    if (entry == null) {
      Log.i("MomentUpload", "checkIfUploadFinish , return ");
      return;
    }

    // A task counts as finished once its id map holds one entry per file. failedIndex receives
    // whatever value the last result passed in.
    SparseArray<String> mediaIdsMap = mediaIds.get(taskId);

    int validCount = 0;
    for (int i = 0; i < mediaIdsMap.size(); i++) {
      if (!TextUtils.isEmpty(mediaIdsMap.valueAt(i))) {
        validCount++;
      }
    }

    // Example: a 3-file task with ids a, empty and c has size 3 and 2 valid ids, so it gets
    // onPartialComplete. With only 2 entries it gets a progress report.
    if (mediaIdsMap.size() == entry.files.size()) {
      if (validCount == entry.files.size()) {
        listener.onComplete(entry, mediaIdsMap);
      } else {
        listener.onPartialComplete(entry, mediaIdsMap, failedIndex);
      }
      tasks.remove(taskId);
    } else {
      reportProgress(entry);
    }
  }
}

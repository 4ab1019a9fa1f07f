/*
 * Delivers JSON log lines through the configured uploader. Type 0 lines are uploaded alone at
 * once; type 1 lines gather in pendingBatch, which is saved to its own file after every add. A
 * self-reposting flushTask moves a ready batch into the batches queue and uploads the queue head,
 * queued batches going one at a time; when the queue is empty it reloads, at most once a second, a
 * file listed when the sender was built. A sent batch's file is deleted only when its upload
 * succeeds.
 */
package app.log;

import android.content.Context;
import android.text.TextUtils;

import elverix.file.FileUtils;
import app.files.IoUtils;
import elverix.log.VLog;
import elverix.network.NetworkUtils;
import elverix.thread.TimedRunnable;
import app.stat.send.SendQueue;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

class LogSender {
  private LogBatch pendingBatch;
  private boolean sending = false;
  private LinkedList<LogBatch> batches = new LinkedList<>();
  private long lastFlushTime = System.currentTimeMillis();
  private File logDir;
  private List<String> fileNames;

  private TimedRunnable flushTask;

  LogSender(Context context) {
    flushTask = new TimedRunnable(() -> {
      moveCurrentToQueue();
      // After each tick the loop re-posts itself after 1000 ms when more than 3 batches wait,
      // otherwise after 200 ms.
      int delay = batches.size() > 3 ? 1000 : 200;
      SendQueue.getInstance().postTaskDelayed(flushTask, delay);
    }, "LogSender:runnable", 100L);
    logDir = new File(LogUtils.getLogDir(context));
    fileNames = LogUtils.listFiles(logDir);
    scheduleFlush();
  }

  // P0数据直接发
  private void sendP0(String json) {
    // Results are handled on SendQueue; a failed line joins pendingBatch and its file so it is
    // retried through the batched path.
    upload(LogUtils.toJson(json), isSuccessful -> SendQueue.getInstance().postTask(new TimedRunnable(() -> {
      if (isSuccessful) { logDebug("success, P0 data: " + json); } else {
        logDebug("failed, P0 data: " + json);
        if (pendingBatch == null) {
          pendingBatch = new LogBatch();
        }

        appendAndSave(pendingBatch, json, logDir);
      }
    }, "LogSender:sendP0ToServer()")));
  }

  private void scheduleFlush() {
    SendQueue.getInstance().postTaskDelayed(flushTask, 200);
  }

  private void loadNextFile() {
    if (IoUtils.isNullOrEmpty(fileNames) || !shouldSendNow()) {
      return;
    }

    FileUtils.mkdirs(logDir);
    File[] files = logDir.listFiles();
    if (files == null || files.length == 0) {
      return;
    }

    // fileNames is fixed at construction, so files left on disk during this run are picked up only
    // by a later LogSender.
    String loadFileName = fileNames.get(0);
    String fullPath = logDir + File.separator + loadFileName;
    File loadFile = new File(fullPath);
    if (!fileNames.contains(loadFileName)) {
      return;
    }

    if (!loadFile.exists() || !loadFile.isFile()) {
      return;
    }

    LogBatch batch = new LogBatch();
    batch.load(logDir, loadFileName);
    // 从待加载列表中移除
    fileNames.remove(loadFileName);
    // An empty batch means the file held nothing or failed to load, so the file is removed rather
    // than sent.
    if (batch.size() == 0) {
      batch.delete(logDir);
      return;
    }

    batches.add(batch);
  }

  // 将pendingBatch插入到发送队列
  private void moveCurrentToQueue() {
    if (pendingBatch != null) {
      if (pendingBatch.shouldFlush()) {
        // Once ready, pendingBatch leaves memory even when 200 batches are already queued; its
        // saved file then stays on disk.
        if (batches.size() < 200 && !batches.contains(pendingBatch)) {
          batches.add(pendingBatch);
        }
        pendingBatch = null;
      }
    }

    sendNext();
  }

  private boolean shouldSendNow() {
    if (System.currentTimeMillis() - lastFlushTime > 1000L) {
      lastFlushTime = System.currentTimeMillis();
      return true;
    }
    return false;
  }

  private void sendNext() {
    // 待发送 batches 为 null，直接跳出
    if (batches == null) {
      return;
    }
    // 没网络直接跳出
    if (!NetworkUtils.isConnected()) {
      return;
    }

    // 若当前正在发送数据，直接跳出
    if (sending) {
      return;
    }
    // 若发送队列为空, 尝试加载持久化的数据到发送队列
    if (batches.size() == 0) {
      loadNextFile();
      return;
    }
    // 不为空，取出第一个 batch 进行上传
    LogBatch batch = batches.get(0);
    // 从待发送队列中移除
    batches.remove(batch);
    // 放入json 并发送
    sendBatch(batch, toJson(batch));
  }

  private void sendBatch(LogBatch batch, String json) {
    // A batch with an unparsable line gives a null payload and is dropped without upload, its file
    // kept.
    if (TextUtils.isEmpty(json)) {
      logDebug("skipped, P size: " + batch.size());
      return;
    }
    sending = true;
    upload(json, isSuccessful -> SendQueue.getInstance().postTask(new TimedRunnable(() -> {
      // On failure only the in-memory batch is dropped; its file stays and is listed again by a
      // later LogSender.
      if (isSuccessful) {
        logDebug("success, P size: " + batch.size() + " data: " + json);
        batch.delete(logDir);
      } else {
        // 若发送失败，本次的 batch 将会被丢弃
        logDebug("failed, P size: " + batch.size() + " data: " + json);
      }
      sending = false;
    }, "LogSender:sendToServer()")));
  }

  public void addLog(int logType, String json) {
    switch (logType) {
      case 0:
        // 直接点发到 server
        sendP0(json);
        break;
      case 1:
        // 放入 pendingList
        if (pendingBatch == null) {
          pendingBatch = new LogBatch();
        }

        appendAndSave(pendingBatch, json, logDir);
        // 将pendingList数据转移到发送队列
        moveCurrentToQueue();
        logDebug("send: " + json);
        break;
      default:
        break;
    }
  }

  private void appendAndSave(LogBatch batch, String json, File logDir) {
    // Duplicate text is not added again, yet the whole batch is still rewritten to its file.
    if (!batch.contains(json)) {
      batch.add(json);
    }

    batch.save(logDir);
  }

  private String toJson(LogBatch batch) {
    try {
      JsonArray jsonArray = new JsonArray();
      for (String json : batch) {
        jsonArray.add(new JsonParser().parse(json).getAsJsonObject());
      }
      return new Gson().toJson(jsonArray);
    } catch (Exception e) {
      return null;
    }
  }

  private static void upload(String log, LogFacade.LogSendCallback callback) {
    LogFacade.LogUploader logUploader = LogConfig.getInstance().getUploader();
    // With no uploader or empty payload the callback never runs; sendBatch skips an empty
    // payload before setting sending.
    if (logUploader == null) {
      return;
    }

    if (!TextUtils.isEmpty(log)) {
      logUploader.upload(log, callback);
    }
  }

  private void logDebug(String msg) {
    VLog.d("LogSender", msg);
  }
}

/*
 * Queues chat media uploads and tracks each one until it ends. A message becomes an UploadTask,
 * and a background check waits for the file to have content. Images are then compressed and hashed
 * before UploadWorker runs the check-then-upload requests. Tasks and in-flight calls are keyed by
 * message local id so cancelTask can stop them, while empty-file retries are counted by task id.
 * Worker callbacks clear that state and forward the outcome to the single registered
 * UploadListener.
 */
package com.elverix.aajachat.chat.upload;

import android.text.TextUtils;

import app.util.Md5Util;
import elverix.file.FileUtils;
import lib.shared.base.util.thread.scheduler.TaskScheduler;
import app.thread.task.ThreadTask;

import com.elverix.aajachat.common.dao.ChatMessage;
import com.elverix.aajachat.compress.ImageCompressUtils;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;

public class UploadManager implements UploadWorker.Callback {

    /**
     * Pending tasks keyed by msgLocalId. A second submit for the same message replaces the earlier
     * entry.
     */
    private HashMap<Long, UploadTask> tasks = new HashMap<>();
    ConcurrentHashMap<Integer, Integer> retryCounts = new ConcurrentHashMap<>();
    /**
     * Holds the current HTTP call for each msgLocalId: first the check call, then the upload call.
     * Used by cancelTask.
     */
    private ConcurrentHashMap<Long, Call> calls = new ConcurrentHashMap<>();

    private static UploadManager instance;

    /**
     * Incremented on every enqueue, so the first task gets id 1, the next gets 2, and so on.
     */
    private int taskCounter = 0;

    private UploadWorker worker;

    private UploadListener listener;

    private void initWorker() {
        worker = new UploadWorker();
    }

    private static class InstanceHolder {
        public static UploadManager INSTANCE = new UploadManager();
    }

    private UploadManager() {
        initWorker();
    }

    private int enqueueTask(UploadTask task) {
        taskCounter++;
        task.setTaskId(taskCounter);

        tasks.put(task.getMsgLocalId(), task);
        scheduleUpload(task);
        return task.getTaskId();
    }

    public static UploadManager getInstance() {
        if (instance == null) {
            instance = InstanceHolder.INSTANCE;
        }

        return instance;
    }

    public int submitMessage(ChatMessage message) {
        // Types 2 and 3 are flagged, and UploadWorker uses the flag to send an image MIME prefix.
        boolean flagged = message.getType() == 2 || message.getType() == 3;
        UploadTask task = new UploadTask();
        task.setChatId(message.getChatId());
        task.setMsgLocalId(message.getMsgLocalId());
        task.setUserId(String.valueOf(message.getUserId()));
        task.setFlagged(flagged);
        task.setMediaType(message.getType());
        // The source file path comes from ext1, and the rotation comes from ext3 cast to int.
        task.setFilePath(message.getExt1());
        task.setDuration(message.getDuration());
        task.setWidth(message.getWidth());
        task.setHeight(message.getHeight());
        task.setDegree((int) message.getExt3());
        task.setLocalThumbnail(message.getLocalThumbnail());
        return enqueueTask(task);
    }

    /**
     * Drops the pending task and cancels whichever call is stored for the message, whether the
     * check or the upload.
     */
    public void cancelTask(long msgLocalId) {
        tasks.remove(msgLocalId);

        Call call = calls.get(msgLocalId);
        if (call != null) {
            call.cancel();
            calls.remove(msgLocalId);
        }

    }

    public void setListener(UploadListener listener) {
        this.listener = listener;
    }

    final void scheduleUpload(UploadTask task) {
        ThreadTask.fromRunnable(new FileCheckTask(task)).execute();
    }

    private void fillMd5(UploadTask task) {
        try {
            // Hashes the compressed file when one exists, since that is the file UploadWorker
            // sends. On failure the exception is printed and md5 stays unset.
            String filePath = !TextUtils.isEmpty(task.getCompressedPath()) ? task.getCompressedPath() : task.getFilePath();
            File file = new File(filePath);
            task.setMd5(Md5Util.computeFileMd5(file.getAbsolutePath()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void startUpload(UploadTask task) {

        // Only media type 2 is compressed, and compressLarge receives the rotation degree.
        if (task.getMediaType() == 2) {
            String compressedPath = ImageCompressUtils.compressLarge(task.getFilePath(), FileUtils.getFileNameFromPath(task.getFilePath()), task.getDegree());
            task.setCompressedPath(compressedPath);
        }

        fillMd5(task);

        // Compression and hashing must finish first, because the worker reads compressedPath and
        // md5 when building the check request.
        Call call = worker.execute(task, this);
        calls.put(task.getMsgLocalId(), call);
    }

    @Override
    public void onSuccess(UploadTask task, String mediaUrl, String thumbUrl) {

        calls.remove(task.getMsgLocalId());
        tasks.remove(task.getMsgLocalId());
        retryCounts.remove(task.getTaskId());

        if (listener != null) {
            listener.onSuccess(task, mediaUrl, thumbUrl);
        }

        if (task.getMediaType() == 2 && !TextUtils.isEmpty(task.getCompressedPath())) {
            FileUtils.deleteFile(task.getCompressedPath());
        }
    }

    @Override
    public void onError(UploadTask task, Exception e) {
        calls.remove(task.getMsgLocalId());
        tasks.remove(task.getMsgLocalId());

        if (listener != null) {
            listener.onError(task, e);
        }
    }

    @Override
    public void onCallCreated(long msgLocalId, Call call) {
        calls.put(msgLocalId, call);
    }

    private class FileCheckTask implements Runnable {

        final UploadTask task;

        FileCheckTask(UploadTask task) {
            this.task = task;
        }

        @Override
        public void run() {

            // 文件长度为 0 时每秒重试一次，最多 10 次
            long fileLength = FileUtils.getSize(task.getFilePath());
            if (fileLength == 0) {
                // Trace: the first empty check stores 1, and each later one adds 1 up to 10. The
                // check after that posts the error, roughly ten seconds after the first.
                if (retryCounts.containsKey(task.getTaskId())) {
                    int count = retryCounts.get(task.getTaskId());
                    if (count >= 10) {
                        postError(task, new IllegalArgumentException("file length == 0"));
                        return;
                    }

                    retryCounts.put(task.getTaskId(), count + 1);
                } else {
                    retryCounts.put(task.getTaskId(), 1);
                }

                // Retries go through scheduleUpload, so each retry runs a new FileCheckTask on a
                // ThreadTask.
                TaskScheduler.schedule(1, new RetryTask(), 1000L);
            } else {
                startUpload(task);
            }
        }

        private class RetryTask implements Runnable {

            @Override
            public void run() {
                scheduleUpload(task);
            }
        }
    }

    private void postError(UploadTask task, Exception error) {
        TaskScheduler.schedule(2, new Runnable() {
            @Override
            public void run() {
                UploadManager.this.onError(task, error);
            }
        });
    }

}

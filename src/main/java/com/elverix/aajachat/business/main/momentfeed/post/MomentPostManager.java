/*
 * Drives posting a moment end to end. A post with chat media first goes through resolveLocalPaths,
 * which compresses its files off the main thread and then queues an UploadTask on UploadScheduler.
 * When every file is uploaded, onComplete stores the remote URLs and hands the post to
 * MomentPostUploader to publish. Text-only posts skip the upload and publish at once. Posts live
 * in pendingPosts by local id until publish succeeds or they are cancelled, and each progress,
 * failure or success is forwarded to listeners through TaskScheduler.
 */
package com.elverix.aajachat.business.main.momentfeed.post;

import android.text.TextUtils;
import android.util.SparseArray;

import app.log2.LogFacade;
import app.thread.task.ThreadTask;
import lib.shared.base.util.thread.scheduler.TaskScheduler;
import com.elverix.aajachat.business.chat.bean.message.ChatMediaBean;
import com.elverix.aajachat.business.main.moment.bean.MomentBean;
import com.elverix.aajachat.business.main.moment.upload.UploadListener;
import com.elverix.aajachat.business.main.moment.upload.UploadScheduler;
import com.elverix.aajachat.business.main.moment.upload.UploadTaskFactory;
import com.elverix.aajachat.business.main.moment.upload.model.UploadFile;
import com.elverix.aajachat.business.main.moment.upload.model.UploadTask;
import com.elverix.aajachat.analytics.EventTracker;
import com.elverix.aajachat.compress.ImageCompressUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MomentPostManager implements UploadListener<UploadTask>,
        MomentPostUploader.PostCallback {

    private static MomentPostManager instance;
    /**
     * In-flight posts by local id; a post leaves only on publish success, cancelPost or clearAll.
     */
    private SparseArray<MomentPost> pendingPosts;
    private List<MomentPostListener> listeners;
    private UploadScheduler uploadManager;
    private MomentPostUploader publisher;

    public static MomentPostManager getInstance() {
        // The holder class creates the instance on first access; this field just caches it.
        if (instance == null) {
            instance = SingletonHolder.instance;
        }
        return instance;
    }

    private static class SingletonHolder {
        public static MomentPostManager instance = new MomentPostManager();
    }

    private MomentPostManager() {
        listeners = new ArrayList<>();
        pendingPosts = new SparseArray<>();
        uploadManager = new UploadScheduler(this);
        publisher = new MomentPostUploader(this);
    }

    public MomentPost getPost(int postId) {
        return pendingPosts.get(postId);
    }

    /**
     * Drops local state and cancels both upload stages; listeners stay registered.
     */
    public void clearAll() {
        pendingPosts.clear();
        uploadManager.clear();
        publisher.cancelAll();
    }

    public void retryPost(int postId) {
        MomentPost post = pendingPosts.get(postId);
        if (post != null) {
            // A post whose media URLs are all set skips re-uploading and only retries the publish
            // request; otherwise the whole media upload, compression included, runs again.
            if (post.isAllUploaded()) {
                publisher.startUpload(post);
            } else {
                startPublish(post);
            }
        }
    }

    public void addListener(MomentPostListener listener) {
        // Duplicates are ignored, so one listener is never called twice for the same event.
        if (listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
    }

    public void removeListener(MomentPostListener listener) {
        listeners.remove(listener);
    }

    public int createTextPost(String text) {
        MomentPost post = MomentPostFactory.createTextPost(text);
        // Text posts have no media, so the publish request starts right away.
        pendingPosts.put(post.id, post);
        publisher.startUpload(post);
        EventTracker.reportEvent("moment_post_start");
        return post.id;
    }

    public int createPostWithChats(String text, List<ChatMediaBean> chats) {
        // Without media there is nothing to upload, so this becomes a text post with type 3.
        if (chats == null || chats.isEmpty()) {
            return createTextPost(text);
        }

        MomentPost post = MomentPostFactory.createPost(text, chats);
        startPublish(post);
        // Stored after startPublish returns; the compression and queuing it started run on
        // background tasks, and onComplete needs the post here to continue.
        pendingPosts.put(post.id, post);

        //发送上传事件
        EventTracker.reportEvent("moment_post_start");
        return post.id;
    }

    void startPublish(MomentPost post) {
        UploadTask task = UploadTaskFactory.createTask(post.id, post.chats);
        resolveLocalPaths(task);
        // chats must be non-empty: its first entry is handed to listeners through onChatAttached.
        notifyChatAttached(post.id, post.chats.get(0));
    }

    public void cancelPost(int postId) {
        pendingPosts.remove(postId);
        uploadManager.removeTask(postId);
        publisher.cancelUpload(postId);
    }

    public boolean hasPendingWork() {
        return uploadManager.hasTasks() || publisher.hasActiveUploads();
    }

    // Compresses the files in the background, then queues the task on the main thread
    private void resolveLocalPaths(UploadTask task) {
        Runnable action = new Runnable() {
            @Override
            public void run() {
                // Runs on a background ThreadTask. Each file path is replaced by its compressed
                // copy, or kept when compression returns an empty path, and the file's size is
                // added to totalBytes.
                for (UploadFile file : task.files) {
                    String compressedPath = ImageCompressUtils.compressDefault(file.path);
                    if (TextUtils.isEmpty(compressedPath)) {
                        compressedPath = file.path;
                    }
                    file.path = compressedPath;
                    task.totalBytes += (new File(file.path).length());
                }
                // Queuing hops back to the main thread, so uploadManager.addTask is not called
                // from the compression thread.
                ThreadTask.TaskBuilder builder = ThreadTask.fromRunnableBuilder(new Runnable() {
                    @Override
                    public void run() {
                        uploadManager.addTask(task);
                    }
                });
                builder.setRunOnMainThread(true);
                builder.build().execute();
            }
        };
        ThreadTask.fromRunnable(action).execute();
    }

    @Override
    public void onProgress(UploadTask upload, int progressValue) {
        notifyUploadProgress(upload.id, progressValue);
    }

    @Override
    public void onPartialComplete(UploadTask upload,SparseArray<String> uploadedUrls, int errorCode) {
        // Saves whatever URLs did upload, with null for files missing from uploadedUrls, so
        // isAllUploaded stays false and retryPost re-runs the upload.
        applyUploadedUrls(upload, uploadedUrls);
        notifyUploadFailed(upload.id, errorCode);

        //上传失败
        EventTracker.momentUploadFail(errorCode);
        LogFacade.logInfo("MomentPostManager", "onUploadFail " + upload.id + ", errorCode " + errorCode);
    }

    @Override
    public void onComplete(UploadTask upload, SparseArray<String> uploadedUrls) {
        // A post cancelled or cleared in the meantime is absent, and its finished upload is then
        // ignored.
        MomentPost post = pendingPosts.get(upload.id);
        if (post == null) {
            return;
        }

        // 更新上传完成的信息
        List<String> mediaUrls = new ArrayList<>();
        // URLs follow the order of upload.files, each looked up by its file id.
        for (final UploadFile file : upload.files) {
            mediaUrls.add(uploadedUrls.get(file.id));
        }
        post.mediaPaths = mediaUrls;

        // 发送所有媒体及文案内容
        publisher.startUpload(post);
        EventTracker.reportEvent("moment_upload_ok");
    }

    @Override
    public void onPostSuccess(MomentPost post, MomentBean moment) {
        // Removed before notifying, so listeners already find the post gone from getPost.
        pendingPosts.remove(post.id);
        notifyPostPublished(post.id, moment);
    }

    @Override
    public void onPostFailed(MomentPost post, int errorCode) {
        // A failed publish keeps the post, so retryPost can publish it again afterwards.
        notifyUploadFailed(post.id, errorCode);
        LogFacade.logInfo("MomentPostManager", "onPostFail " + post.id + ", errorCode = " + errorCode);
    }

    private void applyUploadedUrls(UploadTask upload, SparseArray<String> uploadedUrls) {
        MomentPost post = pendingPosts.get(upload.id);
        if (post != null) {
            List<String> mediaUrls = new ArrayList<>();
            for (UploadFile file : upload.files) {
                mediaUrls.add(uploadedUrls.get(file.id));
            }
            post.mediaPaths = mediaUrls;
        }
    }

    /**
     * All four notify methods post to TaskScheduler instead of calling listeners directly, so
     * listeners run later through the scheduler rather than inside the upload or network callback.
     */
    private void notifyChatAttached(final int postId, final ChatMediaBean chat) {
        TaskScheduler.schedule(2, new Runnable() {
            @Override
            public void run() {
                for (MomentPostListener listener : listeners) {
                    listener.onChatAttached(postId, chat);
                }
            }
        });
    }

    private void notifyUploadProgress(final int postId, final int progress) {
        TaskScheduler.schedule(2, new Runnable() {
            @Override
            public void run() {
                for (MomentPostListener listener : listeners) {
                    listener.onUploadProgress(postId, progress);
                }
            }
        });
    }

    private void notifyUploadFailed(final int postId, final int errorCode) {
        TaskScheduler.schedule(2, new Runnable() {
            @Override
            public void run() {
                for (MomentPostListener listener : listeners) {
                    listener.onUploadFailed(postId, errorCode);
                }
            }
        });
    }

    private void notifyPostPublished(final int postId, final MomentBean post) {
        TaskScheduler.schedule(2, new Runnable() {
            @Override
            public void run() {
                for (MomentPostListener listener : listeners) {
                    listener.onPostPublished(postId, post);
                }
            }
        });
    }
}

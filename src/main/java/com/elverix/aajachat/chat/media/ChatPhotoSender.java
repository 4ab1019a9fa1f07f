/*
 * Turns a camera shot or a picker selection into ChatMediaBean objects and hands them back through
 * ImageCallback. For the camera, sendImagePath stores the target path and opens the camera once
 * permission is granted. sendPendingImage must be called afterwards to read that stored path.
 * Picker results arrive as an Intent in sendSelectedMedia. Both paths do the conversion inside a
 * ThreadTask and deliver the callback through TaskScheduler.post.
 */
package com.elverix.aajachat.chat.media;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import framework.core.base.util.bitmap.BitmapUtils;
import app.permission.PermissionHelper;
import lib.shared.base.util.thread.scheduler.TaskScheduler;
import app.thread.task.ThreadTask;

import com.elverix.aajachat.analytics.EventTracker;
import com.elverix.aajachat.business.chat.bean.message.ChatFileBean;
import com.elverix.aajachat.business.chat.bean.message.ChatMediaBean;
import com.elverix.aajachat.business.chat.bean.message.ChatMessageDraft;
import com.elverix.aajachat.chat.helper.MediaHelper;
import com.elverix.aajachat.media.MediaIntentParser;
import com.elverix.aajachat.feature.media.picker.model.MediaItem;
import com.elverix.aajachat.media.thumbnail.VideoThumbnails;
import com.elverix.aajachat.navigation.ActivityNavigator;
import com.elverix.aajachat.navigation.PhotoPickerLauncher;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ChatPhotoSender {

    private Activity activity;

    /**
     * onImageReady receives the single camera result. onImagesReady receives the picker batch
     * together with the raw items it was built from.
     */
    public interface ImageCallback {
        void onImageReady(ChatMediaBean bean);

        void onImagesReady(List<ChatMediaBean> beans, List<MediaItem> rawMedia);
    }

    private ImageCallback callback;

    public ChatPhotoSender(Activity activity, ImageCallback imageCallback) {
        this.activity = activity;
        this.callback = imageCallback;
    }

    private void launchPhotoPicker() {
        PhotoPickerLauncher.open(activity, 8);
        EventTracker.sendEvent("chat_selectphoto");
    }

    /**
     * Written by sendImagePath and read by sendPendingImage. It stays null until the first camera
     * request.
     */
    private String imagePath;

    public void sendImagePath(String filePath) {
        this.imagePath = filePath;
        // The path is stored before the permission result, so it is set even when the camera never
        // opens.
        PermissionHelper.requestCameraPermission(this.activity, () -> {
            ActivityNavigator.openCamera(activity, filePath);
        }, "");
    }

    public void openPhotoPicker() {
        PermissionHelper.requestStoragePermission(this.activity, () -> {
            launchPhotoPicker();
        }, "");
    }

    /**
     * Uses the caller's request code and passes the given paths to the picker along with it.
     */
    public void pickImages(int requestCode, List<String> paths) {
        PhotoPickerLauncher.open(activity, requestCode, true, 8, paths);
    }

    public void sendPendingImage() {
        if (imagePath == null) {
            return;
        }
        ThreadTask.fromRunnable(new Runnable() {
            @Override
            public void run() {
                Uri uri = Uri.fromFile(new File(imagePath));
                ChatMediaBean bean = MediaHelper.getMediaInfo(activity, uri);
                boolean sent = false;
                // The MediaHelper result is used only when it has positive width and height.
                // Otherwise a ChatFileBean is built, with dimensions read straight from the file.
                if (bean != null && bean.height > 0 && bean.width > 0) {
                    sent = true;
                }
                if (sent) {
                    TaskScheduler.post(2, () -> {
                        callback.onImageReady(bean);
                    });
                } else {
                    ChatFileBean fileBean = new ChatFileBean();
                    fileBean.localPath = imagePath;
                    // size[0] is the width and size[1] is the height.
                    int[] size = BitmapUtils.getImageSize(imagePath);
                    fileBean.width = size[0];
                    fileBean.height = size[1];
                    TaskScheduler.post(2, () -> {
                        callback.onImageReady(fileBean);
                    });
                }
            }
        }).execute();
    }

    public void sendSelectedMedia(Intent data) {
        if (data == null) {
            return;
        }
        ThreadTask.fromRunnable(new Runnable() {
            @Override
            public void run() {
                List<MediaItem> mediaList = MediaIntentParser.parse(data);
                // A null list ends the task with no callback and no tracking event.
                if (mediaList == null) {
                    return;
                }
                List<ChatMediaBean> messageList = new ArrayList<>();
                for (MediaItem media : mediaList) {
                    // Items are converted in order, so messageList and mediaList match index by
                    // index.
                    messageList.add(toChatMessage(media));
                }
                TaskScheduler.post(2, () -> {
                    callback.onImagesReady(messageList, mediaList);
                });
                // Logged on the worker after the callback is posted, with the item count, which
                // can be zero.
                EventTracker.selectPhotoSendSuccess(mediaList.size());
            }
        }).execute();
    }

    /**
     * Picks one of four builds: video or image, each with or without a content Uri.
     */
    private ChatMediaBean toChatMessage(MediaItem media) {
        ChatMediaBean bean;
        if (media.isVideo()) {
            Uri uri = media.uri;
            if (uri == null) {
                // Without a Uri, the video bean starts from the picker's fields. MediaHelper fills
                // in metadata only when width, height or duration is not positive, so a 0x0 item
                // with a 5000 ms duration is still filled.
                ChatMessageDraft draft = new ChatMessageDraft();
                bean = draft;
                bean.localPath = media.path;
                String thumbnailPath = VideoThumbnails.getThumbnailPath(bean.localPath);
                bean.thumbPath = thumbnailPath;
                bean.width = media.width;
                bean.height = media.height;
                draft.duration = media.duration;
                if (bean.width <= 0 || bean.height <= 0 || draft.duration <= 0) {
                    MediaHelper.fillVideoMetadata(draft);
                }
            } else {
                // With a Uri, video info is queried through it, and the thumbnail is looked up by
                // media id and path.
                bean = MediaHelper.queryVideoInfo(activity, uri, media.path);
                String thumbnailPath = VideoThumbnails.getVideoThumbnail(media.id, media.path);
                bean.thumbPath = thumbnailPath;
            }
        } else {
            Uri uri = media.uri;
            if (uri == null) {
                // For an image without a Uri, the file itself serves as its own thumbnail.
                bean = new ChatFileBean();
                bean.localPath = media.path;
                bean.thumbPath = media.path;
                bean.width = media.width;
                bean.height = media.height;
            } else {
                bean = MediaHelper.getImageInfoFromPath(activity, uri, media.path);
            }
            // 2 marks a GIF, 0 a still image
            bean.type = media.isGif() ? 2 : 0;
        }
        return bean;
    }
}

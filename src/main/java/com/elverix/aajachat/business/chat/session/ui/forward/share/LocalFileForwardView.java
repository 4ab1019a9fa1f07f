/*
 * Builds the forward screen for a file Uri passed to the constructor. It first asks for storage
 * permission. Once permission is granted, it builds a ChatMessage from the Uri's MIME type and
 * hands it to setMessage on the main thread. Only image and video types produce a message. If none
 * can be built, the user sees a failure toast and the activity finishes.
 */
package com.elverix.aajachat.business.chat.session.ui.forward.share;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import app.thread.task.ThreadTask;
import lib.base.ui.toast.ToastUtils;

import com.aajachat.R;
import com.elverix.aajachat.analytics.EventTracker;
import com.elverix.aajachat.a.a.c.LocalMessageFactory;
import com.elverix.aajachat.chat.helper.MediaHelper;
import com.elverix.aajachat.business.chat.bean.message.ChatMediaBean;
import com.elverix.aajachat.common.dao.ChatMessage;
import app.permission.PermissionHelper;

/**
 * 转发本地文件
 */
public class LocalFileForwardView extends ForwardShareView {
    private Uri fileUri;

    public LocalFileForwardView(final Context context, final Uri uri) {
        super(context);
        fileUri = uri;
        this.context = context;
        // Loading the message waits for the permission grant, but the title below is set right
        // away either way.
        requestPermission();
        listView.setTitle(this.context.getResources().getString(R.string.chat_local_share_title));
    }

    private void loadMessage() {
        ThreadTask.fromRunnable(() -> {
            final ChatMessage message = buildMessage();
            // The inner task is flagged to run on the main thread, where the toast, finishActivity
            // and setMessage all happen.
            ThreadTask.TaskBuilder taskBuilder = ThreadTask.fromRunnableBuilder(() -> {
                if (null == message) {
                    ToastUtils.show(context, context.getResources().getString(R.string.chat_forward_fail));
                    finishActivity();
                    return;
                }
                setMessage(message);
            });

            taskBuilder.setRunOnMainThread(true);
            taskBuilder.build().execute();
        }).execute();
    }

    private String resolveMimeType() {
        // The content resolver is asked first. If it has no type, the extension in the Uri string
        // is looked up instead: a Uri ending in "photo.png" gives "png", which maps to
        // "image/png". null is returned when neither lookup works.
        String mimeType = context.getContentResolver().getType(fileUri);
        if (mimeType == null) {
            String type = MimeTypeMap.getFileExtensionFromUrl(fileUri.toString());
            if (type == null) {
                return null;
            }
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(type);
            if (mimeType == null) {
                return null;
            }
        }
        return mimeType;
    }

    private ChatMessage buildMessage() {
        ChatMediaBean chatMediaBean = null;
        String mimeType = resolveMimeType();
        if (mimeType == null) {
            return null;
        }
        EventTracker.localShareType(mimeType);
        // This is a plain substring match, so "image/png" takes the image branch, "video/mp4" the
        // video branch, and something like "application/pdf" returns null.
        if (mimeType.contains("image")) {
            chatMediaBean = MediaHelper.getImageInfoFromPath(context, fileUri, null);
        } else if (mimeType.contains("video")) {
            chatMediaBean = MediaHelper.getVideoInfo(context, fileUri);
        } else {
            return null;
        }
        if (chatMediaBean == null) {
            return null;
        }
        // If the factory returns null, that null is passed up to loadMessage, which shows the
        // failure toast and finishes.
        ChatMessage sendMessage = LocalMessageFactory.createFromBean(chatMediaBean, "");
        if (sendMessage != null) {
            sendMessage.setExt2("1");
        }
        return sendMessage;
    }

    private void requestPermission() {
        // The context has to be an Activity for this cast. The message built here only loads once
        // permission is granted.
        PermissionHelper.requestStoragePermission((Activity) context, () -> {
            loadMessage();
        }, "no storage permission, share fail");
    }

}

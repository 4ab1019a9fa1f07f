/*
 * Receives the final outcome of each upload task from UploadManager.
 */
package com.elverix.aajachat.chat.upload;

/**
 * 聊天上传监听
 */


public interface UploadListener {

    void onSuccess(UploadTask task, String mediaUrl, String thumbUrl);

    void onError(UploadTask task, Exception e);
}

/*
 * Mutable record of one media upload. UploadManager fills it from a chat message and UploadWorker
 * reads it to build requests; some fields are later overwritten by compression, hashing and the
 * server response.
 */
package com.elverix.aajachat.chat.upload;

/**
 * 聊天上传数据模块
 */


public class UploadTask {

    /**
     * id
     */
    private int taskId;

    /**
     * 原文件路径
     */
    private String filePath;

    /**
     * 对filePath进行压缩后的路径
     */
    private String compressedPath;

    /**
     * 为 true 时按图片类型上传
     */
    private boolean flagged;

    /**
     * chatId
     */
    private String chatId;

    /**
     * userId
     */
    private String userId;

    /**
     * 本地消息 id
     */
    private long msgLocalId;

    /**
     * 媒体类型
     */
    private int mediaType;


    /**
     * 持续多久
     */
    private long duration;


    /**
     * 宽
     */
    private int width;


    /**
     * 高
     */
    private int height;


    /**
     * 旋转角度
     */
    private int degree;


    /**
     * 唯一校验码
     */
    private String md5;


    /**
     * 本地缩略图
     */
    private String localThumbnail;


    /**
     * UploadWorker picks the image MIME prefix for flagged tasks and the video prefix otherwise.
     */
    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    /**
     * When non-empty, this path replaces filePath for hashing and sending, and the degree is then
     * sent as 0.
     */
    public String getCompressedPath() {
        return compressedPath;
    }

    public void setDegree(int degree) {
        this.degree = degree;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public void setCompressedPath(String compressedPath) {
        this.compressedPath = compressedPath;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setMsgLocalId(long msgLocalId) {
        this.msgLocalId = msgLocalId;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    /**
     * Stays null when hashing fails, and the check request sends whatever value is here.
     */
    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public int getDegree() {
        return degree;
    }

    /**
     * For media type 4, a zero duration is replaced by the server's value after the check or the
     * upload.
     */
    public long getDuration() {
        return duration;
    }

    /**
     * Assigned from UploadManager's counter and used as the key for empty-file retry counts.
     */
    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public void setLocalThumbnail(String localThumbnail) {
        this.localThumbnail = localThumbnail;
    }

    /**
     * A width or height of zero or less is replaced by the server's value before success is
     * reported.
     */
    public int getHeight() {
        return height;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMd5() {
        return md5;
    }

    public int getMediaType() {
        return mediaType;
    }

    /**
     * Key for UploadManager's task and call maps, and the id passed to onCallCreated.
     */
    public long getMsgLocalId() {
        return msgLocalId;
    }

    public int getTaskId() {
        return taskId;
    }

    public String getLocalThumbnail() {
        return localThumbnail;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getUserId() {
        return userId;
    }

    public int getWidth() {
        return width;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public String getChatId() {
        return chatId;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}

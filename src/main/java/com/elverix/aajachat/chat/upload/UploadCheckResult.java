/*
 * Response shape of both the upload check and the upload endpoints, with fastjson mapping each
 * snake_case JSON key onto a field.
 */
package com.elverix.aajachat.chat.upload;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 聊天媒体上传结果
 */


class UploadCheckResult {

    @JSONField(name = "thumbnail")
    public String thumbnail;

    @JSONField(name = "media_url")
    public String mediaUrl;

    /**
     * UploadWorker treats 1 as already uploaded and skips the multipart upload.
     */
    @JSONField(name = "is_uploaded")
    public int isUploaded;

    @JSONField(name = "duration")
    public int duration;
    @JSONField(name = "width")
    public int width;
    @JSONField(name = "height")
    public int height;

}

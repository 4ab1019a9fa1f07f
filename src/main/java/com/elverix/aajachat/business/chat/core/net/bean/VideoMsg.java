package com.elverix.aajachat.business.chat.core.net.bean;

import android.text.TextUtils;

/**
 * Video payload, msgType 4: the video's URL, the text (its cover) and its size and duration. Like
 * the image and media payloads it throws on an empty or null URL or text.
 */
public class VideoMsg extends ChatMsgPayload {

    public String videoUrl;
    public String text;
    public int width, height;
    public long duration;

    public VideoMsg(String videoUrl, String text, int w, int h, long duration) {
        super();
        if (TextUtils.isEmpty(videoUrl) || TextUtils.isEmpty(text)) {
            throw new RuntimeException("param invalid");
        }
        msgType = 4;
        this.videoUrl = videoUrl;
        this.text = text;
        this.width = w;
        this.height = h;
        this.duration = duration;
    }
}

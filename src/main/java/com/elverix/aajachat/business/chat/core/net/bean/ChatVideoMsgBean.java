/*
 * Video message bean whose message_detail object fastjson fills into a VideoDetail holding width,
 * height, origin_video URL and duration. The detail starts as an empty instance, so it is non-null
 * with zero values until JSON or a caller fills it; VideoDetail also overrides toString to give a
 * one-line summary.
 */
package com.elverix.aajachat.business.chat.core.net.bean;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

@Keep
public class ChatVideoMsgBean extends ChatMsgBean {
    @com.alibaba.fastjson.annotation.JSONField(name = "message_detail")
    public VideoDetail mVideoDetail = new VideoDetail();

    @Keep
    public static class VideoDetail {
        @com.alibaba.fastjson.annotation.JSONField(name = "width")
        public int mWidth;
        @com.alibaba.fastjson.annotation.JSONField(name = "height")
        public int mHeight;
        @com.alibaba.fastjson.annotation.JSONField(name = "origin_video")
        public String mVideoUrl;
        @com.alibaba.fastjson.annotation.JSONField(name = "duration")
        public long mDuration;

        @NonNull
        @Override
        public String toString() {
            // Prints the URL first, then size and duration; a fresh detail gives
            // VideoDetail{mVideoUrl='null', mWidth=0, mHeight=0, mDuration=0}.
            return "VideoDetail{" +
                    "mVideoUrl='" + mVideoUrl + '\'' +
                    ", mWidth=" + mWidth +
                    ", mHeight=" + mHeight +
                    ", mDuration=" + mDuration +
                    '}';
        }
    }
}

/*
 * Message bean whose message_detail JSON object fastjson reads into a nested holder for width,
 * height and origin_img. The detail starts as an empty instance, so a bean built with new has a
 * non-null detail with zero size and a null URL.
 */
package com.elverix.aajachat.business.chat.core.net.bean;

import androidx.annotation.Keep;

/**
 * 动态图片
 */
public class ChatDynamicImgBean extends ChatMsgBean {
    @com.alibaba.fastjson.annotation.JSONField(name = "message_detail")
    public DynamicImgDetail detail = new DynamicImgDetail();

    /**
     * Keep stops code shrinking from renaming or removing the fields that fastjson fills by
     * reflection.
     */
    @Keep
    public static class DynamicImgDetail {
        @com.alibaba.fastjson.annotation.JSONField(name = "width")
        public int mWidth;
        @com.alibaba.fastjson.annotation.JSONField(name = "height")
        public int mHeight;
        @com.alibaba.fastjson.annotation.JSONField(name = "origin_img")
        public String mImgUrl;

    }
}

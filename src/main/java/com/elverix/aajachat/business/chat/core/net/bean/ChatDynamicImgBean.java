package com.elverix.aajachat.business.chat.core.net.bean;

import androidx.annotation.Keep;

/**
 * 动态图片
 */
public class ChatDynamicImgBean extends ChatMsgBean {
    /**
     * Holds the image fields parsed from the message_detail key; it starts non-null, so reading
     * detail needs no null check.
     */
    @c.a.a.h.b_2(name = "message_detail")
    public DynamicImgDetail detail = new DynamicImgDetail();

    @Keep
    public static class DynamicImgDetail {
        @c.a.a.h.b_2(name = "width")
        public int mWidth;
        @c.a.a.h.b_2(name = "height")
        public int mHeight;
        @c.a.a.h.b_2(name = "origin_img")
        public String mImgUrl;

    }
}

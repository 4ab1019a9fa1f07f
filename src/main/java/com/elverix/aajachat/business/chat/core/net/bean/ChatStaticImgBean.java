package com.elverix.aajachat.business.chat.core.net.bean;

import androidx.annotation.Keep;

/**
 * Static image message; its detail object is created eagerly, so callers can read the fields
 * without a null check.
 */
@Keep
public class ChatStaticImgBean extends ChatMsgBean {
    @c.a.a.h.b_2(name = "message_detail")
    public StaticImgDetail mStaticImgDetail = new StaticImgDetail();

    @Keep
    public static class StaticImgDetail {
        @c.a.a.h.b_2(name = "width")
        public int mWidth;
        @c.a.a.h.b_2(name = "height")
        public int mHeight;
        @c.a.a.h.b_2(name = "origin_img")
        public String mImgUrl;
    }
}

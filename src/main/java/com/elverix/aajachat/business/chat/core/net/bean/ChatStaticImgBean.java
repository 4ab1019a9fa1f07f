/*
 * Static-image message bean with the same message_detail layout as the dynamic-image bean, but its
 * detail lives in mStaticImgDetail and the outer class also carries Keep. The detail starts
 * non-null with zero size.
 */
package com.elverix.aajachat.business.chat.core.net.bean;

import androidx.annotation.Keep;

@Keep
public class ChatStaticImgBean extends ChatMsgBean {
    @com.alibaba.fastjson.annotation.JSONField(name = "message_detail")
    public StaticImgDetail mStaticImgDetail = new StaticImgDetail();

    @Keep
    public static class StaticImgDetail {
        @com.alibaba.fastjson.annotation.JSONField(name = "width")
        public int mWidth;
        @com.alibaba.fastjson.annotation.JSONField(name = "height")
        public int mHeight;
        @com.alibaba.fastjson.annotation.JSONField(name = "origin_img")
        public String mImgUrl;
    }
}

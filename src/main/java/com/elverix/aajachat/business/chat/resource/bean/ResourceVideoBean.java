package com.elverix.aajachat.business.chat.resource.bean;

import androidx.annotation.Keep;

import c.a.a.h.b_2;

@Keep
public class ResourceVideoBean extends ResourceMediaBean {
    @b_2(name = "duration")
    public long mDuration;
    public long mSize;

    /**
     * Marks this bean as media type 1, overriding the base default of -1.
     */
    public ResourceVideoBean() {
        mType = 1;
    }


    @Override
    public String toString() {
        // Lists only size, URL and dimensions. The MD5, chat id and timestamp are left out.
        return "ResourceVideoBean{" +
                "mDuration=" + mDuration +
                ", mSize=" + mSize +
                ", mFileUrl='" + mFileUrl + '\'' +
                ", mWidth=" + mWidth +
                ", mHeight=" + mHeight +
                '}';
    }
}

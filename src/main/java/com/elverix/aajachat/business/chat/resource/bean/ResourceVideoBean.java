/*
 * Video bean that sets its media type to 1 on construction and adds a duration read from JSON and
 * a local size field.
 */
package com.elverix.aajachat.business.chat.resource.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

@Keep
public class ResourceVideoBean extends ResourceMediaBean {
    @JSONField(name = "duration")
    public long mDuration;
    public long mSize;

    public ResourceVideoBean() {
        mType = 1;
    }


    /**
     * Prints only duration, size, file URL and dimensions, leaving out md5, chat id and timestamp.
     */
    @Override
    public String toString() {
        return "ResourceVideoBean{" +
                "mDuration=" + mDuration +
                ", mSize=" + mSize +
                ", mFileUrl='" + mFileUrl + '\'' +
                ", mWidth=" + mWidth +
                ", mHeight=" + mHeight +
                '}';
    }
}

/*
 * Shared media bean that carries timestamp, chat id, URLs, md5 and dimensions from JSON, plus
 * local degree, number and edit fields.
 */
package com.elverix.aajachat.business.chat.resource.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

@Keep
public class ResourceMediaBean extends ResourceBaseBean {
    @JSONField(name = "ts")
    public long mTimeStamp;
    @JSONField(name = "chat_id")
    public String mChatId;
    @JSONField(name = "thumbnail_url")
    public String mThumbnail;
    @JSONField(name = "media_url")
    public String mFileUrl;
    @JSONField(name = "file_md5")
    public String mFileMd5;
    @JSONField(name = "width")
    public int mWidth;
    @JSONField(name = "height")
    public int mHeight;
    public int mDegree;
    /**
     * Starts at -1 and, unlike the fields above it, carries no JSON name annotation.
     */
    public int mNumber = -1;
    public boolean mIsEdit = false;


    /**
     * Two beans are equal only when both carry the same non-empty md5. A bean with an empty or
     * null md5 is unequal even to itself, so List.indexOf or contains will never find it.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ResourceMediaBean)) {
            return false;
        }
        ResourceMediaBean resourceMediaBean = (ResourceMediaBean) obj;
        return !TextUtils.isEmpty(mFileMd5) && mFileMd5.equals(resourceMediaBean.mFileMd5);
    }
}

package com.elverix.aajachat.business.chat.resource.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;

import c.a.a.h.b_2;

@Keep
public class ResourceMediaBean extends ResourceBaseBean {
    @b_2(name = "ts")
    public long mTimeStamp;
    @b_2(name = "chat_id")
    public String mChatId;
    @b_2(name = "thumbnail_url")
    public String mThumbnail;
    @b_2(name = "media_url")
    public String mFileUrl;
    @b_2(name = "file_md5")
    public String mFileMd5;
    @b_2(name = "width")
    public int mWidth;
    @b_2(name = "height")
    public int mHeight;
    public int mDegree;
    /**
     * -1 means no number has been assigned.
     */
    public int mNumber = -1;
    public boolean mIsEdit = false;


    /**
     * Equality rests only on the MD5. A bean with an empty or null MD5 never equals anything, not
     * even itself. hashCode is not overridden to match.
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

/*
 * Plain data model for one moment as decoded by fastjson. Each JSONField name maps a JSON key onto
 * a field, so a field can be renamed safely, but changing a name string breaks decoding. A moment
 * holds the post, its comments, its likers and the author's account. The two listener fields are
 * transient and hold runtime state rather than decoded data.
 */
package com.elverix.aajachat.business.main.moment.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import com.elverix.aajachat.business.chat.core.net.bean.ChatMsgBean;
import com.elverix.aajachat.common.user.account.UserAccountBean;
import com.elverix.aajachat.userinfo.loader.AvatarChangeListener;
import com.elverix.aajachat.userinfo.loader.NameChangeListener;

import java.io.Serializable;
import java.util.List;

@Keep
public class MomentBean {

    @JSONField(name = "comment")
    public List<MomentComment> mPostComment;

    @JSONField(name = "post")
    public PostFeed mPostFeed;

    @JSONField(name = "like")
    public List<ChatMsgBean.Sender> mPostLike;

    public transient AvatarChangeListener mAvatarChangeListener;

    public transient NameChangeListener mNameChangeListener;

    @JSONField(name = "user")
    public UserAccountBean mUser;

    /**
     * Serializable so that a comment can travel in an Intent extra, as the detail screen reads it
     * from "moment_comment".
     */
    public static class MomentComment extends ChatMsgBean implements Serializable {

        @JSONField(name = "comment_id")
        public String mCommentId = "";

        @JSONField(name = "comment_text")
        public String mCommentText = "";
    }

    public static class MomentMedia {

        @JSONField(name = "height")
        public int mHeight;

        @JSONField(name = "media_url")
        public String mMediaUrl;

        @JSONField(name = "thumbnail")
        public String mThumbnail;

        @JSONField(name = "width")
        public int mWidth;
    }

    @Keep
    public static class PostFeed {

        /**
         * The author's numeric id, which the detail screen uses to load and update the friend
         * relation.
         */
        @JSONField(name = "own_app_uid")
        public int mAppUid;

        @JSONField(name = "create_time")
        public long mCreateTime;

        @JSONField(name = "media")
        public List<MomentMedia> mMediaList;

        @JSONField(name = "modify_time")
        public long mModifyTime;

        @JSONField(name = "own_avatar")
        public String mOwnAvatar;

        @JSONField(name = "own_name")
        public String mOwnName;

        @JSONField(name = "post_id")
        public String mPostId;

        @JSONField(name = "post_type")
        public int mPostType;

        @JSONField(name = "text")
        public String mText;
    }
}

package com.elverix.aajachat.business.main.moment.bean;

import androidx.annotation.Keep;

import lib.json.core.annotation.JsonField;

import com.elverix.aajachat.business.chat.core.net.bean.ChatMsgBean;
import com.elverix.aajachat.common.user.account.UserAccountBean;
import com.elverix.aajachat.userinfo.loader.AvatarChangeListener;
import com.elverix.aajachat.userinfo.loader.NameChangeListener;

import java.io.Serializable;
import java.util.List;

@Keep
public class MomentBean {

    /**
     * Field names are fixed by the JSON keys. The transient listeners are skipped by Java
     * serialization.
     */
    @JsonField(name = "comment")
    public List<MomentComment> mPostComment;

    @JsonField(name = "post")
    public PostFeed mPostFeed;

    @JsonField(name = "like")
    public List<ChatMsgBean.Sender> mPostLike;

    public transient AvatarChangeListener mAvatarChangeListener;

    public transient NameChangeListener mNameChangeListener;

    @JsonField(name = "user")
    public UserAccountBean mUser;

    /**
     * Serializable because it is passed through an Intent extra to MomentDetailActivity.
     */
    public static class MomentComment extends ChatMsgBean implements Serializable {

        @JsonField(name = "comment_id")
        public String mCommentId = "";

        @JsonField(name = "comment_text")
        public String mCommentText = "";
    }

    public static class MomentMedia {

        @JsonField(name = "height")
        public int mHeight;

        @JsonField(name = "media_url")
        public String mMediaUrl;

        @JsonField(name = "thumbnail")
        public String mThumbnail;

        @JsonField(name = "width")
        public int mWidth;
    }

    @Keep
    public static class PostFeed {

        @JsonField(name = "own_app_uid")
        public int mAppUid;

        @JsonField(name = "create_time")
        public long mCreateTime;

        @JsonField(name = "media")
        public List<MomentMedia> mMediaList;

        @JsonField(name = "modify_time")
        public long mModifyTime;

        @JsonField(name = "own_avatar")
        public String mOwnAvatar;

        @JsonField(name = "own_name")
        public String mOwnName;

        @JsonField(name = "post_id")
        public String mPostId;

        @JsonField(name = "post_type")
        public int mPostType;

        @JsonField(name = "text")
        public String mText;
    }
}

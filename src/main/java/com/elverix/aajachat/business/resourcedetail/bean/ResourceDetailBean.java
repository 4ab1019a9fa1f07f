package com.elverix.aajachat.business.resourcedetail.bean;

import c.a.a.h.b_2;

import com.elverix.aajachat.business.chat.core.net.bean.ChatMsgBean;
import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.common.user.account.UserAccountBean;
import com.elverix.aajachat.userinfo.loader.AvatarChangeListener;

import java.util.List;

/**
 * One resource entry as delivered by the server; each field is filled from the key named in its
 * annotation.
 */
public class ResourceDetailBean {

  @b_2(name = "message_id")
  public String messageId;

  @b_2(name = "recommend_chat")
  public GroupBean recommendChat;

  @b_2(name = "user")
  public UserAccountBean user;

  @b_2(name = "media")
  public ResourceMediaFileBean media;

  @b_2(name = "comment")
  public List<CommentBean> comments;

  @b_2(name = "comment_num")
  public int commentNum;

  @b_2(name = "like_num")
  public int likeNum;

  @b_2(name = "dislike_num")
  public int dislikeNum;

  /**
   * Flag fields are ints rather than booleans; the comment code treats 1 as set.
   */
  @b_2(name = "isLike")
  public int isLike;

  @b_2(name = "isDislike")
  public int isDislike;

  @b_2(name = "create_time")
  public long createTime;

  /**
   * Nested entries of the same type, so a group may carry further groups.
   */
  @b_2(name = "group_media")
  public List<ResourceDetailBean> groupMedia;

  /**
   * Transient, so it stays out of serialization of this bean.
   */
  public transient AvatarChangeListener cache;

  public static class CommentBean extends ChatMsgBean {

    @b_2(name = "create_time")
    public long createTime;

    @b_2(name = "like")
    public int likeCount;
    /**
     * Not annotated, so these stay 0 unless set locally; CommentPanel sets isLiked to 1 after a
     * like.
     */
    public int isLiked;
    public int isDisliked;

    @b_2(name = "comment_id")
    public String commentId = "";

    @b_2(name = "comment_text")
    public String commentText = "";
  }
}

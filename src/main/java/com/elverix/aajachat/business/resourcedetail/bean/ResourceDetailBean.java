/*
 * Maps the JSON for one resource detail onto plain fields through fastjson names. It covers the
 * media, the sender, a recommended group, like and dislike counters, and a list of comments, while
 * groupMedia nests more entries of this same shape.
 */
package com.elverix.aajachat.business.resourcedetail.bean;

import com.alibaba.fastjson.annotation.JSONField;

import com.elverix.aajachat.business.chat.core.net.bean.ChatMsgBean;
import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.common.user.account.UserAccountBean;
import com.elverix.aajachat.userinfo.loader.AvatarChangeListener;

import java.util.List;

public class ResourceDetailBean {

  @JSONField(name = "message_id")
  public String messageId;

  @JSONField(name = "recommend_chat")
  public GroupBean recommendChat;

  @JSONField(name = "user")
  public UserAccountBean user;

  @JSONField(name = "media")
  public ResourceMediaFileBean media;

  @JSONField(name = "comment")
  public List<CommentBean> comments;

  @JSONField(name = "comment_num")
  public int commentNum;

  @JSONField(name = "like_num")
  public int likeNum;

  @JSONField(name = "dislike_num")
  public int dislikeNum;

  @JSONField(name = "isLike")
  public int isLike;

  @JSONField(name = "isDislike")
  public int isDislike;

  @JSONField(name = "create_time")
  public long createTime;

  @JSONField(name = "group_media")
  public List<ResourceDetailBean> groupMedia;

  /**
   * Transient and without a JSON name, this field holds an AvatarChangeListener at runtime rather
   * than response data.
   */
  public transient AvatarChangeListener cache;

  /**
   * One comment inside the detail: it reuses ChatMsgBean's sender data and adds its own id, text,
   * time and like state.
   */
  public static class CommentBean extends ChatMsgBean {

    @JSONField(name = "create_time")
    public long createTime;

    @JSONField(name = "like")
    public int likeCount;
    /**
     * These two have no JSONField, so fastjson maps them by field name. CommentPanel and
     * CommentBodyView treat isLiked == 1 as liked.
     */
    public int isLiked;
    public int isDisliked;

    /**
     * Both strings default to empty, so they are non-null when the JSON leaves them out.
     */
    @JSONField(name = "comment_id")
    public String commentId = "";

    @JSONField(name = "comment_text")
    public String commentText = "";
  }
}

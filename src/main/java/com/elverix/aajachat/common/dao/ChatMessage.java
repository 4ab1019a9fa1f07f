package com.elverix.aajachat.common.dao;

import com.elverix.aajachat.userinfo.loader.AvatarChangeListener;
import com.elverix.aajachat.userinfo.loader.NameChangeListener;

import java.io.Serializable;

/**
 * Entity mapped to table "CHAT_MESSAGE".
 */
public class ChatMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String msgId;
    private long msgLocalId;
    private String chatId;
    private int userId;
    private long senderId;
    private int type;
    private int viewType;
    private String content;
    private long time;
    private int sendStatus;
    private int isNew;
    private String ext1;
    private String ext2;
    private long ext3;
    private String originDetail;
    private long duration;
    private int chatType;
    private int replyUserId;
    private String replyUserName;
    private String replyContent;
    private int replyMsgType;
    private String replyMsgId;
    private String replyParentMsgId;
    private String replyMsgThumbnail;
    private String replyMsgOrigin;
    private int replyMsgWidth;
    private int replyMsgHeight;
    private long replyMsgDuration;
    private String localThumbnail;
    /**
     * Media size; public because the message factories write them directly.
     */
    public int width;
    public int height;

    /**
     * To-one relation to the sender: the ChatUser whose userId equals senderId. Not a column.
     */
    private ChatUser user;
    private transient Long user__resolvedKey;
    /** Used to resolve relations */
    private transient DaoSession daoSession;

    // In-memory only: none of the fields below has a column. The listeners are not serialized.
    public transient AvatarChangeListener avatarChange;
    public transient NameChangeListener nameChange;
    private String showTime;
    private String momentPostId;
    private String momentCommentId;
    private String momentCommentContent;
    private String momentReplyCommentId;

    /**
     * Parameter order must match the cursor column order used by ChatMessageDao.readEntity.
     */
    public ChatMessage(Long id, String msgId, long msgLocalId, String chatId, int userId, long senderId, int type, int viewType, String content, long time, int sendStatus, int isNew, String ext1, String ext2, long ext3, String originDetail, int width, int height, long duration, int chatType, int replyUserId, String replyUserName, String replyContent, int replyMsgType, String replyMsgId, String replyParentMsgId, String replyMsgThumbnail, String replyMsgOrigin, int replyMsgWidth, int replyMsgHeight, long replyMsgDuration, String localThumbnail) {
        this.id = id;
        this.msgId = msgId;
        this.msgLocalId = msgLocalId;
        this.chatId = chatId;
        this.userId = userId;
        this.senderId = senderId;
        this.type = type;
        this.viewType = viewType;
        this.content = content;
        this.time = time;
        this.sendStatus = sendStatus;
        this.isNew = isNew;
        this.ext1 = ext1;
        this.ext2 = ext2;
        this.ext3 = ext3;
        this.originDetail = originDetail;
        this.width = width;
        this.height = height;
        this.duration = duration;
        this.chatType = chatType;
        this.replyUserId = replyUserId;
        this.replyUserName = replyUserName;
        this.replyContent = replyContent;
        this.replyMsgType = replyMsgType;
        this.replyMsgId = replyMsgId;
        this.replyParentMsgId = replyParentMsgId;
        this.replyMsgThumbnail = replyMsgThumbnail;
        this.replyMsgOrigin = replyMsgOrigin;
        this.replyMsgWidth = replyMsgWidth;
        this.replyMsgHeight = replyMsgHeight;
        this.replyMsgDuration = replyMsgDuration;
        this.localThumbnail = localThumbnail;
    }

    public ChatMessage() {
    }

    public String getChatId() {
        return chatId;
    }
    public int getChatType() {
        return chatType;
    }
    public String getContent() {
        return content;
    }
    public long getDuration() {
        return duration;
    }
    public String getExt1() {
        return ext1;
    }
    public String getExt2() {
        return ext2;
    }
    public long getExt3() {
        return ext3;
    }
    public int getHeight() {
        return height;
    }
    public Long getId() {
        return id;
    }
    public int getIsNew() {
        return isNew;
    }
    public String getLocalThumbnail() {
        return localThumbnail;
    }
    public String getMsgId() {
        return msgId;
    }
    public long getMsgLocalId() {
        return msgLocalId;
    }
    public String getOriginDetail() {
        return originDetail;
    }
    public String getReplyContent() {
        return replyContent;
    }
    public long getReplyMsgDuration() {
        return replyMsgDuration;
    }
    public int getReplyMsgHeight() {
        return replyMsgHeight;
    }
    public String getReplyMsgId() {
        return replyMsgId;
    }
    public String getReplyMsgOrigin() {
        return replyMsgOrigin;
    }
    public String getReplyMsgThumbnail() {
        return replyMsgThumbnail;
    }
    public int getReplyMsgType() {
        return replyMsgType;
    }
    public int getReplyMsgWidth() {
        return replyMsgWidth;
    }
    public String getReplyParentMsgId() {
        return replyParentMsgId;
    }
    public int getReplyUserId() {
        return replyUserId;
    }
    public String getReplyUserName() {
        return replyUserName;
    }
    public int getSendStatus() {
        return sendStatus;
    }
    public long getSenderId() {
        return senderId;
    }
    public long getTime() {
        return time;
    }
    public int getType() {
        return type;
    }
    public int getUserId() {
        return userId;
    }
    public int getViewType() {
        return viewType;
    }
    public int getWidth() {
        return width;
    }
    public void setChatId(String chatId) {
        this.chatId = chatId;
    }
    public void setChatType(int chatType) {
        this.chatType = chatType;
    }
    public void setContent(String content) {
        this.content = content;
    }
    public void setDuration(long duration) {
        this.duration = duration;
    }
    public void setExt1(String ext1) {
        this.ext1 = ext1;
    }
    public void setExt2(String ext2) {
        this.ext2 = ext2;
    }
    public void setExt3(long ext3) {
        this.ext3 = ext3;
    }
    public void setHeight(int height) {
        this.height = height;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }
    public void setLocalThumbnail(String localThumbnail) {
        this.localThumbnail = localThumbnail;
    }
    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }
    public void setMsgLocalId(long msgLocalId) {
        this.msgLocalId = msgLocalId;
    }
    public void setOriginDetail(String originDetail) {
        this.originDetail = originDetail;
    }
    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }
    public void setReplyMsgDuration(long replyMsgDuration) {
        this.replyMsgDuration = replyMsgDuration;
    }
    public void setReplyMsgHeight(int replyMsgHeight) {
        this.replyMsgHeight = replyMsgHeight;
    }
    public void setReplyMsgId(String replyMsgId) {
        this.replyMsgId = replyMsgId;
    }
    public void setReplyMsgOrigin(String replyMsgOrigin) {
        this.replyMsgOrigin = replyMsgOrigin;
    }
    public void setReplyMsgThumbnail(String replyMsgThumbnail) {
        this.replyMsgThumbnail = replyMsgThumbnail;
    }
    public void setReplyMsgType(int replyMsgType) {
        this.replyMsgType = replyMsgType;
    }
    public void setReplyMsgWidth(int replyMsgWidth) {
        this.replyMsgWidth = replyMsgWidth;
    }
    public void setReplyParentMsgId(String replyParentMsgId) {
        this.replyParentMsgId = replyParentMsgId;
    }
    public void setReplyUserId(int replyUserId) {
        this.replyUserId = replyUserId;
    }
    public void setReplyUserName(String replyUserName) {
        this.replyUserName = replyUserName;
    }
    public void setSendStatus(int sendStatus) {
        this.sendStatus = sendStatus;
    }
    public void setSenderId(long senderId) {
        this.senderId = senderId;
    }
    public void setTime(long time) {
        this.time = time;
    }
    public void setType(int type) {
        this.type = type;
    }
    public void setUserId(int userId) {
        this.userId = userId;
    }
    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
    public void setWidth(int width) {
        this.width = width;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    /**
     * The sender, loaded from CHAT_USER on first access after senderId changes. A message that was
     * never stored keeps the user given to setUser.
     */
    public ChatUser getUser() {
        long __key = this.senderId;
        if (daoSession != null && (user__resolvedKey == null || !user__resolvedKey.equals(__key))) {
            ChatUser userNew = daoSession.getChatUserDao().load(__key);
            synchronized (this) {
                user = userNew;
                user__resolvedKey = __key;
            }
        }
        return user;
    }

    /** Sets the sender and takes senderId from it. */
    public void setUser(ChatUser user) {
        synchronized (this) {
            this.user = user;
            if (user != null) {
                senderId = user.getUserId();
                user__resolvedKey = senderId;
            } else {
                user__resolvedKey = null;
            }
        }
    }

    /** Types 2, 3 and 4 carry media (images and video). */
    public boolean isMediaType() {
        return type == 2 || type == 3 || type == 4;
    }

    /** Chat type 3 is the wishing tree chat. */
    public boolean isWishingTreeType() {
        return chatType == 3;
    }

    public String getShowTime() {
        return showTime;
    }
    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }
    public String getMomentPostId() {
        return momentPostId;
    }
    public void setMomentPostId(String momentPostId) {
        this.momentPostId = momentPostId;
    }
    public String getMomentCommentId() {
        return momentCommentId;
    }
    public void setMomentCommentId(String momentCommentId) {
        this.momentCommentId = momentCommentId;
    }
    public String getMomentCommentContent() {
        return momentCommentContent;
    }
    public void setMomentCommentContent(String momentCommentContent) {
        this.momentCommentContent = momentCommentContent;
    }
    public void setMomentReplyCommentId(String momentReplyCommentId) {
        this.momentReplyCommentId = momentReplyCommentId;
    }
}

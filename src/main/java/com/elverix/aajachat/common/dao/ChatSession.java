/*
 * Holds one chat session: identifiers for the chat and the owning user, display data, a snapshot
 * of the latest message, an unread count, and flags for pinning, hiding, do-not-disturb, removal
 * and dismissal. ChatSessionDao builds instances by passing cursor columns, in order, to the
 * 23-argument constructor. It can also refill an existing instance through the setters. Four
 * fields (lastNoSignatureMsgTime, isLastMsgOffline, remarkName, receiveUserId) are outside that
 * constructor and outside the DAO's column list, so they live only in memory. clone gives a
 * field-by-field copy for callers that need to change a session without touching the original.
 */
package com.elverix.aajachat.common.dao;

/**
 * Entity mapped to table "CHAT_SESSION".
 */
public class ChatSession implements Cloneable{

    //会话信息----

    private Long id;
    /**
     * Together with userId, this forms the pair covered by the DAO's unique index, so the table
     * holds one row per chat per user. Rows with a null chatId are not held to that limit, because
     * SQLite treats each NULL as distinct in a unique index.
     */
    private String chatId;
    private int userId;
    private String name;//聊天室有-聊天室名，单聊显示对方的名称
    private int chatType;
    private String icon;
    //最后一条消息--
    private String lastMsgId;
    private long lastMsgLocalId;
    private long lastMsgTime;//最后一条消息时间
    private String lastMsgContent;
    private int lastMsgType;
    private String lastMsgUserName;//最后一条消息人名称
    //--最后一条消息
    private int unreadNum;//未读数
    private long modifyTime;
    private int lastMsgSendStatus;
    private long topTime;//0:没置顶，非0：置顶时间
    private boolean isHide;
    private boolean isNoDisturb;//0:不免打扰,1:免打扰
    private String background;
    /**
     * This field, isLastMsgOffline, remarkName and receiveUserId are set only through their
     * setters. They are not constructor arguments, and the DAO neither writes nor reads them. A
     * loaded entity therefore has 0, false or null here, and any value set is lost after saving
     * and reloading.
     */
    private long lastNoSignatureMsgTime;
    private boolean isLastMsgOffline;
    private String remarkName;
    private int memberNum;
    private boolean isRemoved;//是否移除
    private boolean isDismissed;
    private int chatProperty;
    private int receiveUserId;


    /**
     * Parameters follow the DAO's column order exactly, because readEntity passes cursor columns 0
     * to 22 by position. Inserting or reordering a parameter without changing readEntity puts
     * values into the wrong fields. Neighbours of the same type, such as lastMsgLocalId and
     * lastMsgTime, would not be caught by the compiler.
     */
    public ChatSession(Long id, String chatId, int userId, String name, int chatType, String icon, String lastMsgId, long lastMsgLocalId, long lastMsgTime, String lastMsgContent, int lastMsgType, String lastMsgUserName, int unreadNum, long modifyTime, int lastMsgSendStatus, long topTime, boolean isHide, boolean isNoDisturb, String background, int memberNum, boolean isRemoved, boolean isDismissed, int chatProperty) {
        this.id = id;
        this.chatId = chatId;
        this.userId = userId;
        this.name = name;
        this.chatType = chatType;
        this.icon = icon;
        this.lastMsgId = lastMsgId;
        this.lastMsgLocalId = lastMsgLocalId;
        this.lastMsgTime = lastMsgTime;
        this.lastMsgContent = lastMsgContent;
        this.lastMsgType = lastMsgType;
        this.lastMsgUserName = lastMsgUserName;
        this.unreadNum = unreadNum;
        this.modifyTime = modifyTime;
        this.lastMsgSendStatus = lastMsgSendStatus;
        this.topTime = topTime;
        this.isHide = isHide;
        this.isNoDisturb = isNoDisturb;
        this.background = background;
        this.memberNum = memberNum;
        this.isRemoved = isRemoved;
        this.isDismissed = isDismissed;
        this.chatProperty = chatProperty;
    }

    /**
     * Leaves every field at its Java default: id null, numbers 0, flags false. The DAO's hasKey
     * reads the null id as "no key yet", so such an instance is treated as not yet inserted.
     */
    public ChatSession() {
    }

    /**
     * 聊天室背景
     */
    public String getBackground() {
        return background;
    }
    public String getChatId() {
        return chatId;
    }
    public int getChatProperty() {
        return chatProperty;
    }
    public int getChatType() {
        return chatType;
    }
    public String getIcon() {
        return icon;
    }
    /**
     * 默认key，主键
     */
    public Long getId() {
        // This is null until ChatSessionDao.updateKeyAfterInsert stores the row id SQLite
        // generated, or until setId is called explicitly.
        return id;
    }
    public boolean getIsDismissed() {
        return isDismissed;
    }
    public boolean getIsHide() {
        return isHide;
    }
    public boolean getIsNoDisturb() {
        return isNoDisturb;
    }
    public boolean getIsRemoved() {
        return isRemoved;
    }
    public String getLastMsgContent() {
        return lastMsgContent;
    }
    public String getLastMsgId() {
        return lastMsgId;
    }
    public long getLastMsgLocalId() {
        return lastMsgLocalId;
    }
    public int getLastMsgSendStatus() {
        return lastMsgSendStatus;
    }
    public long getLastMsgTime() {
        return lastMsgTime;
    }
    public int getLastMsgType() {
        return lastMsgType;
    }
    public String getLastMsgUserName() {
        return lastMsgUserName;
    }
    public long getLastNoSignatureMsgTime() {
        return lastNoSignatureMsgTime;
    }
    public int getMemberNum() {
        return memberNum;
    }
    public long getModifyTime() {
        return modifyTime;
    }
    public String getName() {
        return name;
    }

    public int getReceiveUserId() {
        return receiveUserId;
    }

    public String getRemarkName() {
        return remarkName;
    }
    public long getTopTime() {
        return topTime;
    }
    public int getUnreadNum() {
        return unreadNum;
    }
    public int getUserId() {
        return userId;
    }

    public boolean isLastMsgOffline() {
        return isLastMsgOffline;
    }
    public void setBackground(String background) {
        this.background = background;
    }
    public void setChatId(String chatId) {
        this.chatId = chatId;
    }
    public void setChatProperty(int chatProperty) {
        this.chatProperty = chatProperty;
    }
    public void setChatType(int chatType) {
        this.chatType = chatType;
    }
    public void setIcon(String icon) {
        this.icon = icon;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public void setIsDismissed(boolean isDismissed) {
        this.isDismissed = isDismissed;
    }
    public void setIsHide(boolean isHide) {
        this.isHide = isHide;
    }
    public void setIsNoDisturb(boolean isNoDisturb) {
        this.isNoDisturb = isNoDisturb;
    }
    public void setIsRemoved(boolean isRemoved) {
        this.isRemoved = isRemoved;
    }
    public void setLastMsgContent(String lastMsgContent) {
        this.lastMsgContent = lastMsgContent;
    }
    public void setLastMsgId(String lastMsgId) {
        this.lastMsgId = lastMsgId;
    }
    public void setLastMsgLocalId(long lastMsgLocalId) {
        this.lastMsgLocalId = lastMsgLocalId;
    }
    public void setLastMsgOffline(boolean lastMsgOffline) {
        isLastMsgOffline = lastMsgOffline;
    }
    public void setLastMsgSendStatus(int lastMsgSendStatus) {
        this.lastMsgSendStatus = lastMsgSendStatus;
    }
    public void setLastMsgTime(long lastMsgTime) {
        this.lastMsgTime = lastMsgTime;
    }
    public void setLastMsgType(int lastMsgType) {
        this.lastMsgType = lastMsgType;
    }
    public void setLastMsgUserName(String lastMsgUserName) {
        this.lastMsgUserName = lastMsgUserName;
    }
    public void setLastNoSignatureMsgTime(long lastNoSignatureMsgTime) {
        this.lastNoSignatureMsgTime = lastNoSignatureMsgTime;
    }
    public void setMemberNum(int memberNum) {
        this.memberNum = memberNum;
    }
    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }
    public void setName(String name) {
        this.name = name;
    }
    public void setReceiveUserId(int receiveUserId) {
        this.receiveUserId = receiveUserId;
    }
    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }
    public void setTopTime(long topTime) {
        this.topTime = topTime;
    }
    public void setUnreadNum(int unreadNum) {
        this.unreadNum = unreadNum;
    }
    public void setUserId(int userId) {
        this.userId = userId;
    }
    /**
     * 浅拷贝
     * @return 拷贝对象，失败时为null
     */
    @Override
    public ChatSession clone() {
        ChatSession obj = null;
        try {
            // Object.clone copies every field value into a new instance without running a
            // constructor. String and Long references are shared; both types are immutable, so
            // assigning a field on the copy leaves the original unchanged.
            obj = (ChatSession) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return obj;
    }


}

package com.elverix.aajachat.business.main.chatlist;

public class ChatSessionItem {
    public String chatId;
    public int unreadNum;
    public String lastMsgText;
    public long lastMsgTime;
    public String icon;
    public String name;
    public long topTime;
    public boolean muted;
    public long modifyTime;
    public boolean systemChat;
    public String lastMsgUserName;
    public int lastMsgType;
    public int chatType;
    public int chatProperty;
    public int userId;
    public int sendStatus;
    public boolean selected;
    public String statusText;//status
}

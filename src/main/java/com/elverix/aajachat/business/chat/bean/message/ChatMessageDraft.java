/*
 * Media bean that adds an index, a timestamp and a duration, and marks itself with type code 1.
 */
package com.elverix.aajachat.business.chat.bean.message;

/**
 * 聊天文件草稿信息
 */
public class ChatMessageDraft extends ChatMediaBean {
    public int index;
    public long timestamp;
    public long duration;

    public ChatMessageDraft() {
        this.type = 1;
    }
}

/*
 * Common fields of the message payloads: where a message goes (type codes, chat id, source) and
 * what it holds (ids, text, reply, send time). Subclass constructors overwrite msgType,
 * ChatTextPayload with 1, ChatImagePayload with 2 and ChatMediaPayload with 3; the other fields
 * keep their defaults until a caller fills them.
 */
package com.elverix.aajachat.business.chat.core.net.bean;

public class ChatMsgPayload {
    public int msgType = 0;                         //- 消息类型
    public int chatType;                            //- 聊天类型
    public int communicationType = 0;               //- 消息通信类型
    public String chatId;                           //- 聊天室ID
    public int source;                              //  会话来源

    public long localId;                            //- 聊天记录ID
    public String msgId;                            //- 消息唯一ID
    public String content;                          //- 聊天记录文本内容
    /**
     * Reuses ChatMsgBean.ReplyMsg, so a reply taken from a ChatMsgBean can be assigned here
     * directly.
     */
    public ChatMsgBean.ReplyMsg reply;              //- 聊天记录回复内容
    public long sendTime;                           //- 消息发送时间
}

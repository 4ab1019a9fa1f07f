/*
 * Text payload that sets msgType 1 and stores the text and send time without checking either.
 */
package com.elverix.aajachat.business.chat.core.net.bean;

public class ChatTextPayload extends ChatMsgPayload {


    public String text;                 //- 文本内容

    public ChatTextPayload(String text, long time) {
        super();
        this.msgType = 1;
        this.text = text;
        this.sendTime = time;
    }
}

/*
 * Reports the stages of sending a chat message as msg/send events. Each event carries the message
 * type and chat type and is told apart by the state attribute. The success event adds the delivery
 * channel and the failure event adds the error text. Nothing is stored, so callers must pair a
 * start with a success or a fail themselves.
 */
package com.elverix.aajachat.analytics3;

import com.elverix.aajachat.analytics2.PageEventReporter;
import com.elverix.aajachat.common.dao.ChatMessage;

import java.util.HashMap;
import java.util.Map;

public class ChatMessageTracker {

    /**
     * Names the transport a message went out on; value is the string written to the channel
     * attribute.
     */
    public enum SendChannel {
        WEBSOCKET("websocket"), HTTP("http");

        private final String value;

        SendChannel(String v) { value = v; }
    }

    /**
     * 消息发送开始的打点
     */
    public static void trackSendStart(ChatMessage msg) {
        Map<String, String> attributes = new HashMap<>();
        attributes.put("msg_type", String.valueOf(msg.getType()));
        attributes.put("chat_type", String.valueOf(msg.getChatType()));
        attributes.put("state", "start");
        PageEventReporter.reportRawEvent("msg", "send", attributes);
    }

    /**
     * 消息发送成功的打点
     */
    public static void trackSendSuccess(ChatMessage msg, SendChannel channel) {
        Map<String, String> attributes = new HashMap<>();
        attributes.put("msg_type", String.valueOf(msg.getType()));
        attributes.put("chat_type", String.valueOf(msg.getChatType()));
        // A null channel is recorded as an empty string instead of throwing.
        attributes.put("channel", channel == null ? "" : channel.value);
        attributes.put("state", "success");
        PageEventReporter.reportRawEvent("msg","send", attributes);
    }

    /**
     * 消息发送失败的打点
     */
    public static void trackSendFail(ChatMessage msg, String errMsg) {
        Map<String, String> attributes = new HashMap<>();
        attributes.put("msg_type", String.valueOf(msg.getType()));
        attributes.put("chat_type", String.valueOf(msg.getChatType()));
        // errMsg is stored as passed, so this attribute can hold null.
        attributes.put("err_msg", errMsg);
        attributes.put("state", "fail");
        PageEventReporter.reportRawEvent("msg","send", attributes);
    }

}

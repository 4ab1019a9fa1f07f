/*
 * Common base for the connection states. Both message methods hand beans to the ChatSender queue,
 * and subclasses supply connect and disconnect through the MsgConnection.
 */
package com.elverix.aajachat.chat.state;

import com.elverix.aajachat.business.chat.core.net.bean.ChatMsgBean;
import com.elverix.aajachat.business.chat.core.net.bean.ChatMsgPayload;
import com.elverix.aajachat.chat.entry.ChatReceiver;
import com.elverix.aajachat.chat.entry.ChatSender;
import com.elverix.aajachat.chat.entry.MessageParser;

import im.socket.client.MsgConnection;

public abstract class BaseChatState implements ChatState {

    protected ChatSender context;
    protected MsgConnection listener;

    public BaseChatState(ChatSender context, ChatReceiver handler, MsgConnection listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Converts the payload with MessageParser and returns the new bean's local id. When conversion
     * yields null, nothing is queued and 100 is returned instead.
     */
    public long sendMessage(ChatMsgPayload payload) {
        ChatMsgBean messageBean = MessageParser.toMessageBean(payload);
        if (messageBean != null) {
            context.enqueue(messageBean);
            return messageBean.mMsgLocalId;
        } else {
            return 100L;
        }
    }

    public void handleMessage(ChatMsgBean messageBean) {
        if (messageBean != null) {
            context.enqueue(messageBean);
        }
    }

}

/*
 * Connection state used while a connect is in progress. Connect only logs, disconnect closes the
 * MsgConnection, and incoming messages are ignored instead of being queued.
 */
package com.elverix.aajachat.chat.state;

import app.log2.LogFacade;

import com.elverix.aajachat.business.chat.core.net.bean.ChatMsgBean;
import com.elverix.aajachat.chat.entry.ChatReceiver;
import com.elverix.aajachat.chat.entry.ChatSender;

import im.socket.client.MsgConnection;

public class ConnectingState extends BaseChatState {

    public ConnectingState(ChatSender context, ChatReceiver handler, MsgConnection listener) {
        super(context, handler, listener);
    }

    @Override
    public void connect() {
        LogFacade.logDebug("ConnectingChatState", "websocket connect");
    }

    @Override
    public void disconnect() {
        listener.close();
        LogFacade.logDebug("ConnectingChatState", "websocket disconnect");
    }

    /**
     * Overrides the base behaviour, so beans handed in while connecting are discarded rather than
     * enqueued on the ChatSender.
     */
    @Override
    public void handleMessage(ChatMsgBean messageBean) {

    }

    @Override
    public String getStateName() {
        return "ConnectingChatState";
    }
}

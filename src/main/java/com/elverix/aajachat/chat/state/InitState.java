/*
 * Initial connection state. Connect opens the MsgConnection directly on the calling thread, while
 * disconnect only logs.
 */
package com.elverix.aajachat.chat.state;

import app.log2.LogFacade;

import com.elverix.aajachat.chat.entry.ChatReceiver;
import com.elverix.aajachat.chat.entry.ChatSender;

import im.socket.client.MsgConnection;

public class InitState extends BaseChatState {

    public InitState(ChatSender context, ChatReceiver handler, MsgConnection listener) {
        super(context, handler, listener);
    }

    @Override
    public void connect() {
        LogFacade.logDebug("InitChatState", "connect");
        // The context never returns to init, so this open call is made at most once per
        // ChatStateContext.
        listener.open();
    }

    @Override
    public void disconnect() {
        LogFacade.logDebug("InitChatState", "disconnect");
    }

    @Override
    public String getStateName() {
        return "InitChatState";
    }

}

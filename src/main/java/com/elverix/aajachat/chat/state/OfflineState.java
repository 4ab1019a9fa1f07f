/*
 * State after a disconnect or a socket close. Connect asks the MsgConnection to connect on a
 * ThreadTask, and disconnect only logs.
 */
package com.elverix.aajachat.chat.state;

import app.log2.LogFacade;
import app.thread.task.ThreadTask;

import com.elverix.aajachat.chat.entry.ChatReceiver;
import com.elverix.aajachat.chat.entry.ChatSender;

import im.socket.client.MsgConnection;

public class OfflineState extends BaseChatState {

    public OfflineState(ChatSender context, ChatReceiver handler, MsgConnection listener) {
        super(context, handler, listener);
    }

    @Override
    public void connect() {
        LogFacade.logDebug("OfflineChatState", "connect");
        // Because the attempt is handed to a ThreadTask, ChatStateContext.connect does not wait
        // for it before switching to connecting.
        ThreadTask.fromRunnable(() -> {
            listener.connect();
        }).execute();
    }

    @Override
    public void disconnect() {
        LogFacade.logDebug("OfflineChatState", "disconnect");
    }

    @Override
    public String getStateName() {
        return "OfflineChatState";
    }

}

package com.elverix.aajachat.chat.state;

import app.log2.LogFacade;
import lib.shared.base.util.thread.scheduler.TaskScheduler;

import com.elverix.aajachat.chat.entry.ChatReceiver;
import com.elverix.aajachat.chat.entry.ChatSender;

import im.socket.client.MsgConnection;

import java.util.concurrent.TimeUnit;

/**
 * State while the socket is open.
 */
public class OnlineState extends BaseChatState {

    public OnlineState(ChatSender context, ChatReceiver handler, MsgConnection listener) {
        super(context, handler, listener);
    }

    /**
     * Already connected, so connect only logs.
     */
    @Override
    public void connect() {
        LogFacade.logDebug("OnlineChatState", "connect");

    }

    @Override
    public void disconnect() {
        LogFacade.logDebug("OnlineChatState", "disconnect");

        // The close is delayed 3 seconds and skipped if by then a new connection was started (a
        // new Connection-Id), so a fast reconnect is not torn down.
        String connectionId = com.elverix.aajachat.chat.entry.ChatState.getConnectionId();
        TaskScheduler.schedule(0, () -> {
            if (connectionId.equals(com.elverix.aajachat.chat.entry.ChatState.getConnectionId())) {
                listener.close();
            }
        }, TimeUnit.SECONDS.toMillis(3));
    }

    @Override
    public String getStateName() {
        return "OnlineChatState";
    }


}

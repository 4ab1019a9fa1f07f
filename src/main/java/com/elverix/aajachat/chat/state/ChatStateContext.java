/*
 * Drives the chat socket through init, connecting, online and offline states, delegating connect,
 * disconnect, send and receive to whichever state is current. Socket callbacks move the current
 * state forward, and changes are announced as local broadcasts carrying a state code. A one-minute
 * timeout, re-armed on every connect, asks the ReconnectListener to reconnect if the context is
 * still connecting when it fires.
 */
package com.elverix.aajachat.chat.state;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.log2.LogFacade;
import lib.shared.base.util.thread.scheduler.TaskScheduler;
import app.thread.task.ThreadTask;

import com.elverix.aajachat.business.chat.core.net.bean.ChatMsgBean;
import com.elverix.aajachat.business.chat.core.net.bean.ChatMsgPayload;
import com.elverix.aajachat.chat.core.engine.entry.ChatClient;
import com.elverix.aajachat.chat.entry.ChatReceiver;
import com.elverix.aajachat.chat.entry.ChatSender;
import com.elverix.aajachat.common.user.account.UserAccountManager;

import im.socket.client.MsgConnection;

import java.util.concurrent.TimeUnit;

public class ChatStateContext implements ChatState {
    private ConnectingState connectingState;
    private OnlineState onlineState;
    private OfflineState offlineState;
    private InitState initState;
    /**
     * Starts as initState and is only ever assigned one of the four state objects built in the
     * constructor, so identity checks against them are meaningful.
     */
    private BaseChatState currentState;

    private ReconnectListener reconnectListener;

    public ChatStateContext(ChatSender context, ChatReceiver handler, MsgConnection listener, ReconnectListener reconnectListener) {
        this.onlineState = new OnlineState(context, handler, listener);
        this.offlineState = new OfflineState(context, handler, listener);
        this.connectingState = new ConnectingState(context, handler, listener);
        this.initState = new InitState(context, handler, listener);

        currentState = initState;
        this.reconnectListener = reconnectListener;
    }

    @Override
    public void connect() {
        LogFacade.logInfo("ChatStateContext", "connect: before connect state is " + getStateName());

        // The old state acts first: from init it opens the socket, from offline it connects on a
        // ThreadTask, and from connecting or online it only logs.
        currentState.connect();
        // Only init and offline move to connecting and broadcast 0. Calling connect while
        // connecting or online leaves the state unchanged.
        if (currentState instanceof InitState || currentState instanceof OfflineState) {
            currentState = connectingState;
            broadcastState(0);
        }

        // Cancelling before scheduling keeps a single pending timeout, so repeated connects push
        // the deadline to one minute after the latest call.
        TaskScheduler.cancel(connectTimeoutTask);
        TaskScheduler.schedule(0, connectTimeoutTask, TimeUnit.MINUTES.toMillis(1));

        LogFacade.logInfo("ChatStateContext", "connect: after connect state is " + getStateName());
    }

    @Override
    public void disconnect() {
        LogFacade.logInfo("ChatStateContext", "disconnect: before disconnect state is " + getStateName());

        // Being offline here makes a later onSocketClose return false early, so a requested
        // disconnect does not take the reconnect path.
        currentState.disconnect();
        currentState = offlineState;

        LogFacade.logInfo("ChatStateContext", "disconnect: after disconnect state is " + getStateName());
    }

    @Override
    public String getStateName() {
        return currentState.getStateName();
    }

    public void onSocketOpen() {
        LogFacade.logInfo("ChatStateContext", "onSocketOpen: before socket open state is " + getStateName());

        // Moves to online from any state and broadcasts 1.
        currentState = onlineState;
        broadcastState(1);

        LogFacade.logDebug("ChatStateContext", "onSocketOpen: after socket open state is " + getStateName());
    }

    /**
     * Returns true only when the close leads to a reconnect request and a broadcast of 3.
     */
    public boolean onSocketClose() {
        LogFacade.logDebug("ChatStateContext", "onSocketClose: before socket close state is " + getStateName());

        if (currentState == offlineState) {
            LogFacade.logDebug("ChatStateContext", "onSocketClose: after socket close state is " + getStateName());
            return false;
        }

        // If account storage is not ready, the state still becomes offline, but no reconnect is
        // requested and nothing is broadcast.
        if (!UserAccountManager.getInstance().isStorageReady()) {
            currentState = offlineState;
            return false;
        }

        //当前状态切换为offline
        currentState = offlineState;
        reconnectListener.onReconnect();
        broadcastState(3);

        LogFacade.logDebug("ChatStateContext", "onSocketClose: after socket close state is " + getStateName());
        return true;
    }

    public void onSocketError() {

    }

    public long sendMessage(ChatMsgPayload payload) {
        return currentState.sendMessage(payload);
    }

    public void handleMessage(ChatMsgBean messageBean) {
        currentState.handleMessage(messageBean);
    }

    /**
     * Sends the code as the websocket_state extra through LocalBroadcastManager, so only receivers
     * inside the same app process get it.
     */
    public void broadcastState(int targetState) {
        Intent intent = new Intent();
        intent.setAction("com.elverix.aajachat.websocket_state_change");
        intent.putExtra("websocket_state", targetState);
        LocalBroadcastManager.getInstance(ChatClient.Holder.INSTANCE.getApplicationContext()).sendBroadcast(intent);
    }

    //连接一分钟后仍处于连接中状态则触发重连
    private Runnable connectTimeoutTask = new Runnable() {
        @Override
        public void run() {
            // Reconnects only if no open, close or disconnect has moved the state away from
            // connecting in the meantime.
            ThreadTask.fromRunnable(() -> {
                if (currentState == connectingState) {
                    reconnectListener.onReconnect();
                }
            }).execute();
        }
    };

    public interface ReconnectListener {
        /**
         * 重连
         */
        void onReconnect();
    }

}

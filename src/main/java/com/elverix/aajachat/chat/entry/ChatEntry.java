/*
 * Singleton chat service that ties a WebSocket client, a ChatSender, a ChatReceiver and a
 * ChatStateContext together. Each init stores the account, rebuilds headers with a new
 * Connection-Id, then creates or re-heads the socket, creates the sender and receiver, and hands
 * them to the state context. Outgoing text is wrapped into beans and passed to the state context.
 * Incoming frames are split by newline and fed to the receiver. Sender and receiver results return
 * through the callback methods. The public send and update methods silently do nothing until init
 * has set the account and built the connection.
 */
package com.elverix.aajachat.chat.entry;

import android.text.TextUtils;
import android.util.Log;

import app.log2.LogFacade;

import com.elverix.aajachat.analytics.EventTracker;
import com.elverix.aajachat.chat.network.UrlProvider;
import com.elverix.aajachat.business.chat.core.net.bean.AppInfo;
import com.elverix.aajachat.business.chat.core.net.bean.ChatMsgBean;
import com.elverix.aajachat.business.chat.core.net.bean.ChatMsgPayload;
import com.elverix.aajachat.chat.listener.ChatMsgListener;
import com.elverix.aajachat.chat.state.ChatStateContext;
import com.elverix.aajachat.common.user.account.UserAccountBean;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import im.socket.client.MsgConnection;
import org.java_websocket.handshake.ServerHandshake;

/**
 * 使用类似web服务的思路, 作为聊天服务提供给整个app
 * 统筹连接网络和发送与接收和产生状态事件, 处理重连逻辑
 * 对外api: 连接, 断开连接, 发送文本, 回调接口
 */
public class ChatEntry implements ChatReceiver.ReceiverCallback, ChatSender.SenderCallback, ChatStateContext.ReconnectListener {

    /**
     * Created only once, in connectSocket. Later inits reuse the same client object and only
     * replace its headers.
     */
    private ChatSocketClient socket;
    /**
     * A fresh map is made on every init. The inner client compares its own map's Connection-Id
     * against this one to decide whether a close belongs to the current connection.
     */
    private Map<String, String> headers;

    /**
     * Like handler and connection, this is built only when null, so the first instance lives for
     * the whole process.
     */
    private ChatSender sender;
    private ChatReceiver handler;
    /**
     * Built once, capturing the sender, handler and socket that exist at that moment. Later inits
     * only call connect() on it again.
     */
    private ChatStateContext connection;

    private void ensureHandler() {
        if (handler == null) {
            handler = new ChatReceiver(this);
        }
    }

    /**
     * Must run after startSender and ensureHandler, because the constructor takes their current
     * values.
     */
    private void startConnection() {
        if (connection == null) {
            connection = new ChatStateContext(sender, handler, socket, this);
        }
        connection.connect();
    }

    /**
     * If URI building or client construction throws, the error is only printed, socket stays null,
     * and the next init tries again.
     */
    private void connectSocket() {
        if (socket == null) {
            try {
                String url = UrlProvider.wsUrl();
                socket = new ChatSocketClient(new URI(url), headers);
                socket.setConnectionLostTimeout(30);
                LogFacade.logInfo("ChatEntry", "WebSocket connect server = " + url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // An existing client is kept and given the new headers, so the next connect sends the
            // new Connection-Id.
            LogFacade.logInfo("ChatEntry", "set header");
            socket.setHeaders(headers);
        }
    }

    /**
     * A new map is created instead of editing the old one, so a map already handed to the socket
     * keeps its earlier Connection-Id. Reads ChatState.account, so setAccount must run first.
     */
    private void buildHeaders() {
        headers = new HashMap<>();
        headers.put("App", String.valueOf(1));
        headers.put("Sender-Id", String.valueOf(ChatState.account.userId));
        headers.put("Protocol-Version", String.valueOf(9));
        // The id is refreshed before it is read, so every header build carries a new timestamp id.
        // getConnectionId then returns it unchanged because it is non-empty.
        ChatState.refreshConnectionId();
        headers.put("Connection-Id", ChatState.getConnectionId());
        LogFacade.logDebug("ChatEntry", "head is " + headers.toString());
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and the JVM's class
     * initialisation makes that creation happen once.
     */
    private static class SingletonHolder {
        private static final ChatEntry INSTANCE = new ChatEntry();
    }

    private ChatEntry() {
    }

    public static ChatEntry getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * First start: the full init, which also starts the sender. A bad appId or an empty userName
     * throws from checkConfig before any state changes.
     */
    public void init(AppInfo info) {
        initAll(info, true);
    }

    /**
     * Dropped if there is no account or no connection yet. Otherwise the text becomes a type-7
     * bean that goes to the state context, not straight to the sender.
     */
    public void sendRawText(String message) {
        if (ChatState.account == null) {
            return;
        }
        if (connection == null) {
            return;
        }
        connection.handleMessage(MsgBeanFactory.newTypeSevenMsg(message));
    }

    /**
     * Re-runs initAll with the stored account after TimeUnit.SECONDS.toMillis(1) = 1000 ms,
     * passing shouldStart false so the running sender is not started again.
     */
    @Override
    public void onReconnect() {
        // 重连局部初始化
        lib.shared.base.util.thread.scheduler.TaskScheduler.schedule(
                3,
                () -> initAll(ChatState.account, false),
                TimeUnit.SECONDS.toMillis(1));
    }

    /**
     * 接收到文本聊天消息进行显示
     *
     * @param baseMsg 消息实体类
     */
    @Override
    public void onSucceeded(ChatMsgBean baseMsg) {
        // Delivers a received bean to the receiver's listeners.
        handler.handleMessage(baseMsg);
    }

    /**
     * 检查配置
     */
    private void checkConfig(AppInfo account) {
        // The appId must be 1, 2 or 3, and the userName must be non-empty, or init throws. A
        // userId of zero or less is only logged, and init continues.
        int appId = account.appId;
        if (appId != 1
                && appId != 2
                && appId != 3) {
            Log.e("ChatEntry", "init error chat app id invalid");
            throw new RuntimeException("chat app id invalid");
        }

        if (account.userId <= 0) {
            Log.e("ChatEntry", "init error chat user id invalid");
        }

        if (TextUtils.isEmpty(account.userName)) {
            Log.e("ChatEntry", "init error chat user name is empty");
            throw new RuntimeException("chat user name is empty");
        }
    }

    /**
     * 断开连接，结束异步任务
     */
    public void disconnect() {
        // Stops the sender before the connection. The fields are kept, so a later init reuses the
        // same objects.
        if (sender != null) {
            sender.stop();
        }
        if (connection != null) {
            connection.disconnect();
        }
    }

    /**
     * 更新当前账号的用户信息
     *
     * @param accountInfo 用户账号信息
     */
    public void updateUserInfo(UserAccountBean accountInfo) {
        // Changes the shared AppInfo in place. Before init there is no account, so the call does
        // nothing.
        if (ChatState.account == null) {
            return;
        }
        ChatState.account.userName = accountInfo.mNickName;
        ChatState.account.avatar = accountInfo.mAvatar;
        ChatState.account.wishAvatar = accountInfo.mWishAvatar;
    }

    public void removeCallback(ChatMsgListener callback) {
        // handler exists only after addCallback or init has run ensureHandler.
        handler.removeListener(callback);
    }

    @Override
    public void onRemoved(long seq) {
        // Ignored before init. Otherwise the sender drops the task with this sequence number.
        if (sender == null) {
            return;
        }
        sender.removeTask(seq);
    }

    /**
     * 发送文本聊天消息
     *
     * @param msg 待发送消息
     */
    @Override
    public void onHandled(ChatMsgBean msg) {
        // Despite the doc above, this queues an ack for the handled bean on the sender. It does
        // nothing before init.
        if (sender == null) {
            return;
        }
        sender.enqueueAck(msg);
    }

    /**
     * 接收到双发互发消息的回调
     */
    @Override
    public void onFailed(ChatMsgBean msg) {
        // A type-7 or type-8 bean goes back to the state context when one exists. Any other type,
        // or no connection, falls through to the receiver with type 100. Example: type 8 with a
        // connection is handled by connection; type 1 is shown as type 100.
        if (MessageParser.isTypeSeven(msg) || MessageParser.isTypeEight(msg)) {
            if (connection != null) {
                connection.handleMessage(msg);
                return;
            }
        }
        msg.mCommunicationType = 100;
        // 通信类型为100
        handler.handleMessage(msg);
    }

    /**
     * Returns -1 before init. Otherwise it returns the id the state context gives for the payload.
     */
    public long sendAndGetId(ChatMsgPayload payload) {
        if (connection == null) return -1;
        return connection.sendMessage(payload);
    }

    public void sendText(String message) {
        if (ChatState.account == null) {
            return;
        }
        if (connection == null) {
            return;
        }
        // Same guards as sendRawText, but the text is wrapped as a type-8 bean.
        connection.handleMessage(MsgBeanFactory.newTypeEightMsg(message));
    }

    public void addCallback(ChatMsgListener callback) {
        // 初始化 handler
        ensureHandler();
        // ensureHandler lets listeners register before init. The same receiver is then used by
        // startConnection.
        handler.addListener(callback);
    }

    /**
     * checkConfig runs first, so invalid input throws before the account, headers or socket
     * change.
     */
    private void initAll(AppInfo account, boolean shouldStart) {
        checkConfig(account);
        setupAndStart(account, shouldStart);
        EventTracker.chatConnect();
        LogFacade.logInfo("ChatEntry", "ChatEntry init finish");
    }

    /**
     * The order matters: account before headers (userId), headers before the socket, socket before
     * the sender (the sender captures it), sender and handler before the state context, and
     * account validation last.
     */
    private void setupAndStart(AppInfo accountInfo, boolean shouldStart) {
        setAccount(accountInfo);
        buildHeaders();
        connectSocket();
        startSender(shouldStart);
        ensureHandler();
        startConnection();
        ChatState.validateSender();
    }

    private void setAccount(AppInfo account) {
        ChatState.account = account;
    }

    private void startSender(boolean shouldStart) {
        // 初始化处理数据的工具类
        if (sender == null) {
            // Captures socket as it is now, so a socket that failed to build stays absent from
            // this sender.
            sender = new ChatSender(socket, this);
        }
        // False on reconnect, so an already running sender is not started a second time.
        if (shouldStart) {
            sender.start();
        }
    }

    // 处理一个连接周期内的状态
    private class ChatSocketClient extends MsgConnection {
        // The headers this socket connects with; compared with the current ones on close.
        private Map<String, String> connectHeaders;

        /**
         * Keeps the same map that super sends, so getHeaders reflects what this client connects
         * with.
         */
        ChatSocketClient(URI uri, Map<String, String> header) {
            super(uri, header);
            connectHeaders = header;
        }

        /**
         * Clears the client's headers, then adds each entry again, and records the map for later
         * Connection-Id checks.
         */
        void setHeaders(Map<String, String> header) {
            connectHeaders = header;
            clearHeaders();
            for (Map.Entry<String, String> entry : header.entrySet()) {
                addHeader(entry.getKey(), entry.getValue());
            }
        }

        Map<String, String> getHeaders() {
            return connectHeaders;
        }

        @Override
        public void onOpen(ServerHandshake handshake) {
            LogFacade.logDebug("ChatEntry", "onOpen connectId = " +
                    (getHeaders() != null ? (String) getHeaders().get("Connection-Id") : " empty ,")
                    + " local port " + (getSocket() != null ? getSocket().getLocalPort() : 0));
            // Lets the state context react to the open. It is skipped if the context does not
            // exist yet.
            if (connection != null) {
                connection.onSocketOpen();
            }
            if (socket != null && socket.isOpen()) {
                LogFacade.logDebug("ChatEntry", "connected reset pong time");
            }

            EventTracker.connectOk();
        }

        @Override
        public void onMessage(String msg) {
            // Null or empty frames are ignored. One frame can carry several messages separated by
            // newlines, for example "a\nb" gives receiveRaw("a") then receiveRaw("b"). The state
            // is broadcast once per frame.
            if (TextUtils.isEmpty(msg)) {
                return;
            }

            String[] result = msg.split("\n");
            for (String item : result) {
                handler.receiveRaw(item);
            }
            connection.broadcastState(4);
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
            // Every close is logged. Only a close whose Connection-Id matches the current headers
            // reaches the state context.
            logClose(code, reason, remote);
            if (!isSameConnection()) {
                LogFacade.logInfo("ChatEntry", "not same connection, not handle");
                return;
            }
            if (connection != null) {
                connection.onSocketClose();
            }
        }

        @Override
        public void onError(Exception e) {
            // Every error is logged and passed to the state context when it exists, with no
            // Connection-Id check.
            LogFacade.logError("ChatEntry", "web socket onError " + e.getMessage());
            if (connection != null) {
                connection.onSocketError();
            }
        }

        /**
         * Logs this client's Connection-Id and local port next to the outer object's current ones,
         * to tell the two connections apart.
         */
        private void logClose(int code, String reason, boolean remote) {
            String closeReason = code + " is remote: " + remote + " reason: " + reason + "\n";
            String connect_id = " close connect_id: " + (String) getHeaders().get("Connection-Id");
            String local_port = " local port" + localPort();
            String current_connect_id = " current connect_id: " + headers.get("Connection-Id");
            String current_local_port = " local port " + outerLocalPort();
            LogFacade.logError("ChatEntry", "web socket onClose " + closeReason + connect_id + local_port + current_connect_id + current_local_port);
        }

        private int localPort() {
            return getSocket() != null ? getSocket().getLocalPort() : 0;
        }

        private int outerLocalPort() {
            // Reads the outer socket field, which can differ from this client instance. It gives 0
            // when either that socket or its underlying socket is absent.
            return (socket != null) && (socket.getSocket() != null) ? socket.getSocket().getLocalPort() : 0;
        }

        /**
         * False when this client's Connection-Id is empty. Example: own id "100" with current
         * headers "100" gives true; own id "100" with current "200" gives false.
         */
        private boolean isSameConnection() {
            return !TextUtils.isEmpty((CharSequence) getHeaders().get("Connection-Id"))
                    && ((String) getHeaders().get("Connection-Id")).equals(headers.get("Connection-Id"));
        }
    }
}

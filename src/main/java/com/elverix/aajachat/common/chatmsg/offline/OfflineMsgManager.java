package com.elverix.aajachat.common.chatmsg.offline;

import com.elverix.aajachat.a.a.c.ChatMessageFactory;
import com.elverix.aajachat.a.a.c.ChatMessageFactory2;
import com.elverix.aajachat.business.chat.core.net.bean.ChatMsgBean;
import com.elverix.aajachat.business.main.chathistory.ChatHistoryListener;
import com.elverix.aajachat.business.main.chathistory.ChatHistoryLoader;
import com.elverix.aajachat.chat.cache.ChatMessageDispatcher;
import com.elverix.aajachat.chat.cache.memory.PendingMessageBuffer;
import com.elverix.aajachat.chat.cache.memory.SessionMessageCache;
import com.elverix.aajachat.chat.db2.AsyncChatDb;
import com.elverix.aajachat.chat.session2.ChatSessionManager;
import com.elverix.aajachat.common.dao.ChatMessage;
import com.elverix.aajachat.common.dao.ChatSession;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.group.join.GroupSessionHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Fetches the messages a session missed while the socket was offline (chat history over HTTP)
 * and stores the new ones: room messages in the pending buffer, the others in the database, the
 * session and the cache, then tells the chat's listeners.
 */
public class OfflineMsgManager implements ChatHistoryListener {

    private final ChatMessageDispatcher dispatcher;
    private final PendingMessageBuffer pendingBuffer;
    private final SessionMessageCache cache;
    private final AsyncChatDb writer;
    private ChatHistoryLoader loader;

    public OfflineMsgManager(ChatMessageDispatcher dispatcher, PendingMessageBuffer pendingBuffer,
                             SessionMessageCache cache, AsyncChatDb writer) {
        this.dispatcher = dispatcher;
        this.pendingBuffer = pendingBuffer;
        this.cache = cache;
        this.writer = writer;
    }

    public synchronized void startAll() {
        if (loader == null) {
            final ChatHistoryLoader[] created = new ChatHistoryLoader[1];
            created[0] = new ChatHistoryLoader(chats -> deliver(created[0], chats));
            loader = created[0];
        }
    }

    /**
     * Results of requests still running are dropped.
     */
    public synchronized void stopAll() {
        loader = null;
    }

    public void requestHistory(List<ChatSession> sessions) {
        request(sessions);
    }

    public void requestStrangerHistory(List<ChatSession> sessions) {
        request(sessions);
    }

    public void requestSingleChat(ChatSession session) {
        List<ChatSession> sessions = new ArrayList<>();
        sessions.add(session);
        request(sessions);
    }

    private synchronized void request(List<ChatSession> sessions) {
        if (loader == null || sessions == null) {
            return;
        }
        List<String> chatIds = new ArrayList<>();
        for (ChatSession session : sessions) {
            if (session != null && session.getChatId() != null) {
                chatIds.add(session.getChatId());
            }
        }
        loader.enqueueBatches(chatIds);
    }

    private void deliver(ChatHistoryLoader source, Map<String, List<ChatMsgBean>> chats) {
        synchronized (this) {
            if (source != loader) {
                return;
            }
        }
        onHistoryLoaded(chats);
    }

    @Override
    public void onHistoryLoaded(Map<String, List<ChatMsgBean>> chats) {
        synchronized (this) {
            if (loader == null || chats == null) {
                return;
            }
        }
        for (Map.Entry<String, List<ChatMsgBean>> entry : chats.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            for (ChatMsgBean bean : entry.getValue()) {
                store(bean);
            }
        }
    }

    private void store(ChatMsgBean bean) {
        // messages of others keep their sender, as when they arrive over the socket
        final ChatMessage msg = bean.mSender == null || bean.mSender.mSenderId == UserAccountManager.getInstance().getAccountRaw().mAppUid
                ? ChatMessageFactory.createMessageFromBean(bean) : ChatMessageFactory2.createCommunicationMessage(bean);
        if (msg == null) {
            return;
        }
        if (GroupSessionHelper.isGroupMessage(bean)) {
            pendingBuffer.addMessage(msg);
            dispatcher.updateStatus(2, msg);
            return;
        }
        writer.insertIfAbsent(msg, (successCount, failCount) -> {
            // (1, 1) is an existing message, so only a fresh insert is passed on.
            if (successCount > 0 && failCount == 0) {
                ChatSessionManager.getInstance().saveMessage(msg, false);
                cache.addMessage(msg);
                dispatcher.updateStatus(2, msg);
            }
        });
    }
}

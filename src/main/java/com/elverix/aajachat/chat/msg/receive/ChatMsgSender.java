/*
 * Sends outgoing chat messages. sendNow and retry set send status 2, add the message to the
 * caches, then call startSend. Non-group messages are stored in the database first; group messages
 * are dispatched at once. Types 0, 1, 5 and 7 go straight to ChatEntry as text payloads. Types 2,
 * 3 and 4 go straight there only when their content already starts with "http"; otherwise they are
 * uploaded first. Uploads are shared by ext1: the first message with a given ext1 submits the
 * upload and later ones join its waiter list. Upload callbacks find that list by the task's file
 * path, so register must run before they can arrive. Failures at any stage go through
 * markSendPending, which sets send status 1.
 */
package com.elverix.aajachat.chat.msg.receive;

import android.text.TextUtils;

import com.elverix.aajachat.business.chat.core.net.bean.ChatMsgPayload;
import com.elverix.aajachat.analytics.EventTracker;
import com.elverix.aajachat.group.join.GroupSessionHelper;
import com.elverix.aajachat.chat.cache.ChatMessageDispatcher;
import com.elverix.aajachat.chat.cache.memory.PendingMessageBuffer;
import com.elverix.aajachat.chat.cache.memory.SessionMessageCache;
import com.elverix.aajachat.chat.db2.AsyncChatDb;
import com.elverix.aajachat.analytics3.ChatMessageTracker;
import com.elverix.aajachat.chat.session2.ChatSessionManager;
import com.elverix.aajachat.common.dao.ChatMessage;
import com.elverix.aajachat.common.user.account.AccountListener;
import com.elverix.aajachat.chat.entry.ChatEntry;
import com.elverix.aajachat.chat.monitor.ChatMonitor;
import com.elverix.aajachat.chat.monitor.SendState;
import com.elverix.aajachat.chat.upload.UploadListener;
import com.elverix.aajachat.chat.upload.UploadManager;
import com.elverix.aajachat.chat.upload.UploadTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 消息发送
 */
public class ChatMsgSender implements AccountListener, UploadListener {

    /**
     * 发送中或上传中的消息
     */
    private Map<Long, ChatMessage> pendingByLocalId;
    /**
     * Messages waiting on one upload, keyed by ext1. onSuccess and onError look the list up with
     * the task's file path, so a list is only found when that path equals the ext1 it was stored
     * under.
     */
    private HashMap<String, List<ChatMessage>> pendingByExt1;

    /**
     * 状态更新监听器
     */
    private ChatMessageDispatcher statusListener;

    /**
     * Cache for non-group messages: addMessage is called when sending starts and replaceMessage
     * when a send falls back to status 1.
     */
    private SessionMessageCache sendListener;

    /**
     * 数据库存储管理
     */
    private AsyncChatDb messageStore;

    /**
     * 群消息队列
     */
    private PendingMessageBuffer sendQueue;

    /**
     * Both maps start empty. Upload callbacks are not wired here; register does that.
     */
    public ChatMsgSender(ChatMessageDispatcher statusListener,
                         PendingMessageBuffer sendQueue, SessionMessageCache sendListener, AsyncChatDb store) {
        this.statusListener = statusListener;
        this.messageStore = store;
        this.sendQueue = sendQueue;
        this.sendListener = sendListener;
        pendingByLocalId = new HashMap<>();
        pendingByExt1 = new HashMap<>();
    }

    /**
     * 开始发后，先去数据库存储，成功后再去发送
     */
    private void startSend(final ChatMessage sendData) {
        ChatMonitor.logSendState(SendState.START, "ChatMsgSender", sendData);
        ChatMessageTracker.trackSendStart(sendData);
        // Group messages skip the database insert and keep their state in sendQueue instead of the
        // session store.
        if (GroupSessionHelper.isGroupMessage(sendData)) { // 群消息
            dispatchByType(sendData);
        } else {
            // 消息存入数据库，存储成功之后才开始发送
            messageStore.insertMessageOrNotify(sendData, (result, muted) -> {
                // 存储成功
                if (result > 0) {
                    // Only a positive insert result lets the network send go ahead.
                    ChatMonitor.logSendState(SendState.SAVE_SUCCESS, "ChatMsgSender", sendData);
                    dispatchByType(sendData);
                } else {
                    // For a result of zero or less, the message is never handed to the network. It
                    // drops straight to status 1 so it can be retried.
                    markSendPending(sendData);
                    ChatMonitor.logSendFailure(SendState.SAVE_FAIL, sendData, new RuntimeException("sendData insert fail"));
                    ChatMessageTracker.trackSendFail(sendData, "save_fail");
                }
            });
        }
    }

    /**
     * 根据消息类型发送
     */
    private void dispatchByType(final ChatMessage sendData) {
        // Other types are neither sent nor marked pending and keep the state set by
        // updateSendStatus.
        switch (sendData.getType()) {
            case 0:
            case 1:
            case 5:
            case 7:
                sendAsData(sendData);
                break;
            case 2:
            case 3:
            case 4:
                sendRemoteUrl(sendData);
                break;
            default:
                break;
        }
    }

    /**
     * 判断是否需要先上传
     */
    private void sendRemoteUrl(final ChatMessage sendData) {
        // Content that already starts with "http" needs no upload. After applyUploadedContent has
        // written a URL into the content, a later retry of that message takes this branch and
        // skips the upload.
        if (!TextUtils.isEmpty(sendData.getContent()) && sendData.getContent().startsWith("http")) {
            sendToNetwork(MessageBeanFactory.toBean(sendData), sendData);
        } else {
            // Empty content, or content that does not start with "http", is uploaded first.
            queueForUpload(sendData);
        }
    }

    /**
     * 直接以数据发送
     */
    private void sendAsData(final ChatMessage sendData) {
        sendToNetwork(MessageBeanFactory.toSignalBean(sendData), sendData);
    }

    private void markSendPending(ChatMessage msg) {
        // Status 1 is set on every failure path in this class: save, network send, upload and
        // cancel. The message stays in pendingByLocalId, because this method does not remove it.
        msg.setSendStatus(1);
        statusListener.updateStatus(0, msg);
        // Group messages are updated in sendQueue. Others are persisted through the session
        // manager and replaced in the cache.
        if (GroupSessionHelper.isGroupMessage(msg)) {
            sendQueue.updateMessage(msg);
        } else {
            ChatSessionManager.getInstance().saveMessage(msg, true);
            sendListener.replaceMessage(msg);
        }
    }

    /**
     * 网络请求处理
     */
    private void sendToNetwork(ChatMsgPayload sendPayload, final ChatMessage sendData) {
        // For chat type 2, source carries the session's user id.
        if (sendPayload.chatType == 2) {
            sendPayload.source = ChatSessionManager.getInstance().getUserId(sendPayload.chatId);
        }
        // -1 means ChatEntry did not accept the payload; this case is tracked as "token_valid".
        // Any other value becomes the key in pendingByLocalId, which removePending and isPending
        // later use.
        long localId = ChatEntry.getInstance().sendAndGetId(sendPayload);
        if (localId == -1) {
            markSendPending(sendData);
            ChatMonitor.logSendState(SendState.SEND_FAIL, "ChatMsgSender", sendData);
            ChatMessageTracker.trackSendFail(sendData, "token_valid");
        } else {
            // The key here is the id returned by ChatEntry. queueForUpload instead keys the same
            // map by the message's own local id.
            pendingByLocalId.put(localId, sendData);
            ChatMonitor.logSendState(SendState.SENDING, "ChatMsgSender", sendData);
        }
        // Reported on both the success and the -1 path.
        EventTracker.reportEvent("chat_send");
    }

    /**
     * 取消发送
     */
    public void cancel(final ChatMessage msgData) {
        // Removes only this message from the ext1 waiter list. The shared upload is cancelled
        // only when no other message is still waiting on the same file.
        pendingByLocalId.remove(msgData.getMsgLocalId());
        // If this list has no entry for the message's ext1, it is null and nothing is removed.
        // Every entry whose local id matches is removed, duplicates included.
        List<ChatMessage> waiters = pendingByExt1.get(msgData.getExt1());
        if (waiters != null) {
            for (Iterator<ChatMessage> it = waiters.iterator(); it.hasNext(); ) {
                if (it.next().getMsgLocalId() == msgData.getMsgLocalId()) {
                    it.remove();
                }
            }
        }
        // The message is marked pending before the upload is touched. Its state changes even when
        // other waiters keep the upload running.
        markSendPending(msgData);
        // A null list (for example a text message that never uploaded) also reaches cancelTask,
        // with this message's local id.
        if (waiters == null || waiters.isEmpty()) {
            pendingByExt1.remove(msgData.getExt1());
            UploadManager.getInstance().cancelTask(msgData.getMsgLocalId());
        }
        ChatMessageTracker.trackSendFail(msgData, "cancel");
    }

    /**
     * 重新发送
     */
    public void retry(final ChatMessage msgData) {
        // Retry passes -1 as the listener type, and sendNow passes 3. Both set send status 2 and
        // re-add the message before startSend.
        updateSendStatus(-1, msgData);
        startSend(msgData);
    }

    /**
     * 发送流程
     */
    public void sendNow(final ChatMessage sendData) {
        updateSendStatus(3, sendData);
        startSend(sendData);
    }

    /**
     * Returns null when no message is in flight under this id.
     */
    public ChatMessage removePending(long localId) {
        return pendingByLocalId.remove(localId);
    }

    /**
     * Only the in-memory maps are cleared; cancelTask is not called. A later upload callback then
     * finds no list and returns early.
     */
    public void clearAll() {
        pendingByLocalId.clear();
        pendingByExt1.clear();
    }

    /**
     * Only in-flight messages are touched. Each must have a non-null chat id, since equals is
     * called on it.
     */
    public void clearChangeInfo(String roomId) {
        for (ChatMessage message : pendingByLocalId.values()) {
            if (message.getChatId().equals(roomId)) {
                message.nameChange = null;
                message.avatarChange = null;
            }
        }
    }

    public boolean isPending(long localId) {
        return pendingByLocalId.containsKey(localId);
    }

    @Override
    public void onSuccess(UploadTask task, String oUrl, String tUrl) {
        // Removing the list means a second callback for the same path does nothing. A null list
        // means no message is still waiting.
        List<ChatMessage> list = pendingByExt1.remove(task.getFilePath());
        if (list == null) {
            return;
        }
        // One upload serves every waiter; each one gets the same URLs and its own network send.
        for (ChatMessage message : list) {
            ChatMonitor.logSendStateId(SendState.UPLOAD_SUCCESS, "ChatMsgSender", message.getMsgLocalId());
            sendUploadedMessage(message, task, oUrl, tUrl);
        }
        EventTracker.reportEvent("chat_upload_ok");
    }

    @Override
    public void onError(UploadTask task, Exception e) {
        // Every waiter on the failed upload is set to status 1. Each one stays in
        // pendingByLocalId.
        List<ChatMessage> list = pendingByExt1.remove(task.getFilePath());
        if (list == null) {
            return;
        }
        for (ChatMessage message : list) {
            markSendPending(message);
            ChatMonitor.logSendFailure(SendState.UPLOAD_FAIL, message, e);
            ChatMessageTracker.trackSendFail(message, "upload_fail");
        }
    }

    public void register() {
        // Without this call, UploadManager has no listener and onSuccess and onError are never
        // reached for this sender.
        UploadManager.getInstance().setListener(this);
    }

    private void queueForUpload(final ChatMessage sendData) {
        // Stored before the upload starts, so isPending is true for the message while it uploads.
        pendingByLocalId.put(sendData.getMsgLocalId(), sendData);
        // Example: two messages sharing one ext1 cause a single submitMessage call and leave a
        // list of size 2. Both are sent when the upload succeeds.
        if (pendingByExt1.containsKey(sendData.getExt1())) {
            pendingByExt1.get(sendData.getExt1()).add(sendData);
        } else {
            UploadManager.getInstance().submitMessage(sendData);
            List<ChatMessage> list = new ArrayList<>();
            list.add(sendData);
            pendingByExt1.put(sendData.getExt1(), list);
            EventTracker.reportEvent("chat_upload");
            ChatMonitor.logSendStateId(SendState.UPLOADING, "ChatMsgSender", sendData.getMsgLocalId());
        }
    }

    private void sendUploadedMessage(final ChatMessage sendData, UploadTask task,
                                     String originUrl, String thumbnailUrl) {
        // The message is updated before the payload is built, so the stored content and the sent
        // payload carry the same URLs.
        applyUploadedContent(sendData, originUrl, thumbnailUrl);
        ChatMsgPayload sendPayload = MessageBeanFactory.toUploadedBean(sendData, task, originUrl, thumbnailUrl);
        sendToNetwork(sendPayload, sendData);
    }

    /**
     * 更新入库状态
     */
    private void updateSendStatus(int type, ChatMessage sendData) {
        // Status 2 is fixed here; the type argument only goes to the status listener.
        sendData.setSendStatus(2);
        statusListener.updateStatus(type, sendData);
        if (GroupSessionHelper.isGroupMessage(sendData)) {
            sendQueue.addMessage(sendData);
        } else {
            ChatSessionManager.getInstance().saveMessage(sendData, true);
            sendListener.addMessage(sendData);
        }
    }

    private void applyUploadedContent(final ChatMessage sendData, String originUrl, String thumbnailUrl) {
        // Type 3 keeps the original URL as content, and types 2 and 4 keep the thumbnail URL. For
        // an image (type 2), content becomes thumbnailUrl and originDetail becomes originUrl.
        sendData.setContent(sendData.getType() == 3 ? originUrl : thumbnailUrl);
        sendData.setOriginDetail(originUrl);
    }
}

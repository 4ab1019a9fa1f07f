/*
 * Relays one chat's message events from ChatMessageManager to a ReceiveCallback while it is
 * registered. Single-message status codes are sorted into updates of existing messages or newly
 * received messages. Unknown codes are ignored. Batches are passed on as offline messages.
 */
package com.elverix.aajachat.business.chat.basechat.presenter.proxy;

import com.elverix.aajachat.chat.cache.ChatMessageManager;
import com.elverix.aajachat.chat.listener2.MessageStatusListener;
import com.elverix.aajachat.chat.monitor.ChatLog;
import com.elverix.aajachat.chat.monitor.ChatMonitor;
import com.elverix.aajachat.chat.monitor.SendState;
import com.elverix.aajachat.common.dao.ChatMessage;

import java.util.List;

public class ReceiveProxy implements MessageStatusListener {

    public interface ReceiveCallback {
        void onMessageReceived(ChatMessage message);

        void onMessageUpdated(ChatMessage message);

        void onOfflineMessages(List<ChatMessage> msgList);
    }

    private String chatId;
    private ReceiveCallback callback;

    public ReceiveProxy(String chatId, ReceiveCallback callback) {
        this.chatId = chatId;
        this.callback = callback;
    }


    /**
     * Registration is keyed by chatId and by this instance. A later unregister on the same object
     * removes the same listener.
     */
    public void register() {
        ChatMessageManager.getInstance().addChatListener(chatId, this);
    }

    public void unregister() {
        ChatMessageManager.getInstance().removeChatListener(chatId, this);
    }


    @Override
    public void updateStatus(int status, ChatMessage msg) {
        ChatLog.logMessageDetail("ChatContentReceiveProxy", "onReceiveOnlineMessage Type = " + status, msg);
        // Codes -1, 0, 100, 101, 4 and -2 become updates, and 4 and -2 also log SHOW_SUCCESS.
        // Codes 2, 3, 7, 11 to 13, 15 to 17, 19, 20, 23 and 25 become received messages.
        switch (status) {
            case -1:
            case 0:
            case 100:
            case 101:
                callback.onMessageUpdated(msg);
                break;
            case 4:
                ChatMonitor.logSendState(SendState.SHOW_SUCCESS, "ChatContentReceiveProxy", msg);
                callback.onMessageUpdated(msg);
                break;
            case 2:
            case 3:
                callback.onMessageReceived(msg);
                break;
            case 7:
            case 19:
            case 20:
            case 23:
            case 25:
                callback.onMessageReceived(msg);
                break;
            case 11:
            case 12:
            case 13:
            case 15:
            case 16:
            case 17:
                callback.onMessageReceived(msg);
                break;
            case -2:
                ChatMonitor.logSendState(SendState.SHOW_SUCCESS, "ChatContentReceiveProxy", msg);
                callback.onMessageUpdated(msg);
                break;
            default:
                break;
        }
    }

    /**
     * The chatId argument is not compared with the field. The list is forwarded unchanged.
     */
    @Override
    public void updateMessages(String chatId, List<ChatMessage> msgList) {
        callback.onOfflineMessages(msgList);
    }
}

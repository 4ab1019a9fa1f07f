/*
 * Turns incoming chat payloads into beans and routes each one by communication type. receiveRaw
 * logs the raw text, parses it with MessageParser and hands any parsed bean to handleMessage.
 * handleMessage decides per type whether to dispatch the bean to listeners and whether to report
 * it to the single ReceiverCallback, as a release by local id or as handled. dispatch logs the
 * receive state on the caller's thread, then schedules delivery through TaskScheduler. Listeners
 * can be added or removed from any thread.
 */
package com.elverix.aajachat.chat.entry;

import app.log2.LogFacade;
import lib.shared.base.util.thread.scheduler.TaskScheduler;

import com.elverix.aajachat.business.chat.core.net.bean.ChatMsgBean;
import com.elverix.aajachat.chat.listener.ChatMsgListener;
import com.elverix.aajachat.chat.monitor.ChatMonitor;
import com.elverix.aajachat.chat.monitor.ReceiveState;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class ChatReceiver {
    private Set<ChatMsgListener> listeners;
    /**
     * Single callback fixed at construction; handleMessage calls it after dispatching, so it fires
     * regardless of when listeners actually run.
     */
    private ReceiverCallback listener;

    ChatReceiver(ReceiverCallback listener) {
        this.listener = listener;
        listeners = new CopyOnWriteArraySet<>();
    }

    private void logReceived(ChatMsgBean msg) {
        // Types 4, 100 and 101 skip the START log but are still delivered; every other type is
        // logged before delivery.
        switch (msg.mCommunicationType) {
            case 4:
            case 100:
            case 101:
                return;
            default:
                ChatMonitor.logReceiveState(ReceiveState.START, "ChatReceiver", msg);
                break;
        }
    }

    private void dispatch(ChatMsgBean msg) {
        logReceived(msg);
        // The bean is captured by the lambda, so every listener receives the same instance after
        // dispatch has returned.
        TaskScheduler.schedule(2, () -> {
            // The set is copy-on-write, so this loop iterates a snapshot while listeners are added
            // or removed on other threads.
            for (ChatMsgListener listener : listeners) {
                listener.onMessage(msg);
            }
        });
    }

    void addListener(ChatMsgListener listener) {
        listeners.add(listener);
    }

    void removeListener(ChatMsgListener listener) {
        listeners.remove(listener);
    }

    /*============  处理接收信息 ===============*/

    void receiveRaw(String msgString) {
        LogFacade.logInfo("ChatReceiver",msgString);
        // A null result means the text could not be parsed; the message is then dropped with only
        // the raw log line left behind.
        ChatMsgBean msg = MessageParser.parseJson(msgString);
        if (msg == null) {
            return;
        }
        handleMessage(msg);
    }

    void handleMessage(ChatMsgBean msg) {
        // Example: type 2 is dispatched then reported through onHandled; types 12 and 13 are
        // dispatched then released by local id; an unlisted type such as 5 is ignored entirely.
        switch (msg.mCommunicationType){
            case -2:
            case 4:
                // only dispatched when the parser accepts it, always released afterwards
                if (MessageParser.isLocalMessage(msg)) {
                    dispatch(msg);
                }
                // Runs even when isLocalMessage rejects the bean, so the local id is released in
                // both cases.
                listener.onRemoved(msg.mMsgLocalId);
                break;
            case 2:
                dispatch(msg);
                // Unlike onRemoved, this passes the whole bean rather than its local id.
                listener.onHandled(msg);
                break;
            case 12:
            case 13:
                dispatch(msg);
                listener.onRemoved(msg.mMsgLocalId);
                break;
            case 7:
            case 8:
            case 9:
            case 11:
            case 14:
            case 15:
            case 16:
            case 17:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 100:
            case 101:
                dispatch(msg);
                break;
            default:
                break;
        }
    }

    /**
     * Implemented by the owner that constructs this receiver; both methods are called
     * synchronously from handleMessage.
     */
    public interface ReceiverCallback {
        void onRemoved(long msgLocalId);
        void onHandled(ChatMsgBean msg);
    }
}

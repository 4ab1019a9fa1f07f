/*
 * Sends chat beans over a MsgConnection socket and escalates to HTTP when socket delivery does not
 * settle. enqueue and enqueueAck add beans to a queue that a SendWorker thread drains one at a
 * time, so start must be called before anything is sent. Each non-ack send arms a timer keyed by
 * local id: after 5 seconds it requeues the bean while socket attempts are under the limit.
 * Otherwise it hands the bean to HttpMsgSender, or reports failure once an HTTP retry is on
 * record. removeTask clears a bean's counters and timer. HttpMsgSender reports back through onSent
 * and onError.
 */
package com.elverix.aajachat.chat.entry;

import app.log2.LogFacade;
import lib.shared.base.util.thread.scheduler.TaskScheduler;

import lib.json.core.JsonUtils;

import com.elverix.aajachat.business.chat.core.net.bean.ChatMsgBean;
import com.elverix.aajachat.business.chat.core.net.bean.DimensionBean;
import im.socket.client.MsgConnection;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;

/**
 * 该类用于处理经过websocket发送的数据
 */

public class ChatSender implements HttpMsgSender.HttpSendListener {
    /**
     * Per local id, width counts socket attempts and height counts HTTP retries; the timer task
     * reads both to pick the next step.
     */
    private ConcurrentHashMap<Long, DimensionBean> ackCounters;
    /**
     * At most one live timer per local id; scheduleSend cancels and replaces any earlier one.
     */
    private ConcurrentHashMap<Long, Runnable> pendingTasks;
    private ConcurrentLinkedQueue<ChatMsgBean> queue;
    private HttpMsgSender retryHelper;
    private SenderCallback callback;
    private MsgConnection connection;
    /**
     * Replaced on every start; older SendWorker instances see they are no longer current and do
     * nothing.
     */
    private SendWorker worker;

    public ChatSender(MsgConnection connection, SenderCallback callback) {
        this.connection = connection;
        this.callback = callback;
        queue = new ConcurrentLinkedQueue<>();
        pendingTasks = new ConcurrentHashMap<>();
        ackCounters = new ConcurrentHashMap<>();
        retryHelper = new HttpMsgSender(this);
    }

    /**
     * Called when the socket send throws or the attempt limit is reached; the bean goes to the
     * HTTP queue and the check is pushed out to 10 seconds.
     */
    private void scheduleRetry(ChatMsgBean msg) {
        retryHelper.enqueue(msg);
        recordSent(msg);
        scheduleSend(msg, TimeUnit.SECONDS.toMillis(10L));
    }

    /**
     * The timer is armed before the attempt is counted, which is safe because the count is only
     * read when the timer fires.
     */
    private boolean trySend(ChatMsgBean msg) {
        boolean success = doSend(msg);
        if (success) {
            scheduleSend(msg, TimeUnit.SECONDS.toMillis(5L));
            recordAttempt(msg);
        }
        return success;
    }

    /**
     * Forcing width to 2 makes any later timer skip the socket branch and go straight to the
     * HTTP-retry check.
     */
    private void recordSent(ChatMsgBean msg) {
        DimensionBean counter = ackCounters.get(msg.mMsgLocalId);
        if (counter == null) {
            counter = new DimensionBean();
            counter.height++;
            ackCounters.put(msg.mMsgLocalId, counter);
        } else {
            counter.height++;
        }
        counter.width = 2;
    }

    /**
     * A first successful send only creates the counter; width grows from the second attempt for
     * the same local id onward.
     */
    private void recordAttempt(ChatMsgBean msg) {
        DimensionBean counter = ackCounters.get(msg.mMsgLocalId);
        if (counter == null) {
            counter = new DimensionBean();
            ackCounters.put(msg.mMsgLocalId, counter);
        } else {
            counter.width++;
        }
    }

    /**
     * Any exception from connection.send is logged and turned into false, which sends the bean
     * down the HTTP path.
     */
    private boolean doSend(ChatMsgBean msg) {
        String data = JsonUtils.toJson(msg);
        LogFacade.logDebug("ChatSender" + hashCode(), data);
        try {
            connection.send(data);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            LogFacade.logError("ChatSender" + hashCode(), "send error " + e.getMessage());
            return false;
        }
    }

    /**
     * 该方法处理需要发送的ack,方法经过synchronized
     *
     * @param recvMsg 接收到的消息
     */
    public synchronized void enqueueAck(ChatMsgBean recvMsg) {
        // Acks are built with communication type 5, which scheduleSend ignores, so an ack is sent
        // once with no retry timer.
        ChatMsgBean ack = MsgBeanFactory.newAckBean(recvMsg);
        if (!queue.contains(ack)) {
            queue.offer(ack);
            LogFacade.logDebug("ChatSender", "offer ack: local id " + ack.mMsgLocalId + " msg id " + ack.mMsgId);
        }
    }

    /**
     * The contains check relies on ChatMsgBean equality to skip a bean that is already waiting; a
     * null bean is ignored.
     */
    public synchronized void enqueue(ChatMsgBean msg) {
        if (msg == null) {
            return;
        }
        if (!queue.contains(msg)) {
            queue.offer(msg);
            LogFacade.logDebug("ChatSender", "send msg: local id " + msg.mMsgLocalId + " msg id: " + msg.mMsgId);
        }
    }

    /**
     * Any running worker is stopped first, which also empties the queue.
     */
    public void start() {
        LogFacade.logDebug("ChatSender" + hashCode(), "start work");
        if (worker != null) {
            this.stop();
        }
        worker = new SendWorker();
        worker.startWorker();
    }

    /**
     * Only the queue is cleared here; timers already armed in pendingTasks can still offer beans
     * back into it later.
     */
    public void stop() {
        LogFacade.logDebug("ChatSender" + hashCode(), "stop work");
        queue.clear();
        if (worker != null) {
            worker.stopWorker();
            worker = null;
        }
    }

    @Override
    public void onSent(ChatMsgBean msg) {
        // The success callback receives the bean produced by MessageParser.copyAsRecalled rather
        // than the instance that was sent.
        ChatMsgBean recalledMsg = MessageParser.copyAsRecalled(msg);
        callback.onSucceeded(recalledMsg);
    }

    @Override
    public void onError(ChatMsgBean msg, Exception e) {
        // Besides reporting failure, the bean's counters and any pending timer are dropped so
        // nothing resends it.
        callback.onFailed(msg);
        removeTask(msg.mMsgLocalId);
    }

    /**
     * Called from onError and available to other classes in this package; removing a local id that
     * is not tracked has no effect.
     */
    void removeTask(long msgLocalId) {
        ackCounters.remove(msgLocalId);
        Runnable task = pendingTasks.remove(msgLocalId);
        if (task != null) {
            TaskScheduler.cancel(task);
        }
    }

    /**
     * Types 4 and 5 never get a timer, so they are sent at most once through this path.
     */
    private void scheduleSend(ChatMsgBean msg, long interval) {
        switch (msg.mCommunicationType) {
            case 4:
            case 5:
                return;
            default:
                break;
        }
        Runnable historyTask = pendingTasks.get(msg.mMsgLocalId);
        if (historyTask != null) {
            TaskScheduler.cancel(historyTask);
        }
        // resend over the socket up to two times, then once over HTTP, then report failure
        Runnable task = () -> {
            // The lambda rereads the counter when it fires, so removeTask or later attempts made
            // before then change the outcome.
            DimensionBean counter = ackCounters.get(msg.mMsgLocalId);
            if (counter == null) {
                counter = new DimensionBean();
                ackCounters.put(msg.mMsgLocalId, counter);
                queue.offer(msg);
            } else if (counter.width < 2) {
                queue.offer(msg);
            } else if (counter.height < 1) {
                scheduleRetry(msg);
            } else {
                callback.onFailed(msg);
            }
        };
        // put overwrites the cancelled task's entry, keeping one timer per local id.
        pendingTasks.put(msg.mMsgLocalId, task);
        TaskScheduler.scheduleDelayed(1, task, interval);
    }


    private class SendWorker extends WorkerThread {
        @Override
        protected boolean processQueue() {
            // The outer worker field is compared with this instance, so a worker left over from an
            // earlier start returns false and idles.
            if (hashCode() != worker.hashCode()) {
                return false;
            }
            if (queue.isEmpty()) {
                return false;
            }
            // peek leaves the bean queued during the send, so enqueue still sees it as a duplicate
            // until remove runs.
            ChatMsgBean msg = queue.peek();
            if (msg != null) {
                // A false result goes straight to the HTTP path without waiting for the timer.
                boolean isSend = trySend(msg);
                if (!isSend) {
                    scheduleRetry(msg);
                }
                queue.remove(msg);
                LogFacade.logDebug("ChatSender", "current queue size " + queue.size()
                        + " isSend " + isSend + " thread " + Thread.currentThread().getName());
            }
            return msg != null;
        }
    }

    /**
     * onFailed can come from the timer task or from onError after the HTTP request fails.
     */
    public interface SenderCallback {
        void onSucceeded(ChatMsgBean msg);

        void onFailed(ChatMsgBean msg);
    }
}

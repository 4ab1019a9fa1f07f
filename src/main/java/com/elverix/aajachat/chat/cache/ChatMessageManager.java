/*
 * Singleton front for chat message storage that routes each call to an in-memory session cache, a
 * buffer for group messages, an asynchronous database wrapper, or several of them. init must run
 * first: it builds the database wrapper, the receive hub and the offline sync over the shared
 * dispatcher, buffer and cache, then replays inserts and updates requested before the hub existed.
 * Database work is wrapped as Runnables in taskQueue and drained on TaskScheduler queue 2;
 * drainTasks does nothing while repository is null. Results return through callbacks and, for some
 * inserts, through dispatcher status events with category 3.
 */
package com.elverix.aajachat.chat.cache;

import com.elverix.util.utils.network.NetworkUtils;
import lib.shared.base.util.thread.scheduler.TaskScheduler;
import app.thread.task.ThreadTask;

import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.chat.cache.memory.PendingMessageBuffer;
import com.elverix.aajachat.chat.cache.memory.SessionMessageCache;
import com.elverix.aajachat.chat.db.callback.Callback2;
import com.elverix.aajachat.chat.db.callback.CountCallback;
import com.elverix.aajachat.chat.db.callback.HistoryCallback;
import com.elverix.aajachat.chat.db.model.HistoryQuery;
import com.elverix.aajachat.chat.db.model.PageQuery;
import com.elverix.aajachat.chat.db2.AsyncChatDb;
import com.elverix.aajachat.chat.listener2.MessageSendListener;
import com.elverix.aajachat.chat.listener2.MessageStatusListener;
import com.elverix.aajachat.chat.msg.receive.ChatMsgReceiveHub;
import com.elverix.aajachat.chat.session2.ChatSessionUtil;
import com.elverix.aajachat.chat.user.ChatUserManager;
import com.elverix.aajachat.common.chatmsg.offline.OfflineMsgManager;
import com.elverix.aajachat.common.dao.ChatMessage;
import com.elverix.aajachat.common.dao.ChatMessageDao;
import com.elverix.aajachat.common.dao.ChatSession;
import com.elverix.aajachat.common.user.account.AccountListener;
import com.elverix.aajachat.group.join.GroupSessionHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public class ChatMessageManager implements AccountListener {
    private OfflineMsgManager offlineSync;
    private ChatMsgReceiveHub sender;

    /**
     * Null until init and again after release; the drain checks it before running any queued task
     * that uses it.
     */
    private AsyncChatDb repository;// 数据库相关功能
    /**
     * One dispatcher lives as long as the manager and is shared with the hub and offline sync
     * built in init, so listeners registered before init still apply afterwards.
     */
    private ChatMessageDispatcher dispatcher
            = new ChatMessageDispatcher();

    /**
     * Holds database operations offered by the public methods until drainTasks runs them in
     * first-in, first-out order.
     */
    private Queue<Runnable> taskQueue = new LinkedBlockingQueue<>();

    private PendingMessageBuffer pendingBuffer
            = new PendingMessageBuffer();
    private SessionMessageCache messageCache
            = new SessionMessageCache();
    /**
     * Inserts requested while sender is null, replayed in order by flushPending.
     */
    private List<ChatMessage> pendingInserts = new ArrayList<>();
    /**
     * Updates requested while sender is null, replayed after the buffered inserts.
     */
    private List<ChatMessage> pendingUpdates = new ArrayList<>();
    private static class SingletonHolder {
        private static final ChatMessageManager INSTANCE = new ChatMessageManager();
    }

    public static ChatMessageManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void init(ChatMessageDao dao) {
        this.repository = new AsyncChatDb(dao);
        // The hub and the offline sync receive the same dispatcher, buffer, cache and repository,
        // so their events and cached messages are visible through this manager.
        this.sender = new ChatMsgReceiveHub(dispatcher, pendingBuffer, messageCache, repository);
        this.offlineSync = new OfflineMsgManager(dispatcher, pendingBuffer, messageCache, repository);

        // Runs after sender is set, so each replayed message goes straight to the hub.
        flushPending();
    }

    /**
     * The pending lists are cleared after replay, so a second init() replays only operations
     * buffered since.
     */
    private void flushPending() {
        // 将缓存的操作传递给实际执行者
        for (ChatMessage msg : pendingInserts) {
            // Inserts are replayed before updates, so an update queued for a message inserted
            // before init is applied after that insert.
            sender.sendMessage(msg);
        }

        // 更新
        for (ChatMessage msg : pendingUpdates) {
            sender.updateMessage(msg);
        }
        pendingInserts.clear();
        pendingUpdates.clear();
    }

    public void removeChatListener(String chatId, MessageStatusListener listener) {
        dispatcher.removeChatListener(chatId, listener);
    }

    /**
     * Starts sender and the offline sync; it does nothing before init().
     */
    public void start() {
        if (sender != null) {
            sender.start();
        }

        if (offlineSync != null) {
            offlineSync.startAll();
        }
    }

    public void release() {

        // With sender and offlineSync null again, later queueInsert and queueUpdate calls buffer
        // their messages and the offline requests do nothing until the next init.
        if (sender != null) {
            sender.stop();
            sender = null;
        }
        if (offlineSync != null) {
            offlineSync.stopAll();
            offlineSync = null;
        }
        // 释放数据库引用
        repository = null;

        // Only chat-keyed listeners are dropped; type listeners stay registered.
        dispatcher.clear();

        // Queued database tasks that have not run yet are discarded.
        taskQueue.clear();

        pendingBuffer.clear();

        messageCache.clear();

    }

    /**
     * Example: called before init, the message lands in pendingUpdates and reaches
     * sender.updateMessage only when init calls flushPending.
     */
    public void queueUpdate(ChatMessage message) {
        if (sender != null) {
            sender.updateMessage(message);
        } else {
            // 缓存更新操作
            pendingUpdates.add(message);
        }
    }

    public void queueInsert(ChatMessage message) {
        if (sender != null) {
            // 将缓存的操作转移给实际执行者
            sender.sendMessage(message);
        } else {
            // 缓存插入操作
            pendingInserts.add(message);
        }
    }

    public void saveMessage(ChatMessage message) {
        // The cached copy is replaced before the database write; replaceMessage changes nothing
        // when the message is not cached.
        taskQueue.offer(() -> {
            messageCache.replaceMessage(message);
            repository.updateMessage(message);
        });

        // 触发消费
        drainTasks();
    }

    private ChatMessageManager() {
    }

    public void removeTypeListener(int type, MessageSendListener listener) {
        dispatcher.removeTypeListener(type, listener);
    }

    /**
     * Only queues repository.markAllRead; the session cache and the group buffer keep their
     * messages.
     */
    public void clearMessages() {
        taskQueue.offer(() -> {
            repository.markAllRead();
        });

        // 触发消费
        drainTasks();
    }

    /**
     * Passes the sessions to offlineSync.requestStrangerHistory and does nothing when offlineSync
     * is null, before init or after release.
     */
    public void removeSessions(List<ChatSession> sessions) {
        if (offlineSync == null) {
            return;
        }
        offlineSync.requestStrangerHistory(sessions);
    }

    // 任务队列的消费调度
    private void drainTasks() {
        // The whole queue is drained inside one scheduled task, so when several calls come close
        // together the later tasks may find it already empty and return.
        TaskScheduler.schedule(2, () -> {
            // Tasks stay queued while repository is null and run in a later drain once init has
            // set it.
            if (repository == null) {
                return;
            }

            if (taskQueue.isEmpty()) {
                return;
            }

            // 持续消费直到队列为空
            while (!taskQueue.isEmpty()) {
                Runnable task = taskQueue.poll();
                if (task != null) {
                    task.run();
                }
            }
        });
    }


    public void setCurrentChat(String currentChatId) {

        // For an active group session only the group buffer's avatar and name change flags are
        // reset; otherwise the flags in the three most recently touched cached sessions are
        // cleared and the hub is told the chat id.
        if (GroupSessionHelper.isSessionActive(currentChatId)) {

            pendingBuffer.clearChangeFlags();

        } else {

            messageCache.clearChanges();
            if (sender != null) {
                sender.setUserId(currentChatId);
            }
        }

    }

    public void insertMessage(ChatMessage msg) {

        taskQueue.offer(() -> {
            // Status category 3 is dispatched only when the first callback value is positive; the
            // second value is ignored here.
            repository.insertMessageOrNotify(msg, (first, result) -> {

                // 结果大于 0 时分发通知
                if (first > 0) {
                    dispatcher.updateStatus(3, msg);
                }

            });
        });

        // 触发消费
        drainTasks();
    }

    /**
     * Inserts the message once its user has loaded.
     */
    public void insertMessageWhenUserLoaded(final ChatMessage message, CountCallback callback) {

        // The database insert is queued only from inside the user-load callback, so nothing is
        // written until loadUser calls back, and its boolean result is not checked.
        ChatMessageUsers.loadUser(message, user -> {

            taskQueue.offer(() -> {

                repository.insertMessage(message, callback);

            });

            // 触发消费
            drainTasks();
        });
    }

    private void cacheMessageUsers(List<ChatMessage> messages) {
        // Runs as a separate ThreadTask rather than on queue 2; only messages with a positive user
        // id have their user cached.
        ThreadTask.fromRunnable(() -> {
            for (ChatMessage item : messages) {
                // 只处理有关联用户的消息
                if (item.getUserId() > 0) {
                    ChatUserManager.getInstance().cacheUserInfo(item.getUser());
                }
            }
        }).execute();
    }

    /**
     * The current chat is served entirely from pendingBuffer. Other chats answer a first page
     * (time below zero) from the session cache when it holds at least 7 messages, and otherwise
     * read the database and append the result to the cache.
     */
    public void loadMessages(final HistoryQuery query,
                             final HistoryCallback callback) {

        // 当前会话从暂存区读取历史消息
        if (ChatSessionUtil.isCurrentUid(query.chatId)) {

            pendingBuffer.loadMessages(query, callback);

            return;
        }

        // 只有首次都尝试读取缓存消息
        if (query.time < 0) {

            List<ChatMessage> messageList
                    = messageCache.getMessages(query.chatId);

            // Example: a cached session with 5 messages falls through to the database, while one
            // with 12 answers at once with hasMore true and query.total.
            if (messageList != null && messageList.size() >= 7) {

                callback.onHistoryLoaded(true, messageList, query.total);

                return;
            }
        }

        taskQueue.offer(() -> {
            repository.loadHistory(query, (hasMore, items, total) -> {
                // 返回历史消息处理
                callback.onHistoryLoaded(hasMore, items, total);
                // The callback receives the items before their users are cached and before they
                // are added to the session cache.
                cacheMessageUsers(items);
                messageCache.appendMessages(query.chatId, items);

            });
        });

        // 触发消费
        drainTasks();
    }

    public void refreshSessions(List<ChatSession> sessions) {
        // Without a network connection the request is dropped, with no callback or retry.
        if (!NetworkUtils.isConnected(AajaChatApplication.getAppContext())) {
            return;
        }

        if (offlineSync != null) {
            offlineSync.requestHistory(sessions);

        }
    }

    public void addChatListener(String chatId, MessageStatusListener l) {
        dispatcher.addChatListener(chatId, l);
    }

    public void addTypeListener(int type, MessageSendListener l) {
        dispatcher.addTypeListener(type, l);

    }

    public void refreshSession(final ChatSession session) {

        if (offlineSync != null) {
            offlineSync.requestSingleChat(session);
        }

    }

    /**
     * Takes the same database path as insertMessage, but the caller's callback receives the result
     * and no status event is dispatched.
     */
    public void resendMessage(ChatMessage msg, CountCallback callback) {
        taskQueue.offer(() -> {
            repository.insertMessageOrNotify(msg, callback);
        });

        // 触发消费
        drainTasks();
    }

    public void saveAndSend(final ChatMessage data) {
        // The cache is updated at once on the caller's thread, while the database insert waits for
        // the user load, so the cache can hold the message before it is stored.
        ChatMessageUsers.loadUser(data, user -> {

            taskQueue.offer(() -> {

                // 保存到数据库
                repository.insertIfAbsent(data, (c, r) -> {
                    // 发送状态变化通知
                    if (c > 0) {
                        // The same category 3 event as insertMessage, sent only when the first
                        // result value is positive.
                        dispatcher.updateStatus(
                                3, data);
                    }
                });

            });

            this.drainTasks();
        });

        // 保存消息到缓存
        messageCache.addMessage(data);
    }

    public void clearBuffer(String sessionId) {
        pendingBuffer.clearSession(sessionId);
    }

    public boolean hasPendingMessage(long id) {
        // Delegates to the receive hub, which exists only between init and release.
        return sender.hasMessageById(id);
    }

    public void requestMaxId(Callback2<Long> callback) {
        taskQueue.offer(() -> {
            repository.queryLastLocalId(callback);
        });
        drainTasks();
    }

    public void onMessageReceived(ChatMessage message) {
        // Hands the received message to the receive hub built in init.
        sender.insertMessage(message);
    }

    public void sendMessage(final ChatMessage message, final CountCallback callback) {

        // Group messages are only buffered in memory and reported to the callback as (1, 0) at
        // once, with no database task; other messages go to the session cache and are queued for
        // the database.
        if (GroupSessionHelper.isGroupMessage(message)) {

            pendingBuffer.addMessage(message);

            callback.onInsertResult(1, 0);

        } else {

            messageCache.addMessage(message);

            taskQueue.offer(() -> repository.insertMessageOrNotify(message, callback));

            // 触发消费
            drainTasks();

        }
    }

    /**
     * The cached copy goes at once on the caller's thread; the rows are deleted later, when the
     * queue drains.
     */
    public void deleteSession(String chatId) {
        // 从缓存中删除
        messageCache.removeSession(chatId);

        taskQueue.offer(() -> {
            repository.deleteByChat(chatId);
        });

        // 触发消费
        drainTasks();
    }

    /**
     * Only the cached copy is dropped; the database is left unchanged.
     */
    public void evictSession(String chatId) {
        messageCache.removeSession(chatId);
    }

    public void deleteMessage(ChatMessage message) {
        // 从缓存中删除
        messageCache.removeMessage(message);

        taskQueue.offer(() -> {
            repository.deleteMessage(message);
        });

        // 触发消费
        drainTasks();
    }

    /**
     * Reads a page straight from the database with no cache lookup or cache update; the message
     * users are cached before the callback runs.
     */
    public void loadHistory(final PageQuery query, final Callback2<List<ChatMessage>> callback) {

        taskQueue.offer(() -> {
            repository.queryPage(query, (result -> {
                cacheMessageUsers(result);
                callback.onResult(result);
            }));
        });

        // 触发消费
        drainTasks();
    }

    public void updateMessage(final ChatMessage data,
                              final CountCallback callback) {

        // 先加载消息关联的用户
        ChatMessageUsers.loadUser(data, user -> {
            taskQueue.offer(() -> {

                // Stored with insertIfAbsent once the user has loaded; the count goes to the
                // callback and no dispatcher event is sent.
                repository.insertIfAbsent(data, callback);

            });

            this.drainTasks();
        });
    }

}

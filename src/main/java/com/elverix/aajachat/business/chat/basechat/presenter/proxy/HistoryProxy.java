/*
 * Pages one chat's stored history from ChatMessageManager and reports each page through
 * HistoryCallback. Two flags block overlapping queries and any further loads after a short page. A
 * state records whether the latest page was empty. Before a page is delivered, messages whose send
 * status is 2 and that have no pending send are reset to status 1. When many messages are unread,
 * another load for older messages is started right after the first page is delivered.
 */
package com.elverix.aajachat.business.chat.basechat.presenter.proxy;

import com.elverix.aajachat.analytics3.ChatMessageTracker;
import com.elverix.aajachat.business.chat.basechat.ChatNavigateBean;
import com.elverix.aajachat.chat.cache.ChatMessageManager;
import com.elverix.aajachat.chat.db.model.HistoryQuery;
import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.common.dao.ChatMessage;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import app.log2.LogFacade;

import java.util.List;

public class HistoryProxy implements com.elverix.aajachat.chat.db.callback.HistoryCallback {
    private ChatNavigateBean chat;
    private HistoryCallback callback;

    /**
     * Set when a page is shorter than the expected size. Nothing in this class clears it, so
     * loading stops for this instance.
     */
    private boolean noMoreData;
    /**
     * True from the moment a query is issued until its result arrives. Calls to loadHistory in
     * between are ignored.
     */
    private boolean isQuery;

    /**
     * Stays NONE until the first result. After that it reflects only the most recent page.
     */
    private LoadState loadState = LoadState.NONE;

    enum LoadState {
        NONE, EMPTY, NORMAL
    }

    public interface HistoryCallback {
        void onResult(boolean isFirst, int unreadCount, List<ChatMessage> messages);
    }

    public HistoryProxy(ChatNavigateBean chat, HistoryCallback callback) {
        this.chat = chat;
        this.callback = callback;
    }

    public GroupBean getGroup() {
        return chat.group;
    }

    public boolean isEmptyState() {
        return loadState == LoadState.EMPTY;
    }

    public boolean isNormalState() {
        return loadState == LoadState.NORMAL;
    }

    public boolean hasLoadedData() {
        return loadState == LoadState.EMPTY || loadState == LoadState.NORMAL;
    }

    /**
     * A negative time uses a limit of 12 and puts the page size in total. For example,
     * buildQuery(-1, 30) gives limit 12 and total 30, while buildQuery(500, 30) gives limit 30.
     */
    private HistoryQuery buildQuery(long time, int pageSize) {
        HistoryQuery query = new HistoryQuery();
        query.userId = UserAccountManager.getInstance().getAccount().mAppUid;
        query.chatId = chat.group.mChatId;
        query.time = time;
        if (time < 0) {
            query.limit = 12;
            query.total = pageSize;
        } else {
            query.limit = pageSize;
        }

        LogFacade.logDebug("ChatContentHistoryProxy",
                "param is [appuid=" + query.userId + ", chatId=" + query.chatId + ", time=" + query.time + ", count=" + pageSize + "]");

        return query;
    }

    public void loadHistoryBefore(long before) {
        loadHistory(before, 12);
    }

    public void loadHistory(long before, int pageSize) {
        if (noMoreData || isQuery) {
            LogFacade.logDebug("ChatContentHistoryProxy", "loadHistoryMsgList return, noMoreData: " + noMoreData + " isQuery: " + isQuery);
            return;
        }
        isQuery = true;
        ChatMessageManager.getInstance().loadMessages(buildQuery(before, pageSize), this);
    }

    @Override
    public void onHistoryLoaded(boolean isFirst, List<ChatMessage> messages, int unreadCount) {
        LogFacade.logDebug("ChatContentHistoryProxy", "query result " + messages.size() + " unread " + unreadCount);

        // The expected page size is 7 for the first page and 12 otherwise. For example, a first
        // page of 5 messages sets noMoreData.
        noMoreData = messages.size() < pageSizeFor(isFirst);
        isQuery = false;

        loadState = messages.isEmpty() ? LoadState.EMPTY : LoadState.NORMAL;

        markFailedForResend(messages);

        callback.onResult(isFirst, unreadCount, messages);

        // Loads messages older than the oldest one returned. For example, 40 unread gives a page
        // size of 28, and 15 unread gives 12. The flag isQuery is already cleared here, so only
        // noMoreData can stop this call.
        if (unreadCount > 12 && !messages.isEmpty()) {
            loadHistory(messages.get(0).getTime(), Math.max(unreadCount - 12, 12));
        }
    }

    private void markFailedForResend(List<ChatMessage> messages) {
        for (ChatMessage message : messages) {
            if (message.getSendStatus() == 2
                    && !ChatMessageManager.getInstance().hasPendingMessage(message.getMsgLocalId())) {
                message.setSendStatus(1);
                ChatMessageTracker.trackSendFail(message, "reset");
            }
        }
    }

    private int pageSizeFor(boolean isFirst) {
        return isFirst ? 7 : 12;
    }
}

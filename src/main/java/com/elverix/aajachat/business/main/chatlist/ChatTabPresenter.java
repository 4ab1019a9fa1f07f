package com.elverix.aajachat.business.main.chatlist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.base.BasePresenter;
import com.elverix.aajachat.business.main.MainNavigator;
import com.elverix.aajachat.business.main.guide.GuideManager;
import com.elverix.aajachat.business.main.sessionmerge.SessionMergePresenter;
import com.elverix.aajachat.business.wishingtree.unread.WishTreeUnreadCounter;
import com.elverix.aajachat.chat.session.ChatSessionListener;
import com.elverix.aajachat.chat.session2.ChatSessionManager;
import com.elverix.aajachat.common.dao.ChatSession;
import com.elverix.aajachat.common.user.CounterState;
import com.elverix.aajachat.common.user.account.UserAccountManager;

import java.util.List;

import app.network.manager.NetworkHelper;
import lib.shared.base.util.thread.scheduler.TaskScheduler;

/**
 * Main tab 0, the conversation list. Sessions come from ChatSessionManager; the wishing-tree
 * chats are folded into one entry by SessionMergePresenter. It keeps the unread total in
 * CounterState, shows the socket state and friend requests in the header, the network and
 * profile guides over the list, and the long-press menu.
 */
public class ChatTabPresenter extends BasePresenter implements ChatSessionListener,
        SessionMergePresenter.Callback2, RequestAdapter.LongClickListener,
        WishTreeUnreadCounter.UnreadCountListener {

    private final RequestAdapter adapter;
    private final ChatListPage page;
    private final SessionMergePresenter mergePresenter;
    private final GuideManager guideManager = new GuideManager();
    private BroadcastReceiver stateReceiver;
    private BroadcastReceiver accountReceiver;
    private String mergedChatId;
    private boolean sessionsLoaded;
    private int lastSelected = -1;

    private final NetworkHelper.NetworkCallback networkCallback = new NetworkHelper.NetworkCallback() {
        @Override
        public void onConnected() {
            TaskScheduler.post(2, () -> updateGuide());
        }

        @Override
        public void onDisconnected() {
            TaskScheduler.post(2, () -> updateGuide());
        }
    };

    public ChatTabPresenter(Context context, MainNavigator host) {
        super(context);
        adapter = new RequestAdapter(this);
        page = new ChatListPage(context, adapter, null);
        mergePresenter = new SessionMergePresenter(this);
    }

    @Override
    public View getContentView() {
        return page;
    }

    @Override
    public void onViewReady() {
        ChatSessionManager.getInstance().registerListener(this);
        mergePresenter.register();
        WishTreeUnreadCounter.getInstance().registerListener(this);
        NetworkHelper.getInstance().addConnectionListener(networkCallback);
        registerReceivers();
        page.setChatTabUnread(WishTreeUnreadCounter.getInstance().getUnreadCount());
        page.showHeaderEntry();
    }

    @Override
    public void onViewDestroyed() {
        ChatSessionManager.getInstance().removeListener(this);
        mergePresenter.unregister();
        WishTreeUnreadCounter.getInstance().unregisterListener(this);
        NetworkHelper.getInstance().removeConnectionListener(networkCallback);
        unregisterReceivers();
    }

    @Override
    public void onViewResumed() {
        if (!sessionsLoaded) {
            page.hideChatTab();
        }
        page.showHeaderEntry();
        updateGuide();
    }

    @Override
    public void onViewPaused() {
        if (page.hasEmptyState()) {
            page.clearChatTab();
        }
    }

    private void updateGuide() {
        guideManager.updateGuide(page.getChatTabView());
    }

    /**
     * The count shown on the contacts entry (friend requests).
     */
    public void updateTabBadge(int count) {
        page.setHeaderUnread(count);
    }

    /**
     * Back on the chat tab from another tab: the wish button and the first row again.
     */
    public void refreshChatTab() {
        if (UserAccountManager.getInstance().isStorageReady()) {
            page.refreshChatTab();
        } else {
            page.refreshList();
        }
    }

    /**
     * A tap on the already selected chat tab scrolls to the next chat with unread messages.
     */
    public void selectNextChat() {
        int next = adapter.findNextUnread(lastSelected);
        if (next < 0) {
            lastSelected = -1;
            page.showChatTabEmpty();
            return;
        }
        lastSelected = next;
        // Row 0 of the list is the search bar header.
        page.setChatTabIndex(next + 1);
    }

    private void refreshUnreadTotal() {
        CounterState.getInstance().setPrimaryCount(adapter.getUnreadTotal());
    }

    /**
     * ChatListPage's names are its own: showChatTabLoading shows the list, showChatTabContent the
     * "no chats" placeholder and hideChatTab the loading view.
     */
    private void showListState() {
        if (adapter.getItemCount() == 0) {
            page.showChatTabContent();
        } else {
            page.showChatTabLoading();
        }
    }

    @Override
    public void onSessionsLoaded(List<ChatSession> sessions) {
        sessionsLoaded = true;
        List<ChatSessionItem> items = ChatSessionHelper.toSessionItems(sessions);
        ChatSessionItem merged = adapter.findItem(mergedChatId);
        if (merged != null) {
            items.add(merged);
        }
        adapter.replaceItems(items);
        showListState();
        refreshUnreadTotal();
    }

    @Override
    public void onSessionAdded(ChatSession session) {
        adapter.insertItem(ChatSessionHelper.toSessionItem(session));
        showListState();
        refreshUnreadTotal();
    }

    @Override
    public void onSessionUpdated(ChatSession session) {
        // a chat deleted from the long-press menu comes back hidden and leaves the list
        if (session.getIsHide()) {
            onSessionRemoved(session);
            return;
        }
        adapter.insertItem(ChatSessionHelper.toSessionItem(session));
        showListState();
        refreshUnreadTotal();
    }

    @Override
    public void onSessionRemoved(ChatSession session) {
        adapter.removeItem(session.getChatId());
        showListState();
        refreshUnreadTotal();
    }

    @Override
    public void onMergeResult(ChatSession session) {
        if (session == null) {
            if (mergedChatId != null) {
                adapter.removeItem(mergedChatId);
                mergedChatId = null;
            }
        } else {
            if (mergedChatId != null && !mergedChatId.equals(session.getChatId())) {
                adapter.removeItem(mergedChatId);
            }
            mergedChatId = session.getChatId();
            adapter.insertItem(ChatSessionHelper.toSessionItem(session));
        }
        showListState();
        refreshUnreadTotal();
    }

    @Override
    public void onUnreadCountChanged(int count) {
        page.setChatTabUnread(count);
    }

    @Override
    public void onItemLongClick(View itemView, ChatSessionItem item) {
        ChatSessionHelper.showSessionMenu(context, item, page.getTouchDownPoint(), itemView, adapter, mergePresenter);
    }

    private void registerReceivers() {
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(AajaChatApplication.getAppContext());
        stateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                int state = intent.getIntExtra("websocket_state", -1);
                if (state >= 0) {
                    page.setHeaderIndex(state);
                }
            }
        };
        manager.registerReceiver(stateReceiver, new IntentFilter("com.elverix.aajachat.websocket_state_change"));

        accountReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                String action = intent.getStringExtra("account_change_action");
                if ("logout".equals(action)) {
                    adapter.clearItems();
                    mergedChatId = null;
                    lastSelected = -1;
                    mergePresenter.reset();
                    page.showHeaderEmpty();
                    page.showChatTabContent();
                    page.refreshList();
                } else if ("login".equals(action)) {
                    page.refreshChatTab();
                }
                page.showHeaderEntry();
                updateGuide();
            }
        };
        manager.registerReceiver(accountReceiver, new IntentFilter("com.elverix.aajachat.account_change"));
    }

    private void unregisterReceivers() {
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(AajaChatApplication.getAppContext());
        if (stateReceiver != null) {
            manager.unregisterReceiver(stateReceiver);
            stateReceiver = null;
        }
        if (accountReceiver != null) {
            manager.unregisterReceiver(accountReceiver);
            accountReceiver = null;
        }
    }
}

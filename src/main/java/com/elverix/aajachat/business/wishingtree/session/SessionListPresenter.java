/*
 * Drives the wishing-tree session list: it builds the list view with its adapter and empty view,
 * and keeps the adapter in step with ChatSessionManager callbacks registered in onViewReady() and
 * removed in onViewDestroyed(). Loaded lists replace the adapter content, added or updated
 * sessions are upserted, and removed ones are deleted, with the view switching between list and
 * placeholder. As the adapter's long-press listener it opens a pin/mute menu whose dismissal ends
 * selection mode, and a logout broadcast clears the list.
 */
package com.elverix.aajachat.business.wishingtree.session;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.PopupWindow;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.aajachat.R;
import com.elverix.aajachat.analytics.EventTracker;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.base.BasePresenter;
import com.elverix.aajachat.base.contract.ContentViewProvider;
import com.elverix.aajachat.business.main.chatlist.ChatSessionHelper;
import com.elverix.aajachat.business.main.chatlist.ChatSessionItem;
import com.elverix.aajachat.business.main.chatlist.ChatSessionMenu;
import com.elverix.aajachat.business.main.chatlist.SessionItemView;
import com.elverix.aajachat.business.wishingtree.unread.WishTreeUnreadCounter;
import com.elverix.aajachat.chat.monitor.ChatLog;
import com.elverix.aajachat.chat.session.ChatSessionListener;
import com.elverix.aajachat.chat.session2.ChatSessionManager;
import com.elverix.aajachat.common.dao.ChatSession;
import com.elverix.aajachat.common.ui.RetryEmptyView;
import com.elverix.aajachat.common.widget.menu.PopupMenu;

import java.util.List;

class SessionListPresenter extends BasePresenter implements ChatSessionListener,
        SessionListAdapter.ItemClickListener {

    private AccountChangeReceiver accountReceiver;
    private SessionListAdapter sessionAdapter;
    private SessionListView listView;
    /**
     * Set by the first onSessionsLoaded(); until then each resume shows the empty view. Nothing
     * resets it.
     */
    private boolean hasReceivedSessions = false;

    public SessionListPresenter(Context context) {
        super(context);
        sessionAdapter = new SessionListAdapter(this);
        listView = new SessionListView(context, sessionAdapter, new EmptyView(context));
    }

    /**
     * Called from onViewPaused(); it only hides the empty view if that view is showing.
     */
    private void refreshList() {
        if (listView.isEmptyViewVisible()) {
            listView.hideEmptyView();
        }
    }

    /**
     * The session listener is added on every call, while the account receiver is registered only
     * when none is held, so repeated calls register it once.
     */
    private void registerListeners() {
        ChatSessionManager.getInstance().addListener(this);
        if (accountReceiver != null) {
            return;
        }
        accountReceiver = new AccountChangeReceiver();
        IntentFilter filter = new IntentFilter("com.elverix.aajachat.account_change");
        LocalBroadcastManager.getInstance(AajaChatApplication.getAppContext()).registerReceiver(accountReceiver, filter);
    }

    /**
     * Clears the receiver field after unregistering, so a later registerListeners() creates and
     * registers a fresh one.
     */
    private void unregisterListeners() {
        ChatSessionManager.getInstance().unregisterListener(this);
        if (accountReceiver == null) {
            return;
        }
        LocalBroadcastManager.getInstance(AajaChatApplication.getAppContext()).unregisterReceiver(accountReceiver);
        accountReceiver = null;
    }


    @Override
    public View getContentView() {
        return listView;
    }

    @Override
    public void onViewReady() {
        registerListeners();
    }

    @Override
    public void onViewDestroyed() {
        unregisterListeners();
    }

    @Override
    public void onViewResumed() {
        if (!hasReceivedSessions) {
            listView.showEmptyView();
        }
    }

    @Override
    public void onViewPaused() {
        refreshList();
    }

    @Override
    public void onSessionAdded(ChatSession session) {
        ChatLog.logSession("WishingTreeSessionPresenter", "onSessionAdd ", session);
        ChatSessionItem item = ChatSessionHelper.toSessionItem(session);
        // Every change of a listed session comes here too, so its entry is replaced, not added again.
        sessionAdapter.upsertItem(item);
        listView.showRecyclerView();
        // Only a newly added session scrolls the list to the top; updates leave the scroll
        // position alone.
        listView.scrollToTop();
    }

    @Override
    public void onSessionsLoaded(List<ChatSession> list) {
        ChatLog.log("WishingTreeSessionPresenter", "onReceiveSuccess,size = " + (list == null ? " 0 " : list.size()));
        hasReceivedSessions = true;

        // A null or empty list shows the placeholder and leaves the adapter content as it was.
        if (list != null && !list.isEmpty()) {
            List<ChatSessionItem> listItems = ChatSessionHelper.toSessionItems(list);
            sessionAdapter.replaceItems(listItems);
            listView.showRecyclerView();
        } else {
            listView.showPlaceholder();
        }
    }

    @Override
    public void onSessionUpdated(ChatSession session) {
        ChatLog.logSession("WishingTreeSessionPresenter", "onSessionUpdate", session);
        ChatSessionItem item = ChatSessionHelper.toSessionItem(session);
        sessionAdapter.upsertItem(item);
        listView.showRecyclerView();
    }

    @Override
    public void onSessionRemoved(ChatSession session) {
        ChatLog.logSession("WishingTreeSessionPresenter", "onSessionDelete ", session);
        ChatSessionItem item = ChatSessionHelper.toSessionItem(session);
        // Matches by chatId, so the converted item only needs the same chatId as the listed entry.
        sessionAdapter.removeItem(item);
        if (sessionAdapter.getItemCount() == 0) {
            listView.showPlaceholder();
        } else {
            listView.showRecyclerView();
        }
    }

    @Override
    public void onItemClick(View view, ChatSessionItem item) {
        PopupMenu.OnItemClickListener<ChatSessionItem> listener =
                new PopupMenu.OnItemClickListener<ChatSessionItem>() {
                    @Override
                    public void onItemClick(View v, int position, ChatSessionItem item) {
                        // Position 0 toggles the pin: topTime 0 becomes the current time, any
                        // other value becomes 0. The event is picked before the toggle, so an
                        // unpinned item sends "chatlist_longpress_pinchat".
                        if (position == 0) {
                            String event = null;
                            if (item.topTime == 0) {
                                event = "chatlist_longpress_pinchat";
                            } else {
                                event = "chatlist_longpress_cancel_pinchat";
                            }
                            EventTracker.sendEvent(event);

                            item.topTime = item.topTime > 0 ? 0 : System.currentTimeMillis();
                            ChatSessionManager.getInstance().updateTime(item.chatId, item.topTime);
                        } else if (position == 1) {
                            item.muted = !item.muted;
                            // Muting removes the session's unread count from the wishing-tree
                            // total and unmuting adds it back; e.g. muting a session with 3 unread
                            // passes −3.
                            int count = (item.muted ? -1 : 1) * item.unreadNum;
                            WishTreeUnreadCounter.getInstance().changeUnreadCount(count);
                            ChatSessionManager.getInstance().setNoDisturb(item.chatId, item.muted);
                        }
                    }
                };
        PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Clears the long-press selection on the item and its row, then leaves selection
                // mode, which resorts the list and refreshes every row.
                item.selected = false;
                ((SessionItemView) view).setSelectedState(false);
                sessionAdapter.exitSelectionMode();
            }
        };
        // The menu is placed at the last touch-down point recorded by the list view, anchored to
        // the pressed row.
        ChatSessionMenu.showMenu(context, item, listView.getTouchDownPoint(), view, listener, dismissListener);
    }

    /**
     * Empty view with the "no letter" icon and hint; its retry button is hidden because there is
     * nothing to retry.
     */
    private class EmptyView implements ContentViewProvider {
        private RetryEmptyView emptyView;

        public EmptyView(Context context) {
            RetryEmptyView.EmptyConfig emptyConfig = new RetryEmptyView.EmptyConfig();
            emptyConfig.iconRes = R.drawable.wish_no_letter;
            emptyConfig.hint = context.getResources().getString(R.string.wish_tree_no_letter);
            emptyView = new RetryEmptyView(context, emptyConfig);
            emptyView.setRetryVisible(false);
        }

        @Override
        public View getContentView() {
            return emptyView;
        }
    }

    private class AccountChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the "logout" action clears the list; any other action is ignored.
            String action = intent.getStringExtra("account_change_action");
            if ("logout".equals(action)) {
                sessionAdapter.clearItems();
                listView.showPlaceholder();
            }
        }
    }
}

/*
 * Holds the wishing-tree chat sessions for a RecyclerView, ordered pinned first by topTime, newest
 * first, then by lastMsgTime, newest first. upsertItem() replaces a session's entry, matched by
 * chatId, and inserts it at its ordered place; removeItem() drops it; replaceItems() loads a whole
 * list and sorts it. A long press puts the adapter in selection mode, in which sorting and most
 * change notifications are held back until exitSelectionMode() resorts and refreshes the list.
 */
package com.elverix.aajachat.business.wishingtree.session;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.util.ViewUtils;

import com.elverix.aajachat.util.UrlAuthUtils;
import com.elverix.aajachat.business.main.chatlist.ChatSessionItem;
import com.elverix.aajachat.business.main.chatlist.SessionItemView;
import com.elverix.aajachat.business.wishingtree.WishTreeAnalytics;
import com.elverix.aajachat.common.ui.ItemViewHolder;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.navigation.ChatNavigator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class SessionListAdapter extends RecyclerView.Adapter {
    /**
     * 0 is normal mode and 1 is selection mode, entered by a long press; these are the only two
     * values set.
     */
    private int selectionMode = 0;
    /**
     * If either side has a topTime above 0, a differing topTime decides, larger first; otherwise
     * lastMsgTime decides, larger first. E.g. pinned A (topTime 5) comes before unpinned B
     * (topTime 0, lastMsgTime 99) however new B's message is.
     */
    private Comparator<ChatSessionItem> itemOrder = new Comparator<ChatSessionItem>() {
        @Override
        public int compare(ChatSessionItem left, ChatSessionItem right) {
            if (left.topTime > 0 || right.topTime > 0) {
                if (left.topTime != right.topTime) {
                    return left.topTime >= right.topTime ? -1 : 1;
                }
            }
            if (left.lastMsgTime == right.lastMsgTime) {
                return 0;
            } else {
                return left.lastMsgTime >= right.lastMsgTime ? -1 : 1;
            }
        }
    };
    private List<ChatSessionItem> items = new ArrayList<>();
    private ItemClickListener itemClickListener;

    public SessionListAdapter(ItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * In selection mode the list keeps its order; otherwise the whole list is sorted and every row
     * is refreshed.
     */
    private void sortItems() {
        if (selectionMode == 1) {
            return;
        }
        Collections.sort(items, itemOrder);
        notifyDataSetChanged();
    }

    /**
     * Removes the first entry with the same chatId and returns its old index, or −1 if none
     * matches; this is announced even in selection mode.
     */
    public int removeItem(ChatSessionItem item) {
        for (int i = 0; i < items.size(); i++) {
            if (isSameSession(items.get(i), item)) {
                items.remove(i);
                notifyItemRemoved(i);
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the entry's index after the change, or the index of an existing entry that already
     * shows identical content.
     */
    public int upsertItem(ChatSessionItem item) {
        if (items.isEmpty()) {
            return addItemAtTop(item);
        }

        // Remove the stale entry of the same session, unless nothing changed
        for (int i = 0; i < items.size(); i++) {
            ChatSessionItem old = items.get(i);
            if (isSameSession(item, old)) {
                // Identical content needs no change, so the list and its views stay untouched.
                if (isSameContent(item, old)) {
                    return i;
                }
                items.remove(i);
                if (selectionMode == 0) {
                    notifyItemRangeChanged(i, items.size());
                }
                break;
            }
        }

        // Insert at the sorted position
        if (items.isEmpty()) {
            // Only entry just removed → top
            return addItemAtTop(item);
        }

        // The new entry goes before the first entry it outranks: a higher topTime, or an equal or
        // higher topTime with a newer lastMsgTime. E.g. item (topTime 0, 200) against [(7, 100),
        // (0, 150)] skips the pinned entry and is inserted at index 1.
        for (int i = 0; i < items.size(); i++) {
            ChatSessionItem existing = items.get(i);
            if ((item.topTime >= existing.topTime && item.lastMsgTime > existing.lastMsgTime)
                    || item.topTime > existing.topTime) {
                items.add(i, item);
                if (selectionMode == 0) {
                    // In selection mode the insert is not announced; exitSelectionMode() later
                    // refreshes all rows through sortItems().
                    notifyDataSetChanged();
                }
                return i;
            }
        }
        // An entry that outranks nothing is appended at the end.
        items.add(item);
        if (selectionMode == 0) {
            notifyDataSetChanged();
        }
        return items.size() - 1;
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    public void exitSelectionMode() {
        selectionMode = 0;
        sortItems();
    }

    public void replaceItems(List<ChatSessionItem> list) {
        int lastSize = items.size();
        items.clear();
        // The removal is announced before the new list is added, and the new rows before it is
        // sorted, as sorting is held back during selection.
        notifyItemRangeRemoved(0, lastSize);
        items.addAll(list);
        notifyItemRangeInserted(0, items.size());
        sortItems();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = new SessionItemView(parent.getContext());
        itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ThemeTokens.dimen80dp));
        return new ItemViewHolder(itemView);
    }

    /**
     * Returns 0, the insert position; outside selection mode sortItems() may then move the entry.
     */
    public int addItemAtTop(ChatSessionItem item) {
        items.add(0, item);
        sortItems();
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The item is captured at bind time, so the click handlers act on the object bound to this
        // row.
        final ChatSessionItem item = items.get(position);
        final SessionItemView itemView = (SessionItemView) holder.itemView;
        itemView.bind(item, position);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(v, item, itemView);
                WishTreeAnalytics.onInboxChatListClick();
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemClickListener != null) {
                    // A long press enters selection mode and marks the row before the listener
                    // opens its menu; returning true consumes the press, so no click follows it.
                    selectionMode = 1;
                    item.selected = true;
                    itemView.setSelectedState(true);
                    itemClickListener.onItemClick(v, item);
                }
                return true;
            }
        });
    }

    protected void onItemClick(View v, ChatSessionItem item, SessionItemView itemView) {
        // Repeated fast clicks are ignored, so the chat opens only once.
        if (ViewUtils.isFastClick()) {
            return;
        }
        // For any chatType other than −2 the unread count is cleared locally and the row redrawn
        // before the chat opens.
        if (item.chatType != -2) {
            item.unreadNum = 0;
            itemView.resetStatusViews(item);
        }
        ChatNavigator.openFromMessage(v.getContext(), item);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Sessions are the same when both are non-null and share a chatId.
     */
    private boolean isSameSession(ChatSessionItem a, ChatSessionItem b) {
        return a != null && b != null && TextUtils.equals(a.chatId, b.chatId);
    }

    /**
     * Every field the row shows must match; the icon counts as unchanged unless
     * UrlAuthUtils.shouldRefreshUrl() says it must be reloaded.
     */
    private boolean isSameContent(ChatSessionItem a, ChatSessionItem b) {
        return a != null && b != null
                && TextUtils.equals(a.chatId, b.chatId)
                && a.lastMsgTime == b.lastMsgTime
                && TextUtils.equals(a.lastMsgText, b.lastMsgText)
                && a.sendStatus == b.sendStatus
                && a.topTime == b.topTime
                && a.muted == b.muted
                && a.unreadNum == b.unreadNum
                && TextUtils.equals(a.name, b.name)
                && !UrlAuthUtils.shouldRefreshUrl(a.icon, b.icon);
    }

    public interface ItemClickListener {
        void onItemClick(View v, ChatSessionItem item);
    }
}

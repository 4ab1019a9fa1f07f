package com.elverix.aajachat.business.main.chatlist;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elverix.aajachat.common.ui.ItemViewHolder;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.navigation.ActivityNavigator;
import com.elverix.aajachat.navigation.ChatNavigator;
import com.elverix.aajachat.util.UrlAuthUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.util.ViewUtils;

/**
 * Sessions of the chat tab, ordered by pin time, then last message time, newest first. A long
 * press enters selection mode, which holds back resorting until the menu closes.
 */
public class RequestAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface LongClickListener {
        void onItemLongClick(View itemView, ChatSessionItem item);
    }

    private final Comparator<ChatSessionItem> itemOrder = (left, right) -> {
        if (left.topTime != right.topTime) {
            return left.topTime > right.topTime ? -1 : 1;
        }
        if (left.lastMsgTime == right.lastMsgTime) {
            return 0;
        }
        return left.lastMsgTime > right.lastMsgTime ? -1 : 1;
    };
    private final List<ChatSessionItem> items = new ArrayList<>();
    private final LongClickListener longClickListener;
    private boolean selectionMode;

    public RequestAdapter(LongClickListener listener) {
        this.longClickListener = listener;
    }

    private void sortItems() {
        if (selectionMode) {
            return;
        }
        Collections.sort(items, itemOrder);
        notifyDataSetChanged();
    }

    public void replaceItems(List<ChatSessionItem> list) {
        items.clear();
        items.addAll(list);
        sortItems();
    }

    /**
     * Adds the session, or replaces the entry with the same chat id, and puts it in order.
     */
    public void insertItem(ChatSessionItem item) {
        for (int i = 0; i < items.size(); i++) {
            ChatSessionItem old = items.get(i);
            if (TextUtils.equals(old.chatId, item.chatId)) {
                // The menu edits the listed item in place, so the same object is always resorted.
                if (old != item && isSameContent(old, item)) {
                    return;
                }
                items.remove(i);
                break;
            }
        }
        items.add(item);
        if (selectionMode) {
            notifyDataSetChanged();
        } else {
            sortItems();
        }
    }

    public void removeItem(String chatId) {
        for (int i = 0; i < items.size(); i++) {
            if (TextUtils.equals(items.get(i).chatId, chatId)) {
                items.remove(i);
                notifyItemRemoved(i);
                return;
            }
        }
    }

    public ChatSessionItem findItem(String chatId) {
        if (chatId == null) {
            return null;
        }
        for (ChatSessionItem item : items) {
            if (chatId.equals(item.chatId)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Unread messages of all chats that are not muted.
     */
    public int getUnreadTotal() {
        int total = 0;
        for (ChatSessionItem item : items) {
            total += ChatSessionHelper.getUnreadCount(item);
        }
        return total;
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    public void exitSelectionMode() {
        selectionMode = false;
        sortItems();
    }

    /**
     * Position of the first session with unread messages after position (wrapping round), or -1.
     */
    public int findNextUnread(int position) {
        int size = items.size();
        for (int step = 1; step <= size; step++) {
            int index = (position + step) % size;
            if (ChatSessionHelper.getUnreadCount(items.get(index)) > 0) {
                return index;
            }
        }
        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SessionItemView itemView = new SessionItemView(parent.getContext());
        itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ThemeTokens.dimen80dp));
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ChatSessionItem item = items.get(position);
        final SessionItemView itemView = (SessionItemView) holder.itemView;
        itemView.bind(item, position);
        itemView.setOnClickListener(v -> {
            if (ViewUtils.isFastClick()) {
                return;
            }
            // The merged wishing-tree entry opens its own session list and keeps its count.
            if (item.chatType == -2) {
                ActivityNavigator.openWishingTreeSessions(v.getContext());
                return;
            }
            item.unreadNum = 0;
            itemView.resetStatusViews(item);
            ChatNavigator.openFromMessage(v.getContext(), item);
        });
        itemView.setOnLongClickListener(v -> {
            if (longClickListener == null) {
                return false;
            }
            selectionMode = true;
            item.selected = true;
            itemView.setSelectedState(true);
            longClickListener.onItemLongClick(v, item);
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private static boolean isSameContent(ChatSessionItem a, ChatSessionItem b) {
        return a.lastMsgTime == b.lastMsgTime
                && TextUtils.equals(a.lastMsgText, b.lastMsgText)
                && TextUtils.equals(a.statusText, b.statusText)
                && a.sendStatus == b.sendStatus
                && a.topTime == b.topTime
                && a.muted == b.muted
                && a.unreadNum == b.unreadNum
                && TextUtils.equals(a.name, b.name)
                && !UrlAuthUtils.shouldRefreshUrl(a.icon, b.icon);
    }
}

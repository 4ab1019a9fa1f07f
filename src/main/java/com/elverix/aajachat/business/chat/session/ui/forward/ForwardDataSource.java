/*
 * Builds the rows for the forward list and hands them to its Callback, which also vetoes chat ids.
 * An empty query gives the fixed action rows, a recent header and up to fifty recent direct
 * sessions, delivered from the session manager's result callback; a non-empty query searches
 * direct sessions and users by name and delivers the sorted result straight away. Every chat row
 * is a type-1 ForwardItem, the only type ForwardView lets the user select.
 */
package com.elverix.aajachat.business.chat.session.ui.forward;

import android.text.TextUtils;

import com.aajachat.R;
import com.elverix.aajachat.common.bean.SortNameBean;
import com.elverix.aajachat.common.dao.ChatSession;
import com.elverix.aajachat.common.dao.ChatUser;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.aajachat.cache.sort.IndexSorter;
import com.elverix.aajachat.cache.sort.SortableItem;
import com.elverix.aajachat.chat.session2.ChatSessionManager;
import com.elverix.aajachat.session.callback.ResultCallback;
import com.elverix.aajachat.chat.user.ChatUserManager;
import com.elverix.aajachat.chat.helper.ChatSorter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Data source for the forward list.
 */
public class ForwardDataSource {

    /**
     * isExcluded is asked for each session and user, and an excluded chat id never becomes a row.
     */
    public interface Callback {
        void onItemsLoaded(List<SortableItem> items);
        boolean isExcluded(String chatId);
    }

    private Callback listener;

    public ForwardDataSource(Callback listener) {
        this.listener = listener;
    }

    /**
     * Returns the sessions and users matching the query, sorted by index.
     */
    private List<SortableItem> searchItems(String query) {
        List<SortableItem> candidates = new ArrayList<>();
        List<ChatSession> sessions = ChatSessionManager.getInstance().getDirectSessions();
        // Chat ids already added, so a user who also has a direct session appears once, as the
        // session row.
        Set<String> seen = new HashSet<>();

        if (sessions != null && !sessions.isEmpty()) {
            for (ChatSession session : sessions) {
                if (listener.isExcluded(session.getChatId())
                        || session.getIsRemoved() || session.getIsDismissed()) {
                    continue;
                }
                // Matching is a case-insensitive substring test, e.g. query "an" matches a session
                // named "Daniel".
                if (TextUtils.isEmpty(query) || session.getName().toLowerCase().contains(query.toLowerCase())) {
                    ForwardItem item = createSessionItem(session);
                    candidates.add(item);
                    seen.add(item.getChatId());
                }
            }
        }

        List<ChatUser> users = ChatUserManager.getInstance().getAllUsers();
        if (users != null && !users.isEmpty()) {
            for (ChatUser user : users) {
                if (listener.isExcluded(user.getChatId())) continue;
                if (!user.getUserName().toLowerCase().contains(query.toLowerCase())) continue;
                if (seen.contains(user.getChatId())) continue;
                ForwardItem item = createUserItem(user);
                candidates.add(item);
                seen.add(item.getChatId());
            }
        }

        // The combined candidates go through IndexSorter.sortAndFlatten and its result is returned
        // unchanged.
        return IndexSorter.sortAndFlatten(candidates);
    }

    /** Shows the recent sessions for an empty query, otherwise the matching items. */
    public void filter(String query) {
        List<SortableItem> result = new ArrayList<>();
        if (TextUtils.isEmpty(query)) {
            loadRecentSessions(result);
            return;
        }
        result.addAll(searchItems(query));
        listener.onItemsLoaded(result);
    }

    /** Loads the most recent sessions and populates the initial list. */
    void loadRecentSessions(List<SortableItem> items) {
        // Action rows at the top of the list
        items.add(new ForwardItem(0));
        items.add(new ForwardItem(3));
        items.add(new ForwardItem(4));

        // Section header for recent chats
        items.add(new SortNameBean(TagStyles.getString(R.string.recent)));

        ChatSessionManager.getInstance().loadDirectSessions(new ResultCallback<List<ChatSession>>() {
            @Override
            public void onResult(List<ChatSession> result) {
                // With no sessions the caller still receives the three action rows and the header.
                if (result == null || result.isEmpty()) {
                    listener.onItemsLoaded(items);
                    return;
                }
                ChatSorter.sortBySessionTopTime(result);

                // The cap counts sessions before filtering, so exclusions shrink the list: with 80
                // sessions, of which 5 among the top 50 are removed or excluded, 45 rows follow
                // the header.
                final int MAX_RECENT = 50;
                for (int i = 0; i < Math.min(result.size(), MAX_RECENT); i++) {
                    ChatSession session = result.get(i);
                    if (listener.isExcluded(session.getChatId()) || session.getIsRemoved() || session.getIsDismissed()) {
                        continue;
                    }
                    ForwardItem item = createSessionItem(session);
                    items.add(item);
                }

                listener.onItemsLoaded(items);
            }
        });
    }

    /** Creates a forward item from a session. */
    private ForwardItem createSessionItem(ChatSession session) {
        ForwardItem item = new ForwardItem(1);
        item.setChatId(session.getChatId());
        item.setIcon(session.getIcon());
        item.setName(session.getName());
        return item;
    }

    /** Creates a forward item from a user. */
    private ForwardItem createUserItem(ChatUser user) {
        // Users become the same type-1 row as sessions, with the head URL as icon, so the adapter
        // and the selection treat both alike.
        ForwardItem item = new ForwardItem(1);
        item.setChatId(user.getChatId());
        item.setIcon(user.getHeadUrl());
        item.setName(user.getUserName());
        return item;
    }
}

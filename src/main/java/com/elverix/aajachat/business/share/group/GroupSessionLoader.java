/*
 * Builds the list of chat sessions offered for selection. It reads every session from
 * ChatSessionManager and drops several kinds: those the injected ExcludeChecker rejects, those
 * whose chat type is not 0, those marked removed or dismissed, and, when a keyword is given, those
 * whose name lacks it. Each surviving session becomes a ForwardItem, and the list passes through
 * IndexSorter.sortAndFlatten before it is returned. The checker is the only state and is fixed at
 * construction.
 */
package com.elverix.aajachat.business.share.group;

import android.text.TextUtils;

import com.elverix.aajachat.business.chat.session.ui.forward.ForwardItem;
import com.elverix.aajachat.cache.sort.IndexSorter;
import com.elverix.aajachat.cache.sort.SortableItem;
import com.elverix.aajachat.chat.session2.ChatSessionManager;
import com.elverix.aajachat.common.dao.ChatSession;

import java.util.ArrayList;
import java.util.List;

/**
 *  加载群会话列表
 *
 */
public class GroupSessionLoader {

    /**
     * Callback that decides, per chat id, whether a session is left out; it is asked before any
     * other test on that session.
     */
    public interface ExcludeChecker {
        boolean isExcluded(String chatId);
    }

    private ExcludeChecker filter;

    public GroupSessionLoader(ExcludeChecker filter) {
        this.filter = filter;
    }

    /**
     * 过滤群会话
     *
     * @param keyword 搜索关键词，空字符串表示不过滤
     */
    private List<SortableItem> filterSessions(String keyword) {
        List<SortableItem> filtered = new ArrayList<>();
        List<ChatSession> sessions = ChatSessionManager.getInstance().getDirectSessions();

        if (sessions != null && !sessions.isEmpty()) {
            for (ChatSession session : sessions) {
                if (filter.isExcluded(session.getChatId())) {
                    continue;
                }
                if (session.getChatType() != 0
                        || session.getIsRemoved()
                        || session.getIsDismissed()) {
                    continue;
                }

                // A null or empty keyword turns name matching off; otherwise matching is a
                // case-sensitive substring test, so keyword "ab" keeps "Cabin" but drops "ABC".
                if (!TextUtils.isEmpty(keyword)) {
                    String name = session.getName();
                    // A session with a null name is skipped whenever a keyword is given.
                    if (name == null || !name.contains(keyword)) {
                        continue;
                    }
                }

                filtered.add(toForwardItem(session));
            }
        }

        return IndexSorter.sortAndFlatten(filtered);
    }

    /**
     * Returns a fresh ArrayList with the filtered, sorted items, so a caller may change it without
     * touching the loader's data.
     */
    public List<SortableItem> loadGroups(String keyword) {
        List<SortableItem> result = new ArrayList<>();
        result.addAll(filterSessions(keyword));
        return result;
    }

    private ForwardItem toForwardItem(ChatSession session) {
        // Only the chat id, icon and name are copied from the session; no other session field
        // reaches the item.
        ForwardItem item = new ForwardItem(1);
        item.setChatId(session.getChatId());
        item.setIcon(session.getIcon());
        item.setName(session.getName());
        return item;
    }
}

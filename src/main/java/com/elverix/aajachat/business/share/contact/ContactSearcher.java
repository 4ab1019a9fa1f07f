/*
 * Builds the data for the contact picker: each user from ChatUserManager that the Filter does not
 * exclude and whose name contains the keyword becomes a ForwardItem, and the list is passed
 * through IndexSorter.splitSections. search returns that pair, with its item list copied into a
 * new list.
 */
package com.elverix.aajachat.business.share.contact;

import com.elverix.aajachat.business.chat.session.ui.forward.ForwardItem;
import com.elverix.aajachat.common.bean.Pair2;
import com.elverix.aajachat.common.dao.ChatUser;
import com.elverix.aajachat.cache.sort.IndexSorter;
import com.elverix.aajachat.cache.sort.SortableItem;
import com.elverix.aajachat.chat.user.ChatUserManager;

import java.util.ArrayList;
import java.util.List;

public class ContactSearcher {

    public interface Filter {

        boolean isExcluded(String chatId);
    }

    private Filter filter;

    public ContactSearcher(Filter filter) {

        this.filter = filter;
    }

    private Pair2<List<String>, List<SortableItem>> searchUsers(String keyword) {

        List<SortableItem> data = new ArrayList<>();

        List<ChatUser> users = ChatUserManager.getInstance().getAllUsers();

        // A null or empty user list yields empty results rather than an error.
        if (users != null && !users.isEmpty()) {

            for (ChatUser user : users) {

                if (filter.isExcluded(user.getChatId())) {
                    continue;
                }

                // Case-sensitive substring match; an empty keyword matches every name, which is
                // how the initial full list is produced, while a null keyword throws from
                // String.contains.
                if (!user.getUserName().contains(keyword)) {
                    continue;
                }

                data.add(toShareItem(user));
            }
        }

        return IndexSorter.splitSections(data);
    }

    public Pair2<List<String>, List<SortableItem>> search(String keyword) {

        List<SortableItem> data = new ArrayList<>();

        Pair2<List<String>, List<SortableItem>> tops = searchUsers(keyword);

        data.addAll(tops.second);

        return new Pair2<>(tops.first, data);
    }

    private ForwardItem toShareItem(ChatUser chatUser) {

        ForwardItem item = new ForwardItem(1);

        item.setChatId(chatUser.getChatId());
        item.setIcon(chatUser.getHeadUrl());
        item.setName(chatUser.getUserName());

        return item;
    }
}

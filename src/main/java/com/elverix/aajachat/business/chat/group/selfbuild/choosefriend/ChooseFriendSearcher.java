/*
 * Finds friends whose user name or remark name contains the keyword, ignoring case, and turns each
 * match into a row bean. A bean is marked unselectable when its id is in joinedId. The matches go
 * through IndexSorter.splitSections, and search returns that pair with its item list copied into a
 * new list.
 */
package com.elverix.aajachat.business.chat.group.selfbuild.choosefriend;

import android.text.TextUtils;
import android.util.SparseIntArray;

import com.elverix.aajachat.common.bean.Pair2;
import com.elverix.aajachat.common.dao.ChatUser;
import com.elverix.aajachat.chat.user.ChatUserManager;
import com.elverix.aajachat.cache.sort.IndexSorter;
import com.elverix.aajachat.cache.sort.SortableItem;

public class ChooseFriendSearcher {
    private Pair2<java.util.List<String>, java.util.List<SortableItem>> searchLocal(String keyword, SparseIntArray joinedId) {
        java.util.List<SortableItem> list = new java.util.ArrayList();
        java.util.List<ChatUser> all = ChatUserManager.getInstance().getAllUsers();
        if ((all != null) && (!all.isEmpty())) {
            java.util.Iterator<ChatUser> iterator = all.iterator();
            while (iterator.hasNext()) {
                ChatUser user = iterator.next();
                // A user is added at most once, because a user-name match skips the remark check
                // through continue. A user with both names empty never matches, even for an empty
                // keyword.
                if (!android.text.TextUtils.isEmpty(user.getUserName())) {
                    String lowerCase = user.getUserName().toLowerCase();
                    if (lowerCase.contains(keyword.toLowerCase())) {
                        list.add(this.toItemBean(user, joinedId));
                        continue;
                    }
                }
                if (!android.text.TextUtils.isEmpty(user.getRemarkName())) {
                    String lowerCase2 = user.getRemarkName().toLowerCase();
                    if (lowerCase2.contains(keyword.toLowerCase())) {
                        list.add(this.toItemBean(user, joinedId));
                    }
                }
            }
        }
        return IndexSorter.splitSections(list);
    }

    public Pair2<java.util.List<String>, java.util.List<SortableItem>> search(String keyword, SparseIntArray joinedId) {
        Pair2<java.util.List<String>, java.util.List<SortableItem>> localResults = this.searchLocal(keyword, joinedId);
        java.util.List<SortableItem> combinedResults = new java.util.ArrayList();
        combinedResults.addAll((java.util.Collection) localResults.second);
        return new Pair2(localResults.first, combinedResults);
    }

    private ChooseFriendItemBean toItemBean(ChatUser user, SparseIntArray joinedId) {
        ChooseFriendItemBean item = new ChooseFriendItemBean();
        item.icon = user.getHeadUrl();
        // The remark name is used as the display name when set, otherwise the user name.
        item.name = !android.text.TextUtils.isEmpty(user.getRemarkName()) ? user.getRemarkName() : user.getUserName();
        // The id is cast to int, the same key type used by joinedId and by the presenter's
        // selectedMap.
        item.userId = (int) user.getUserId();
        // A null joinedId makes every row selectable; otherwise only ids missing from it are
        // selectable.
        item.isCanSelect = (joinedId == null) || (joinedId.indexOfKey((int) user.getUserId()) < 0);
        return item;
    }
}

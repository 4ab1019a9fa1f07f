/*
 * Row for a single group with optional chat messages, type code 2.
 */
package com.elverix.aajachat.business.main.group.model;

import com.elverix.aajachat.business.chat.core.net.bean.ChatMsgBean;
import com.elverix.aajachat.common.bean.GroupBean;

import java.util.List;

public class GroupItem extends ListItem {
    public GroupBean group;

    /**
     * No constructor sets this, so it stays null until a caller assigns it.
     */
    public List<ChatMsgBean> messages;

    public GroupItem(GroupBean group) {
        this.type = 2;
        this.group = group;
    }

    public GroupItem() {
        // Gives a type-2 row with a null group.
        this(null);
    }
}

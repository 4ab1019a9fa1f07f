/*
 * List item of type 11 that wraps one GroupBean for a group card row.
 */
package com.elverix.aajachat.business.main.n.s.model;

import com.elverix.aajachat.business.main.group.model.ListItem;
import com.elverix.aajachat.common.bean.GroupBean;

public class GroupItem extends ListItem {
    public final GroupBean group;

    public GroupItem(GroupBean group) {
        this.group = group;
        this.type = 11;
    }
}

/*
 * Row wrapping a list of ranked groups, type code 9.
 */
package com.elverix.aajachat.business.main.group.model;

import com.elverix.aajachat.common.bean.GroupBean;

import java.util.List;

public class GroupRankListItem extends ListItem {
    public final List<GroupBean> groups;

    public GroupRankListItem(List<GroupBean> groups) {
        this.type = 9;
        // Keeps the caller's list reference as given.
        this.groups = groups;
    }
}

/*
 * Row holding a horizontal strip of groups, created with type 1 and an empty list.
 */
package com.elverix.aajachat.business.main.group.model;

import com.elverix.aajachat.common.bean.GroupBean;

import java.util.ArrayList;
import java.util.List;

public class GroupCarouselItem extends ListItem {
    public List<GroupBean> groups;

    public GroupCarouselItem() {
        this.type = 1;
        // Starts empty rather than null, so callers can add groups straight away.
        this.groups = new ArrayList<>();
    }
}

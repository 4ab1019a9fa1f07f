/*
 * A result entry of view type 1 that carries a GroupBean in group.
 */
package com.elverix.aajachat.business.search.model;

import com.elverix.aajachat.common.bean.GroupBean;

public class GroupItem extends ResultItem {
    public GroupBean group;
    public GroupItem() {
        this.viewType = 1;
    }
}

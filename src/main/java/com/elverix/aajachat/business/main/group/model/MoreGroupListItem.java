/*
 * Row for a "more groups" entry, carrying only type code 4.
 */
package com.elverix.aajachat.business.main.group.model;

public class MoreGroupListItem extends ListItem {
    public MoreGroupListItem() {
        this.type = 4;
    }
}

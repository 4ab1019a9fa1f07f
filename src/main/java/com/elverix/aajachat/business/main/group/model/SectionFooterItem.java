/*
 * Row closing a section, carrying only type code 3.
 */
package com.elverix.aajachat.business.main.group.model;

public class SectionFooterItem extends ListItem {
    public SectionFooterItem() {
        this.type = 3;
    }
}

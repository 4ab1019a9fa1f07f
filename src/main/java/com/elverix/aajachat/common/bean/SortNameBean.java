/*
 * Wraps a fixed string so it can take part in anything that sorts SortableItem values by name.
 */
package com.elverix.aajachat.common.bean;

import com.elverix.aajachat.cache.sort.SortableItem;

public class SortNameBean implements SortableItem {

    private final String sortName;

    public SortNameBean(String sortName) {
        this.sortName = sortName;
    }

    @Override
    public String getSortName() {
        return sortName;
    }

    @Override
    public void setLastOne(boolean isLast) {
    }

}

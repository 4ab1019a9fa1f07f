/*
 * Item that IndexSorter groups by sort name and flags when it is last in its group.
 */
package com.elverix.aajachat.cache.sort;

public interface SortableItem {
    String getSortName();

    void setLastOne(boolean isLastOne);
}

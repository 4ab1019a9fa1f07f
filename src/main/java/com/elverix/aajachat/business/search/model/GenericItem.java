/*
 * A result entry with no payload whose view type the caller picks.
 */
package com.elverix.aajachat.business.search.model;

public class GenericItem extends ResultItem {
    public GenericItem(int viewType) {
        this.viewType = viewType;
    }
}

/*
 * A result entry with no payload, fixed at view type 0.
 */
package com.elverix.aajachat.business.search.model;

public class HeaderItem extends ResultItem {
    public HeaderItem() {
        this.viewType = 0;
    }
}

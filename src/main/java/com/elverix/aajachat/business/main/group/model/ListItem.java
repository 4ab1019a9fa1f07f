/*
 * Base row type whose integer code tells the row kinds apart.
 */
package com.elverix.aajachat.business.main.group.model;

public class ListItem {
    /**
     * Each subclass here overwrites the default of -1 in its constructor.
     */
    public int type = -1;
}

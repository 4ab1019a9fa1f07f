/*
 * The base result entry; viewType stays -1 unless a subclass sets it.
 */
package com.elverix.aajachat.business.search.model;

public class ResultItem {
    public int viewType = -1;
}

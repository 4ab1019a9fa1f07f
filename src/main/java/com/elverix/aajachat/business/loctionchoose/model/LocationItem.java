/*
 * Base list entry. type stays -1 unless a subclass sets TYPE_REGION or TYPE_CITY, and name
 * defaults to empty.
 */
package com.elverix.aajachat.business.loctionchoose.model;

public class LocationItem {
    public static final int TYPE_REGION = 0;
    public static final int TYPE_CITY = 1;

    public int type = -1;
    public String name = "";
}

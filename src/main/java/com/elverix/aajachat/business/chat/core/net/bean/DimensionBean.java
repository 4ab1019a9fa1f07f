/*
 * Plain width and height pair; both start at 0 and nothing checks their range.
 */
package com.elverix.aajachat.business.chat.core.net.bean;

public class DimensionBean {
    public int width;
    public int height;
}

/*
 * Holds one popup-menu entry, set once in the constructor: an icon resource (-1 means no icon), a
 * label, an id passed back on click, and a payload of type T.
 */
package com.elverix.aajachat.common.widget.menu;

public class MenuItem<T> {

    private int iconRes = -1;
    private String label;
    private int id;
    private T data;

    public MenuItem(int iconRes, String label, int id, T data) {
        this.iconRes = iconRes;
        this.label = label;
        this.id = id;
        this.data = data;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public T getData() {
        return data;
    }
}

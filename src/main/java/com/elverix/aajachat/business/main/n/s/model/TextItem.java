/*
 * List item of type 8 that carries one line of text.
 */
package com.elverix.aajachat.business.main.n.s.model;

import com.elverix.aajachat.business.main.group.model.ListItem;

public class TextItem extends ListItem {
    public String text;

    public TextItem(String text) {
        this.type = 8;
        this.text = text;
    }
}

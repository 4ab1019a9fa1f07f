/*
 * List item of type 6 that carries no data.
 */
package com.elverix.aajachat.business.main.n.s.model;

import com.elverix.aajachat.business.main.group.model.ListItem;

public class SpaceItem extends ListItem {
    public SpaceItem() {
        this.type = 6;
    }
}

/*
 * Title row for the group ranking section, type code 5, with its text taken from string resources.
 */
package com.elverix.aajachat.business.main.group.model;

import com.aajachat.R;
import com.elverix.aajachat.base.AajaChatApplication;

public class GroupRankHeaderItem extends ListItem {
    public final String title;

    public GroupRankHeaderItem() {
        this.type = 5;
        title = AajaChatApplication.getAppContext().getString(R.string.group_rank);
    }
}

/*
 * Title row for the app's own group section, type code 7, with text from string resources.
 */
package com.elverix.aajachat.business.main.group.model;

import com.aajachat.R;
import com.elverix.aajachat.base.AajaChatApplication;

public class GroupTitleItem extends ListItem {
    public final String title;

    public GroupTitleItem() {
        this.type = 7;
        title = AajaChatApplication.getAppContext().getString(R.string.aajachat_group);
    }
}

/*
 * Header row for a category section; it carries the category bean and a fixed title read from app
 * string resources.
 */
package com.elverix.aajachat.business.main.group.model;

import com.aajachat.R;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.common.bean.CategoryBean;

public class CategoryHeaderItem extends ListItem {
    public final String title;
    public final CategoryBean bean;

    public CategoryHeaderItem(CategoryBean bean) {
        // Type code 10 sets this row apart from the other ListItem subclasses here, which use 1,
        // 2, 3, 4, 5, 7 and 9.
        this.type = 10;
        title = AajaChatApplication.getAppContext().getString(R.string.whatsapp_groups);
        this.bean = bean;
    }
}

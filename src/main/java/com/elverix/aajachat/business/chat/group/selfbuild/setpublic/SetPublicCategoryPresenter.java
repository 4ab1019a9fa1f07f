/*
 * First step of making a group public: shows the category grid and, when a category is picked,
 * opens the set-public screen for the group with that category and the scene that selects the form
 * presenter.
 */
package com.elverix.aajachat.business.chat.group.selfbuild.setpublic;

import android.content.Context;

import com.elverix.aajachat.business.chat.group.selfbuild.category.GroupCategoryBase;
import com.elverix.aajachat.common.bean.CategoryBean;
import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.navigation.ActivityNavigator;

public class SetPublicCategoryPresenter extends GroupCategoryBase {
    private GroupBean group;

    public SetPublicCategoryPresenter(Context context, GroupBean group) {
        super(context);
        this.group = group;
        gridView = new SetPublicCategoryPage(context, this);
    }

    @Override
    public void onCategorySelected(CategoryBean categoryBean, boolean isFromCustomTagEntrance) {
        // isFromCustomTagEntrance is not used.
        ActivityNavigator.openSetPublicGroup(context, group, categoryBean,
                "edit_info_set_public");
    }
}

/*
 * Presenter for the group-type screen. It shows a GroupTypeGridView, logs a show event once the
 * view is ready, and routes a chosen category by its private flag: private goes to the friend
 * chooser tagged "create_group", any other to the group-info editor.
 */
package com.elverix.aajachat.business.chat.group.selfbuild.category;

import android.content.Context;

import com.elverix.aajachat.analytics.EventTracker;
import com.elverix.aajachat.common.bean.CategoryBean;
import com.elverix.aajachat.navigation.ActivityNavigator;

class GroupCategoryPresenter extends GroupCategoryBase {

    GroupCategoryPresenter(Context context) {
        super(context);
        gridView = new GroupTypeGridView(context, this);
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        EventTracker.newGroupGroupTypeShow();
    }

    @Override
    public void onCategorySelected(CategoryBean category, boolean isPrivate) {
        if (isPrivate) {
            ActivityNavigator.openChooseFriend(context, "create_group", category);
            EventTracker.groupTypeSecretGroup();
        } else {
            ActivityNavigator.openEditGroupInfo(gridView.getContext(), null, category, false);
            EventTracker.groupTypePublicGroup();
        }
    }
}

/*
 * A group row whose tap first logs an explore-chat click with the group's category, then routes to
 * that group. The navigation is tagged with a fixed source string.
 */
package com.elverix.aajachat.business.main.recommend;

import android.content.Context;

import com.elverix.aajachat.business.main.group.view.GroupItemView;
import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.common.ui.GroupActions;
import com.elverix.aajachat.analytics.EventTracker;

class GuestChatEmptyItem extends GroupItemView {

    public GuestChatEmptyItem(Context context) {
        super(context);
    }

    @Override
    protected void onGroupClick(GroupBean group) {
        EventTracker.exploreNormalChatClick(group.mCategory);
        GroupActions.routeToGroup(getContext(),
                "guest_chat_empty_item", group);
    }
}

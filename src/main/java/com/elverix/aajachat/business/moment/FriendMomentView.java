package com.elverix.aajachat.business.moment;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.elverix.aajachat.business.main.moment.ui.EmptyFeedView;
import com.elverix.aajachat.business.main.moment.ui.MomentFeedView;
import com.elverix.aajachat.common.user.account.UserAccountManager;

/**
 * Feed view whose header depends on whose moments are shown.
 */
class FriendMomentView extends MomentFeedView {

    private int ownerUid;

    FriendMomentView(Context context, int ownerUid, RecyclerView.Adapter adapter, MomentFeedView.FeedViewListener listener) {
        super(context, adapter, listener);
        this.ownerUid = ownerUid;
        collapseTitleBar();
    }

    @Override
    public View createEmptyView() {
        // Made when the feed is first shown empty, after construction. Only the owner's own feed
        // gets the usual empty view; any other uid gets the plain empty placeholder.
        return ownerUid == UserAccountManager.getInstance().getAppUid() ? super.createEmptyView() : new EmptyFeedView(getContext());
    }

    void hideHeaderView() {
        // Assumes headerView has already been created by the parent view.
        headerView.setVisibility(GONE);
    }
}

/*
 * A full-size frame that builds a FriendMomentView for the given owner uid, adapter and listener
 * as its first child. Any content view added later also fills the frame and sits above the feed.
 */
package com.elverix.aajachat.business.moment;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.elverix.aajachat.business.main.moment.ui.MomentFeedView;

public class FriendMomentContainer extends FrameLayout {

    /**
     * Assigned only in initView, which the constructor calls, so it is set for the container's
     * whole life.
     */
    private FriendMomentView momentView;

    public FriendMomentContainer(Context context, int ownerUid, RecyclerView.Adapter adapter, MomentFeedView.FeedViewListener listener) {
        super(context);
        initView(adapter, ownerUid, listener);
    }

    private void initView(RecyclerView.Adapter adapter, int ownerUid, MomentFeedView.FeedViewListener listener) {
        momentView = new FriendMomentView(getContext(), ownerUid, adapter, listener);
        addView(momentView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    }

    public FriendMomentView getFriendMomentView() {
        return momentView;
    }

    /**
     * This is added after the feed view, so in a FrameLayout it draws on top of the feed.
     */
    public void addContentView(View view) {
        addView(view, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    }
}

/*
 * Read-only version of the profile layout, shown for another user. It hides the header's edit
 * controls and adds a title bar with share and more icons plus a bottom action bar, all hidden at
 * first. Taps are routed to the ProfileListener passed in. The presenter then controls what is
 * visible through updateStatus, showShare and buildContent, which rely on createTitleView and
 * onLayoutComplete having created those views.
 */
package com.elverix.aajachat.business.profile.friend;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aajachat.R;
import com.elverix.aajachat.business.profile.ProfileLayout;
import com.elverix.aajachat.business.profile.ProfileListener;
import com.elverix.aajachat.common.ui.SimpleTitleBar;
import com.elverix.aajachat.common.user.UserManager;
import com.elverix.aajachat.analytics.EventTracker;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;

class FriendHeaderView extends ProfileLayout {
    private FriendBottomView bottomButton;
    private View moreView;
    private View shareView;

    public FriendHeaderView(Context context, ProfileListener listener) {
        super( context, listener );
        initToolbar();
    }

    private void initToolbar() {
        this.header.setEditBtnVisibility( GONE );
        this.header.hideAvatarEdit();
        this.header.hideNameEdit();
    }

    @Override
    public void onAvatarClick() {
        this.listener.onAvatarTap();
    }

    @Override
    public void onPosterClick() {
        this.listener.onToggle(false);
    }

    @Override
    public void onHeaderAction() {
        if (this.listener != null) {
            this.listener.onHeaderTap();
        }
    }

    @Override
    protected boolean isEditable() {
        return false;
    }

    /**
     * Relation 1 reveals the more icon and logs the send-button impression. Relation 0 logs the
     * add-button impression only when the aaja value is at least 1, the same case in which
     * FriendBottomView shows the add-friend label. Every call then passes the code to the bottom
     * bar, which makes the bar visible.
     */
    void updateStatus(int relation) {
        if (relation == 1) {
            // Once shown for a friend, the more icon is never hidden again by
            // this method.
            this.moreView.setVisibility( VISIBLE );
            EventTracker.chatProfileSendShow();
        } else if (relation == 0 && UserManager.getInstance().getAajaValue() >= 1) {
            EventTracker.chatProfileAddShow();
        }
        this.bottomButton.setFriendStatus( relation );
    }

    @Override
    protected void onAddExtraRows(LinearLayout parent) {
    }

    /**
     * The bottom bar starts GONE and appears only once updateStatus passes a relation to it. Its
     * clicks go to the listener's onDetailClick, which chooses the action from the relation.
     */
    @Override
    protected void onLayoutComplete() {
        this.bottomButton = new FriendBottomView( getContext() );
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams( FrameLayout.LayoutParams.MATCH_PARENT, ThemeTokens.bottomBarHeight );
        layoutParams.gravity = Gravity.BOTTOM;
        addView( this.bottomButton, layoutParams );
        this.bottomButton.setVisibility( GONE );
        this.bottomButton.setOnClickListener( new  View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FriendHeaderView.this.listener.onDetailClick();
            }
        } );
    }

    /**
     * The title bar gets a white back icon and white text, sits below a top margin equal to the
     * status bar height, and has its title text hidden.
     */
    @Override
    public View createTitleView() {
        SimpleTitleBar topBar = new SimpleTitleBar( getContext() );
        topBar.setBackIconColor( Color.WHITE );
        topBar.setTextColor( Color.WHITE );
        // The share icon calls the listener's onRefresh and the more icon calls onZoneClick. Both
        // icons start GONE until showShare or updateStatus reveals them.
        this.shareView = topBar.addRightIcon( R.drawable.white_share, ThemeTokens.mediumSpacing, ThemeTokens.mediumSpacing, new  View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FriendHeaderView.this.listener.onRefresh();
            }
        } );
        this.moreView = topBar.addRightIcon( R.drawable.more, new  View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FriendHeaderView.this.listener.onZoneClick();
            }
        } );
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams( FrameLayout.LayoutParams.MATCH_PARENT, ThemeTokens.titleBarHeight );
        layoutParams.topMargin = ThemeTokens.statusBarHeight;
        addView( topBar, layoutParams );
        topBar.setTitleViewVisibility( GONE );
        this.moreView.setVisibility( GONE );
        this.shareView.setVisibility( GONE );
        return topBar;
    }

    @Override
    protected String getDefaultName() {
        return getResources().getString( R.string.secret );
    }

    public void showShare() {
        this.shareView.setVisibility( VISIBLE );
    }

    /**
     * Returns the header's name view, which the presenter uses to show and update the remark name.
     */
    TextView createScrollContainer() {
        return this.header.getNameTextView();
    }

    /**
     * Only hides the share icon. The presenter calls it for users who are not in the local user
     * store.
     */
    public void buildContent() {
        this.shareView.setVisibility( GONE );
    }
}

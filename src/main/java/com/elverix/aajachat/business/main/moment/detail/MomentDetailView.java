/*
 * Builds the moment detail screen in code: a title bar fixed over a scrolling column that holds
 * one moment item, plus full-screen loading and error overlays that are created on first use.
 * Callers show loading, then call either bindMoment on success or showError with a retry handler;
 * bindMoment hides whichever overlays exist. The post owner decides the rest of the screen: for
 * the signed-in account or a known chat user the item's actions are shown, otherwise an add-friend
 * button appears under the item and its state is filled in by an asynchronous relation lookup. The
 * one listener passed in receives both the item events and the add-friend click.
 */
package com.elverix.aajachat.business.main.moment.detail;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.aajachat.R;
import com.elverix.aajachat.business.chat.core.net.bean.ChatMsgBean;
import com.elverix.aajachat.business.main.moment.bean.MomentBean;
import com.elverix.aajachat.business.main.moment.view.MomentItemView;
import com.elverix.aajachat.business.profile.friend.FriendBottomView;
import com.elverix.aajachat.chat.user.ChatUserManager;
import com.elverix.aajachat.common.dao.ChatUser;
import com.elverix.aajachat.common.ui.EmptyStateView;
import com.elverix.aajachat.common.ui.ErrorStateView;
import com.elverix.aajachat.common.ui.TitleBar;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.user.callback.ResultCallback;

import java.util.List;

class MomentDetailView extends FrameLayout {

    /**
     * The single moment item, given the same listener for its events, and rebound on every
     * bindMoment.
     */
    private MomentItemView contentView;
    /**
     * The column inside the scroll view: the item comes first, and the divider and friend button
     * are appended after it only once.
     */
    private LinearLayout scrollContent;
    private TitleBar titleBar;
    private MomentDetailListener listener;
    /**
     * Stays null until an owner is first found to be a stranger; after that it is only shown or
     * hidden.
     */
    private FriendBottomView friendButton;
    /**
     * Stays null until the first showLoading; bindMoment checks for null before hiding it.
     */
    private EmptyStateView loadingView;
    /**
     * Stays null until the first showError; bindMoment checks for null before hiding it.
     */
    private ErrorStateView errorView;

    MomentDetailView(Context context, MomentDetailListener listener) {
        super(context);
        this.listener = listener;
        initViews();
    }

    /**
     * Expects a non-null mPostFeed on the bean. Overlays are hidden before the friend button is
     * decided, and replies are hidden last, after the item is bound.
     */
    void bindMoment(MomentBean momentBean) {
        contentView.bind(momentBean, true);
        if (loadingView != null) {
            loadingView.setVisibility(GONE);
        }
        if (errorView != null) {
            errorView.setVisibility(GONE);
        }
        MomentBean.PostFeed postFeed = momentBean.mPostFeed;
        updateFriendButton(postFeed.mAppUid, postFeed.mOwnName, postFeed.mOwnAvatar);
        contentView.hideReplies();
    }

    void setLiked(boolean liked) {
        contentView.setLike(liked);
    }

    void setLikers(List<ChatMsgBean.Sender> likers) {
        contentView.setLikers(likers);
    }

    /**
     * Adds the view over everything added so far, at full size and with no title-bar margin.
     */
    public void addContent(View v) {
        addView(v, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    private void initViews() {
        setBackgroundColor(Color.WHITE);
        addTitleBar();
        initContent();
    }

    private void addTitleBar() {
        titleBar = new TitleBar(getContext());
        titleBar.setTitleText(R.string.moment_detail);
        // The 44dp title height matches the top margin given to the scroll view and to both
        // overlays, so they start right below it.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, ThemeTokens.dimen44dp);
        addView(titleBar, params);
    }

    private void initContent() {
        ScrollView scrollView = new ScrollView(getContext());
        scrollContent = new LinearLayout(getContext());
        scrollContent.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(scrollContent, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        contentView = new MomentItemView(getContext(), listener);
        scrollContent.addView(contentView);

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.topMargin = ThemeTokens.dimen44dp;
        // Leaves a 50dp band free at the bottom of the frame, under the scroll view.
        params.bottomMargin = ThemeTokens.dimen50dp;
        addView(scrollView, params);
    }

    void showLoading() {
        if (loadingView == null) {
            loadingView = new EmptyStateView(getContext());
            loadingView.setBackgroundColor(Color.WHITE);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            // The white overlay starts below the title bar, so the title stays visible while it
            // covers the content.
            params.topMargin = ThemeTokens.dimen44dp;
            addView(loadingView, params);
        }
        loadingView.setVisibility(VISIBLE);
    }

    void showError(OnClickListener listener) {
        if (errorView == null) {
            errorView = new ErrorStateView(getContext());
            errorView.setBackgroundColor(Color.WHITE);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            params.topMargin = ThemeTokens.dimen44dp;
            addView(errorView, params);
            // Only the handler from the first call is attached; later calls just make the existing
            // view visible, so a different listener passed later has no effect.
            errorView.setButtonListener(v -> {
                listener.onClick(v);
            });
        }
        errorView.setVisibility(VISIBLE);
    }

    private void updateFriendButton(int appUid, String ownName, String ownAvatar) {
        // Owner is self or already a chat user: hide the add-friend button and show the item
        // actions. Otherwise show the button and hide the actions.
        if (appUid == UserAccountManager.getInstance().getAppUid() || ChatUserManager.getInstance().hasUser(appUid)) {
            hideFriendButton();
            contentView.showActions();
        } else {
            showFriendButton(appUid, ownName, ownAvatar);
            contentView.hideActions();
        }
    }

    private void showFriendButton(int appUid, String ownName, String ownAvatar) {
        // The divider and button are appended on the first stranger only; later binds reuse them.
        if (friendButton == null) {
            addDivider();
            addFriendButton();
        }

        friendButton.setVisibility(VISIBLE);
        // The relation is queried again on every show, and the click listener is replaced each
        // time, so a click always uses the latest owner's uid, name and avatar.
        loadRelation(appUid);
        friendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAddFriend(appUid, ownName, ownAvatar);
            }
        });
    }

    private void hideFriendButton() {
        if (friendButton != null) {
            friendButton.setVisibility(GONE);
        }
    }

    private void addFriendButton() {
        friendButton = new FriendBottomView(getContext());
        friendButton.setEnable(true);
        friendButton.setIconAndText(R.drawable.friend_add_entry_icon, R.string.add_friend);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ThemeTokens.dimen60dp);
        scrollContent.addView(friendButton, lp);
    }

    private void addDivider() {
        View d = new View(getContext());
        d.setBackgroundColor(ThemeTokens.colorEDEDED);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ThemeTokens.dimen0_5dp);
        lp.topMargin = lp.bottomMargin = ThemeTokens.dimen10dp;
        scrollContent.addView(d, lp);
    }

    public void loadRelation(int appUid) {
        ChatUserManager.getInstance().queryUserById(appUid, new ResultCallback<ChatUser>() {
            @Override
            public void onResult(ChatUser chatUser) {
                // A null user gives status 0; otherwise the user's relation value is passed to the
                // button.
                int status = 0;
                if (chatUser != null) {
                    status = chatUser.getRelation();
                }

                setFriendStatus(status);
            }
        });
    }

    void setFriendStatus(int friendStatus) {
        // The status is dropped if no button has been created yet.
        if (friendButton != null) {
            friendButton.setFriendStatus(friendStatus);
        }
    }
}

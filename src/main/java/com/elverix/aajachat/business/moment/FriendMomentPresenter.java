/*
 * Drives the moment feed of one uid. createContentView wraps the feed in a FriendMomentContainer,
 * attachView stacks further views in that container, and bindTitle labels the page as either the
 * signed-in account's own posts or another user's. Tapping a moment opens a preview of the
 * filtered items, starting at that moment.
 */
package com.elverix.aajachat.business.moment;

import android.content.Context;
import android.util.Pair;
import android.view.View;

import com.aajachat.R;
import com.elverix.aajachat.business.main.momentfeed.AbstractMomentFragment;
import com.elverix.aajachat.business.main.momentfeed.MomentPreviewHelper;
import com.elverix.aajachat.business.main.moment.ui.MomentFeedView;
import com.elverix.aajachat.navigation.ActivityNavigator;
import com.elverix.aajachat.chat.user.ChatUserFactory;
import com.elverix.aajachat.chat.user.ChatUserManager;
import com.elverix.aajachat.common.dao.ChatUser;
import com.elverix.aajachat.common.user.account.UserAccountManager;

import java.util.ArrayList;

class FriendMomentPresenter extends AbstractMomentFragment {
    private FriendMomentContainer parentLayout;

    FriendMomentPresenter(Context context, int appUid) {
        super(context, appUid);
        // bindTitle dereferences parentLayout, so createContentView must already have run at this
        // point.
        bindTitle(appUid);
    }

    private void bindTitle(int appUid) {
        // For another user's uid the header is hidden, and the friend title is set only when that
        // user is found locally; otherwise the title is left unchanged.
        if (appUid != UserAccountManager.getInstance().getAppUid()) {
            parentLayout.getFriendMomentView().hideHeaderView();
            ChatUser user = ChatUserManager.getInstance().getUser(appUid);
            if (user != null) {
                parentLayout.getFriendMomentView().setTitleText(String.format(context.getString(R.string.friend_posts), ChatUserFactory.displayName(user)));
            }
        } else {
            parentLayout.getFriendMomentView().setTitleText(context.getString(R.string.my_posts));
            parentLayout.getFriendMomentView().setHeaderText(UserAccountManager.getInstance().getAccountRaw().mAvatar);
        }
    }

    @Override
    public View getView() {
        return parentLayout;
    }

    @Override
    public void attachView(View view) {
        parentLayout.addContentView(view);
    }

    @Override
    public MomentFeedView createContentView(int fromId) {
        // fromId is used as the owner uid and this presenter as the feed listener; this is the
        // only place parentLayout is assigned.
        parentLayout = new FriendMomentContainer(context, fromId, listAdapter, this);
        return parentLayout.getFriendMomentView();
    }

    @Override
    public void bindText(String page, String momentId) {
        // pair.first is used as the starting index and pair.second as the list handed to the
        // preview screen.
        Pair pair = MomentPreviewHelper.buildPreviewListWithIndex(filterView.getItems(), momentId, "moment_profile");
        ActivityNavigator.openPreview(context, (ArrayList) pair.second, ((Integer) pair.first).intValue());
    }

}

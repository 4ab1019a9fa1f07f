/*
 * Feed view for the moment tab. It titles itself with the moments tab label and shows its title
 * bar, and initFeedContainer sets the header avatar from the signed-in account, or sets it to null
 * when account storage is not ready.
 */
package com.elverix.aajachat.business.main.momentfeed;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.aajachat.R;
import com.elverix.aajachat.business.main.moment.ui.MomentFeedView;
import com.elverix.aajachat.common.user.account.UserAccountManager;

class MomentTabView extends MomentFeedView {
    MomentTabView(Context context, RecyclerView.Adapter listAdapter, MomentFeedView.FeedViewListener listener) {
        super(context, listAdapter, listener);
        setTitleText(getResources().getString(R.string.main_bottom_indicator_moments));
        showTitleBar();
    }

    void initFeedContainer() {
        if (UserAccountManager.getInstance().isStorageReady()) {
            headerView.setAvatarUrl(UserAccountManager.getInstance().getAccountRaw().mAvatar);
        } else {
            headerView.setAvatarUrl(null);
        }
    }
}

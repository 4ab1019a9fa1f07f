/*
 * Presenter for the related-group section: it owns a GroupListView, hands it the group to show
 * through bindGroup, and receives its row taps. A tap opens the group chat directly when a chat
 * session for the group already exists, and otherwise goes to the join flow.
 */
package com.elverix.aajachat.business.resourcedetail.group;

import android.content.Context;
import android.view.View;

import app.util.ViewUtils;

import com.elverix.aajachat.base.BasePresenter;
import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.chat.session2.ChatSessionManager;
import com.elverix.aajachat.group.join.GroupJoiner;
import com.elverix.aajachat.navigation.ChatNavigator;

/**
 * “相关群组”界面
 */
public class GroupCardView extends BasePresenter implements GroupListView.OnGroupClickListener {
    private GroupListView listView;

    public GroupCardView(Context context) {
        super(context);
        listView = new GroupListView(context, this);
    }

    @Override
    public View getContentView() {
        return listView;
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
    }

    @Override
    public void onGroupClick(GroupBean bean) {
        // Taps are dropped entirely while account storage is not ready; nothing is queued to retry
        // later.
        if (!UserAccountManager.getInstance().isStorageReady()) {
            return;
        }
        // 限制快速点击
        if (ViewUtils.isFastClick()) {
            return;
        }

        // A session keyed by mChatId stands for membership here: if present, the chat opens; if
        // absent, the join handler takes over.
        boolean hasJoined = ChatSessionManager.getInstance().hasSession(bean.mChatId);
        if (hasJoined) {
            ChatNavigator.openGroupChat(context, bean);
        } else {
            GroupJoiner.handleGroupClick(context, bean);
        }
    }

    public void bindGroup(GroupBean bean) {
        listView.bind(bean);
    }

}

/*
 * Drives the group member screen by tying GroupMemberDataSource, GroupMemberAdapter and
 * GroupMemberHeaderView together, and hands the data source and the grid to BaseListView through
 * getListView and createAdapter. It also keeps a local member count. removeMembers lowers that
 * count and pushes it to the title and to ChatSessionManager.
 */
package com.elverix.aajachat.business.chat.group.member;

import android.content.Context;
import android.view.View;

import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.list.BaseListView;
import com.elverix.aajachat.list.loader.BaseListLoader;
import com.elverix.aajachat.list.view.ListStateView;
import com.elverix.aajachat.chat.session2.ChatSessionManager;

import java.util.List;

class GroupMemberPresenter extends BaseListView {

    // 群成员数据
    private GroupMemberDataSource dataSource;
    private GroupMemberHeaderView view;
    private GroupMemberAdapter adapter;
    private int ownerId;
    private String chatId;
    private int memberCount;

    GroupMemberPresenter(Context context, String chatId, int ownerId, String groupName, int memberNum) {
        super(context);
        this.ownerId = ownerId;
        this.chatId = chatId;
        this.dataSource = new GroupMemberDataSource(chatId, this);
        this.adapter = new GroupMemberAdapter(ownerId, groupName, dataSource);
        this.memberCount = memberNum;
        // 设置群员数
        view = new GroupMemberHeaderView(context, this.memberCount, adapter, this);
    }

    @Override
    public View getContentView() {
        return view;
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        // 群主本人且大于1个人时，才可以进行踢人
        if (UserAccountManager.getInstance().getAccountRaw().mAppUid == ownerId && memberCount > 1) {
            view.setDeleteAction(this.chatId);
        }
    }

    @Override
    protected BaseListLoader getListView() {
        return this.dataSource;
    }

    @Override
    protected ListStateView createAdapter() {
        return view.getFeedContainer();
    }

    void removeMembers(List<Integer> appIds) {
        List<GroupMemberBean> members = dataSource.getItems();
        boolean changed = false;

        // Each removed entry lowers memberCount by one, so with 10 members and two matching uids
        // the count becomes 8.
        for (int i = members.size() - 1; i >= 0; --i) {
            if (appIds.contains(members.get(i).userId)) {
                changed = true;
                members.remove(i);
                --memberCount;
            }
        }

        // If no shown member matched, the title, the session count and the cache are left
        // unchanged.
        if (!changed) return;

        refreshMemberCount();
        adapter.notifyDataSetChanged();
        // The cache file is then rewritten in the background so that it also loses these uids.
        dataSource.removeMembersAsync(appIds);
    }

    private void refreshMemberCount() {
        view.setMemberNumber(memberCount);
        ChatSessionManager.getInstance().updateMemberNum(chatId, memberCount);
    }
}

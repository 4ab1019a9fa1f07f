/*
 * Stacks a title bar that shows the member count above the member grid. The title comes from a
 * format string filled with the count, both at creation and in setMemberNumber. setDeleteAction
 * adds a delete icon that opens the member operate screen in delete mode. setMemberNumber hides
 * that icon once the count falls to 1 or below.
 */
package com.elverix.aajachat.business.chat.group.member;

import android.content.Context;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.aajachat.R;
import com.elverix.aajachat.common.ui.TitleBar;
import com.elverix.aajachat.data.Refreshable;
import com.elverix.aajachat.list.view.ListStateView;
import com.elverix.aajachat.navigation.ActivityNavigator;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;

public class GroupMemberHeaderView extends LinearLayout {

    private GroupMemberGridView memberList;
    private TitleBar header;

    public GroupMemberHeaderView(Context context, int memberSize, RecyclerView.Adapter adapter, Refreshable refreshable) {
        super(context);
        init(memberSize, adapter, refreshable);
    }

    private void init(int memberSize, RecyclerView.Adapter adapter, Refreshable refreshable) {
        setOrientation(LinearLayout.VERTICAL);
        initHeader(memberSize);
        initList(adapter, refreshable);
    }

    // 群聊顶部的标题栏
    private void initHeader(int memberSize) {
        header = new TitleBar(getContext());
        header.setTitleText(String.format(getResources().getString(R.string.chat_group_info_title), memberSize));
        addView(header, LayoutParams.MATCH_PARENT, ThemeTokens.dimen44dp);
    }

    // 群成员列表
    private void initList(RecyclerView.Adapter adapter, Refreshable refreshable) {
        memberList = new GroupMemberGridView(getContext(), adapter, refreshable);
        addView(memberList, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * Gives the presenter the grid as its list state view, so list states are shown inside it.
     */
    ListStateView getFeedContainer() {
        return memberList;
    }

    void setMemberNumber(int number) {
        header.setTitleText(String.format(getResources().getString(R.string.chat_group_info_title), number));
        // 大于1个人，则可以进行踢人，否则不允许
        if (number <= 1) {
            // Hiding works only one way: nothing here makes the icon visible again if the count
            // grows.
            header.setRightIconVisibility(GONE);
        }
    }

    void setDeleteAction(String chatId) {
        header.setRightIconResource(R.drawable.resource_delete_icon);
        header.setRightIconClickListener(v->{
            ActivityNavigator.openGroupMemberOperate(getContext(), chatId, "group_member_del");
        });
    }
}

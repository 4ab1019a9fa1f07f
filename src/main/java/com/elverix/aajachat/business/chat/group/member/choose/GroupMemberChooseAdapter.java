/*
 * Shows a group's members in a scrolling list for choosing. Each row takes its picture, name and
 * id from a GroupMemberBean. Whether a row is checked comes from the static selection map in
 * GroupMemberChooseModel, so every adapter reads the same selection. Row counts and items come
 * from the ItemSource given to the constructor.
 */
package com.elverix.aajachat.business.chat.group.member.choose;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.util.ScreenUtils;

import com.elverix.aajachat.business.chat.group.member.GroupMemberBean;
import com.elverix.aajachat.business.chat.group.selfbuild.choosefriend.ChooseFriendItemBean;
import com.elverix.aajachat.business.chat.group.selfbuild.choosefriend.ChooseFriendItemCallback;
import com.elverix.aajachat.business.chat.group.selfbuild.choosefriend.ChooseFriendItemView;
import com.elverix.aajachat.common.ui.ItemViewHolder;
import com.elverix.aajachat.common.ui.LoadingFooterView;
import com.elverix.aajachat.data.ItemSource;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;

public class GroupMemberChooseAdapter extends RecyclerView.Adapter {

    private ChooseFriendItemCallback selectionHost;
    private boolean showCheckbox;
    /**
     * Holds the rows for every position; getItemCount and onBindViewHolder both read from it.
     */
    private ItemSource<GroupMemberBean> dataSource;

    /**
     * The data source is stored as given. The adapter keeps no copy of its own, so changes to the
     * source's items show on the next notify or rebind.
     */
    public GroupMemberChooseAdapter(ItemSource dataSource,boolean showCheckbox,ChooseFriendItemCallback selectionHost){
        this.selectionHost=selectionHost;
        this.dataSource=dataSource;
        this.showCheckbox=showCheckbox;
    }

    // The last position shows the loading footer.
    @Override
    public int getItemViewType(int i) {
        // With a count of 5, position 4 gets type 10000 and positions 0 to 3 get type 0.
        return i == getItemCount() - 1 ? 10000 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup,int i) {
        View view;
        // Type 0 rows are full screen width and 64dp tall. The showCheckbox flag passed in decides
        // whether the row shows a checkbox.
        if (i == 0) {
            ChooseFriendItemView itemView = new ChooseFriendItemView(viewGroup.getContext(), selectionHost, showCheckbox);
            view = (View) itemView;
            itemView.setLayoutParams(new ViewGroup.LayoutParams(
                    ScreenUtils.getScreenWidth(),
                    ThemeTokens.dimen64dp));

        } else if (i == 10000) {
            LoadingFooterView loadingView = new LoadingFooterView(viewGroup.getContext());
            view = (View) loadingView;
            loadingView.setLayoutParams(new ViewGroup.LayoutParams(
                    ScreenUtils.getScreenWidth(), ThemeTokens.dimen40dp));
        } else {
            // Only types 0 and 10000 come from getItemViewType, so any other type fails at once.
            throw new RuntimeException("view type invalid " + i);
        }
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,int i) {
        // Footer rows carry no data, so only type 0 rows are filled.
        if (this.getItemViewType(i) == 0) {
            GroupMemberBean item = dataSource.getItem(i);
            ChooseFriendItemView view = (ChooseFriendItemView) (holder.itemView);
            // A fresh bean is built on every bind. The checked state is never cached in the row,
            // so a recycled view shows the current selection.
            ChooseFriendItemBean chooseFriendItemBean = new ChooseFriendItemBean();
            chooseFriendItemBean.icon = item.headUrl;
            chooseFriendItemBean.name = item.userName;
            chooseFriendItemBean.userId = item.userId;
            // The selection is read by user id, so a member checked earlier stays checked after
            // scrolling away and back.
            chooseFriendItemBean.isSelect = GroupMemberChooseModel.isSelected(chooseFriendItemBean.userId);
            view.bind(chooseFriendItemBean);
        }
    }

    @Override
    public int getItemCount() {
        return dataSource.getCount();
    }


}

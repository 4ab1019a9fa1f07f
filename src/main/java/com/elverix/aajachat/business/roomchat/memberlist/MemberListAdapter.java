/*
 * Adapts an ItemSource of room members to a RecyclerView with two view types: 0 for member rows
 * and 10000 for a loading footer. getItemViewType chooses the type from the position alone, and
 * both onCreateViewHolder and onBindViewHolder switch on that same value.
 */
package com.elverix.aajachat.business.roomchat.memberlist;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.util.ScreenUtils;

import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.common.ui.ItemViewHolder;
import com.elverix.aajachat.common.ui.LoadingFooterView;
import com.elverix.aajachat.data.ItemSource;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;

class MemberListAdapter extends RecyclerView.Adapter {

    private ItemSource<GroupBean.UserInfo> dataSource;

    MemberListAdapter(ItemSource<GroupBean.UserInfo> dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // Any type not returned by getItemViewType throws here, so a new type must be added to
        // getItemViewType, this switch and onBindViewHolder together.
        switch (viewType) {
        case 0:
            MemberItemView itemView = new MemberItemView(parent.getContext());
            itemView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ThemeTokens.dimen52dpAlt));
            view = itemView;
            break;
        case 10000:
            LoadingFooterView loadingView = new LoadingFooterView(parent.getContext());
            // The footer is sized to the screen width rather than to the parent's width.
            loadingView.setLayoutParams(new ViewGroup.LayoutParams(
                ScreenUtils.getScreenWidth(),
                ThemeTokens.dimen40dp));
            view = loadingView;
            break;
        default:
            throw new RuntimeException("view type invalid");
        }
        RecyclerView.ViewHolder holder = new ItemViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch(getItemViewType(position)) {
        case 0:
            MemberItemView memberItemView = (MemberItemView)holder.itemView;
            // Only position 0 passes true, so only the top row shows the decoration.
            memberItemView.bind(dataSource.getItem(position), position == 0);
            break;
        case 10000:
            // The footer needs no data bound to it.
            break;
        }
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the source, and the footer takes the last of those
        // positions. For example, with a count of 5, positions 0 to 3 get type 0 and position 4
        // gets 10000.
        return dataSource.getCount();
    }

    @Override
    public int getItemViewType(int position) {
        // the last position holds the loading footer
        if (position == getItemCount() - 1) {
            return 10000;
        }
        return 0;
    }
}

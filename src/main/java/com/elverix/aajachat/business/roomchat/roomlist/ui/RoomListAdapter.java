/*
 * Feeds the room grid from an ItemSource. Every position except the last becomes a RoomCardView
 * bound to that position's item, and the last position is a full-width 40dp loading footer. View
 * type 0 marks a card and 10000 marks the footer. RoomListContent's span lookup relies on the same
 * 10000 value.
 */
package com.elverix.aajachat.business.roomchat.roomlist.ui;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elverix.aajachat.data.ItemSource;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.common.ui.ItemViewHolder;
import com.elverix.aajachat.common.ui.LoadingFooterView;

public class RoomListAdapter extends RecyclerView.Adapter {
    private ItemSource<GroupBean> source;

    public RoomListAdapter(ItemSource<GroupBean> source) {
        this.source = source;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case 0:
                view = new RoomCardView(parent.getContext());
                break;
            case 10000:
                view = new LoadingFooterView(parent.getContext());
                view.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ThemeTokens.dimen40dp));
                break;
            default:
                // Any other value here means getItemViewType and this switch no longer agree.
                throw new RuntimeException("view type invalid");
        }
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        // Footer rows need no binding. getItemCount returns the source count unchanged, so the
        // last of those positions is the footer and only the positions before it are read from the
        // source.
        if (getItemViewType(position) == 0) {
            ((RoomCardView) h.itemView).bind(source.getItem(position));
        }
    }

    @Override
    public int getItemCount() {
        return source.getCount();
    }

    // the last position is the loading footer row
    @Override
    public int getItemViewType(int position) {
        return position == getItemCount() - 1 ?
                10000 : 0;
    }
}

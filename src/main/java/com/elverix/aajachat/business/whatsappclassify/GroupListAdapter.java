/*
 * Shows GroupBean rows from an ItemSource, with the last position always rendered as a loading
 * footer. The row count comes from the source. Each earlier position is a GroupItemView bound to
 * the source's item at that index, while the last position is a 40dp LoadingFooterView that is
 * never bound.
 */
package com.elverix.aajachat.business.whatsappclassify;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.util.ScreenUtils;
import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.common.ui.ItemViewHolder;
import com.elverix.aajachat.business.main.group.view.GroupItemView;
import com.elverix.aajachat.common.ui.LoadingFooterView;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.data.ItemSource;

class GroupListAdapter extends RecyclerView.Adapter {

    private ItemSource<GroupBean> dataSource;

    GroupListAdapter(ItemSource<GroupBean> dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(getItemView(parent, viewType));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 0) {
            GroupBean groupBean = dataSource.getItem(position);
            GroupItemView itemView = (GroupItemView) holder.itemView;
            itemView.bind(groupBean);
        }
    }

    @Override
    public int getItemCount() {
        return dataSource.getCount();
    }

    @Override
    public int getItemViewType(int position) {
        // 最后一项为加载视图
        final int viewType;
        // With 5 items, positions 0 to 3 are type 0 and position 4 is type 10000. With 1 item, the
        // only row is the footer, and with 0 items no position is requested.
        if (position == getItemCount() - 1) {
            viewType = 10000;
        } else {
            viewType = 0;
        }
        return viewType;
    }

    private View getItemView(ViewGroup parent, int viewType) {
        View convertView;
        if (viewType == 0) {
            convertView = new GroupItemView(parent.getContext());
            // Rows span the full screen width, and group rows are 96dp tall.
            convertView.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(), ThemeTokens.dimen96dp));
        } else if (viewType == 10000) {
            convertView = new LoadingFooterView(parent.getContext());
            convertView.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(), ThemeTokens.dimen40dp));
        } else {
            // getItemViewType only produces 0 and 10000, so any other type throws.
            throw new RuntimeException("view type invalid");
        }
        return convertView;
    }
}

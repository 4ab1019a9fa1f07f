/*
 * Adapts the loader's item source into a RecyclerView of notification rows that always ends with
 * one footer row showing a no-more text. Positions before the last are type 0 and are bound to a
 * MomentMsgItemView with the shared listener. The last position is type 10000 and binds nothing.
 */
package com.elverix.aajachat.business.main.moment.msg;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.aajachat.R;
import com.elverix.aajachat.business.chat.core.net.bean.ChatMsgBean;
import com.elverix.aajachat.common.ui.CenteredTextView;
import com.elverix.aajachat.common.ui.ItemViewHolder;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.data.ItemSource;
import app.util.ScreenUtils;

class MomentMsgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ItemSource<MomentMsgItem> mItems;
    private MomentMsgListener mListener;

    interface MomentMsgListener {
        void onAvatarClick(int uid);
        void onItemClick(MomentMsgItem msgItem, ChatMsgBean.Sender sender);
    }

    MomentMsgAdapter(ItemSource<MomentMsgItem> items, MomentMsgListener listener) {
        mItems = items;
        mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Rows are screen-wide and 74dp high; the footer is 60dp high.
        if (viewType == 0) {
            view = new MomentMsgItemView(parent.getContext());
            view.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(), ThemeTokens.dimen74dp));
        } else if (viewType == 10000) {
            view = new CenteredTextView(parent.getContext(), R.string.moment_msg_not_more);
            view.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(), ThemeTokens.dimen60dp));
        } else {
            // getItemViewType only returns 0 or 10000, so this branch is reached only for some
            // other type.
            throw new RuntimeException("view type invalid " + viewType);
        }
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 10000) {
            return;
        }
        MomentMsgItem item = mItems.getItem(position);
        // A null item leaves the recycled view showing whatever it was last bound to.
        if (item == null) {
            return;
        }
        ((MomentMsgItemView) holder.itemView).bind(item, mListener);
    }

    @Override
    public int getItemCount() {
        // One extra footer position: with 3 items there are 4 positions and position 3 is the
        // footer. With no items, only the footer shows.
        return mItems.getCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == getItemCount() - 1) {
            return 10000;
        }
        return 0;
    }
}

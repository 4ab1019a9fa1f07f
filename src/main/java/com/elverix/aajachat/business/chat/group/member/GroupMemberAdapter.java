/*
 * Feeds the member grid from an ItemSource. Every position except the last is a member cell bound
 * from the source, and the last is a full-width loading footer. The owner id and chat id are only
 * passed through to each GroupMemberView when it binds.
 */
package com.elverix.aajachat.business.chat.group.member;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.util.ScreenUtils;

import com.elverix.aajachat.common.ui.ItemViewHolder;
import com.elverix.aajachat.common.ui.LoadingFooterView;
import com.elverix.aajachat.data.ItemSource;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.group.setting.GroupMemberView;

class GroupMemberAdapter extends RecyclerView.Adapter {

    private String chatId;
    private int ownerId;
    private ItemSource<GroupMemberBean> loader;

    GroupMemberAdapter(int ownerId, String chatId, ItemSource loader) {
        super();
        this.ownerId = ownerId;
        this.chatId = chatId;
        this.loader = loader;
    }

    @Override
    public int getItemViewType(int position) {
        // The item count is the source's count, and its last position is always shown as the
        // footer; with a count of 31, positions 0 to 29 are members and 30 is the footer.
        int count = getItemCount();
        if (position == count - 1) {
            return 10000;
        } else {
            return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        switch (viewType) {
            case 0:
                itemView = new GroupMemberView(parent.getContext(), null);
                break;
            case 10000:
                LoadingFooterView loadingView = new LoadingFooterView(parent.getContext());
                itemView = loadingView;
                // The footer gets the screen width and a 40dp height, and GroupMemberGridView also
                // makes it span every column.
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(), ThemeTokens.dimen40dp);
                itemView.setLayoutParams(params);
                break;
            default:
                // getItemViewType only produces 0 and 10000, so any other type ends up here.
                throw new RuntimeException("view type invalid " + viewType);
        }
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        // The footer is not bound here, so only LoadingFooterView itself sets how it looks.
        if (type == 0) {
            GroupMemberView view = (GroupMemberView) holder.itemView;
            GroupMemberBean member = loader.getItem(position);
            view.bind(ownerId, chatId, member);
        }
    }

    @Override
    public int getItemCount() {
        return loader.getCount();
    }
}

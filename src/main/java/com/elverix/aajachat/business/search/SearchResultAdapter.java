package com.elverix.aajachat.business.search;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.aajachat.R;
import com.elverix.aajachat.business.main.group.view.GroupItemView;
import com.elverix.aajachat.business.search.model.ChatItem;
import com.elverix.aajachat.business.search.model.GroupItem;
import com.elverix.aajachat.business.search.model.ResultItem;
import com.elverix.aajachat.business.search.model.UserItem;
import com.elverix.aajachat.business.search.widget.EmptyResultView;
import com.elverix.aajachat.business.search.widget.PlaceholderView;
import com.elverix.aajachat.chat.session2.ChatSessionManager;
import com.elverix.aajachat.common.ui.ItemViewHolder;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.navigation.ChatNavigator;

import java.util.ArrayList;
import java.util.List;

/**
 * Search results: section headers (0 groups, 4 contacts), group rows (1), user rows (2), chat
 * rows (3) and the "no results" row (5).
 */
class SearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    static final int TYPE_USER_HEADER = 4;
    static final int TYPE_EMPTY = 5;

    private final List<ResultItem> items = new ArrayList<>();

    SearchResultAdapter() {
    }

    void setItems(List<ResultItem> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        int height = ThemeTokens.dimen80dp;
        switch (viewType) {
            case 0:
                view = new PlaceholderView(parent.getContext(), R.string.title_contact_group);
                height = ThemeTokens.dimen40dp;
                break;
            case TYPE_USER_HEADER:
                view = new PlaceholderView(parent.getContext(), R.string.title_contacts);
                height = ThemeTokens.dimen40dp;
                break;
            case 1:
                view = new GroupItemView(parent.getContext());
                break;
            case 2:
                view = new UserItemView(parent.getContext());
                height = ThemeTokens.dimen60dp;
                break;
            case 3:
                view = new com.elverix.aajachat.business.search.explore.view.GroupItemView(parent.getContext());
                height = ViewGroup.LayoutParams.WRAP_CONTENT;
                break;
            default:
                view = new EmptyResultView(parent.getContext());
                height = ThemeTokens.dimen100dp;
                break;
        }
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ResultItem item = items.get(position);
        if (item instanceof GroupItem) {
            GroupItem groupItem = (GroupItem) item;
            GroupItemView view = (GroupItemView) holder.itemView;
            view.bind(groupItem.group);
            view.hideAll();
            // A group found among the user's chats opens that chat; others go through joining.
            if (ChatSessionManager.getInstance().getSession(groupItem.group.mChatId) != null) {
                view.setOnClickListener(v -> ChatNavigator.openSessionById(v.getContext(), groupItem.group.mChatId));
            }
        } else if (item instanceof UserItem) {
            ((UserItemView) holder.itemView).bind(((UserItem) item).userInfo);
        } else if (item instanceof ChatItem) {
            ((com.elverix.aajachat.business.search.explore.view.GroupItemView) holder.itemView).bind(((ChatItem) item).chatBean);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}

/*
 * Feeds the recommend list from items whose own type field picks the row: type 2 builds a 96dp
 * group row, and type 4 builds a wrap-height more-groups entry. Any other type throws, in both
 * create and bind. The owning tab replaces the whole list through setItems, then merges fetched
 * chat messages into matching group rows through updateChatMessages, which redraws only those
 * rows. Tapping the more-groups entry asks the main page to select tab 1.
 */
package com.elverix.aajachat.business.main.recommend;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elverix.aajachat.business.chat.core.net.bean.ChatMsgBean;
import com.elverix.aajachat.business.main.MainNavigator;
import com.elverix.aajachat.business.main.group.model.GroupItem;
import com.elverix.aajachat.business.main.group.model.ListItem;
import com.elverix.aajachat.business.main.group.view.MoreGroupView;
import com.elverix.aajachat.common.ui.ItemViewHolder;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class RecommendAdapter extends RecyclerView.Adapter {

    private MainNavigator mainPage;
    /**
     * Starts as an empty list, so getItemCount is 0 before the first setItems. A list passed to
     * setItems is kept as the same object.
     */
    private List<ListItem> items;

    RecommendAdapter(MainNavigator mainPage) {
        this.mainPage = mainPage;
        items = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        // 2: 群组条目, 4: 更多群组入口
        switch (viewType) {
            case 2:
                itemView = new GuestChatEmptyItem(parent.getContext());
                itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ThemeTokens.dimen96dp));
                break;
            case 4:
                itemView = new MoreGroupView(parent.getContext());
                itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                break;
            default:
                throw new RuntimeException("view type invalid " + viewType);
        }
        return new ItemViewHolder(itemView);
    }

    void setItems(List<ListItem> items) {
        // A full refresh: every row is rebound, with no diff between the old and new lists.
        this.items = items;
        notifyDataSetChanged();
    }

    void updateChatMessages(Map<String, List<ChatMsgBean>> chatRecord) {
        // Scans all items and matches group rows by chat id. An id missing from the map leaves
        // that row's messages as they were. Each match notifies only its own position, so matches
        // at 0 and 3 redraw just those two rows.
        for (int i=0; i<items.size(); i++) {
            ListItem listItem = items.get(i);
            if (listItem instanceof GroupItem) {
                GroupItem groupItem = (GroupItem) listItem;
                if (chatRecord.containsKey(groupItem.group.mChatId)) {
                    groupItem.messages = chatRecord.get(groupItem.group.mChatId);
                    notifyItemChanged(i);
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final int itemType = getItemViewType(position);
        switch (itemType) {
            case 2:
                GroupItem groupItem = (GroupItem) items.get(position);
                ((GuestChatEmptyItem) holder.itemView).bind(groupItem);
                break;
            case 4:
                // A new listener is set on every bind of the entry row.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mainPage.selectTab(1);
                    }
                });
                break;
            default:
                throw new RuntimeException("view type invalid " + itemType);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        int itemViewType = items.get(position).type;
        return itemViewType;
    }
}

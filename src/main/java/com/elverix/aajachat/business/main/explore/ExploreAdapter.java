/*
 * RecyclerView adapter for the explore list that maps each ListItem's integer type to a view.
 * getItemViewType returns the item's own type, except at the last position, which is always
 * reported as 10000 and drawn as a loading footer, so the item stored there is never bound.
 * onCreateViewHolder builds a view for each type, and onBindViewHolder casts both the item and the
 * holder's view to the classes that match that number and fills them in. Count and items are read
 * from the shared ItemSource on every call, so the adapter follows the presenter's current list.
 */
package com.elverix.aajachat.business.main.explore;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.util.ScreenUtils;

import com.aajachat.R;
import com.elverix.aajachat.business.main.group.model.CategoryHeaderItem;
import com.elverix.aajachat.business.main.group.model.GroupItem;
import com.elverix.aajachat.business.main.group.model.GroupCarouselItem;
import com.elverix.aajachat.business.main.group.model.GroupRankHeaderItem;
import com.elverix.aajachat.business.main.group.model.GroupRankListItem;
import com.elverix.aajachat.business.main.group.model.ListItem;
import com.elverix.aajachat.business.main.group.model.GroupTitleItem;
import com.elverix.aajachat.business.main.group.view.GroupItemView;
import com.elverix.aajachat.business.main.group.view.GroupListFactory;
import com.elverix.aajachat.business.main.group.view.MoreGroupView;
import com.elverix.aajachat.business.main.group.list.grid.GridGroupAdapter;
import com.elverix.aajachat.business.main.grouplist.GroupListAdapter;
import com.elverix.aajachat.business.main.titleview.ActionTitleView;
import com.elverix.aajachat.business.main.titleview.HiddenActionSubtitleView;
import com.elverix.aajachat.business.main.titleview.HiddenActionTitleView;
import com.elverix.aajachat.common.bean.CategoryBean;
import com.elverix.aajachat.common.ui.ItemViewHolder;
import com.elverix.aajachat.common.ui.LoadingFooterView;
import com.elverix.aajachat.data.ItemSource;
import com.elverix.aajachat.navigation.ActivityNavigator;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;

public class ExploreAdapter extends RecyclerView.Adapter {

    /**
     * Only the type 4 "more groups" row uses this; it binds the whole category to that row.
     */
    private CategoryBean categoryBean;
    /**
     * ExploreFragment passes the presenter here, so this is the live loaded list and not a copy.
     */
    private ItemSource<ListItem> chatList;

    ExploreAdapter(CategoryBean bean, ItemSource<ListItem> chatList) {
        this.categoryBean = bean;
        this.chatList = chatList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Each number here must match the ListItem.type that onBindViewHolder casts for, because
        // the holder's view is cast without a check. An unknown type throws instead of showing a
        // blank row.
        switch (viewType) {
            case 4:
                view = new MoreGroupView(parent.getContext(), R.drawable.whatsapp_icon);
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                break;
            case 1:
                view = GroupListFactory.createDefaultCarousel(parent.getContext());
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                break;
            case 9:
                view = GroupListFactory.createCarousel(parent.getContext());
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                break;
            case 5:
                view = new HiddenActionSubtitleView(parent.getContext());
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                break;
            case 7:
                view = new HiddenActionTitleView(parent.getContext());
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                break;
            case 3:
                view = new View(parent.getContext());
                // Type 3 is a fixed-height divider. onBindViewHolder has no case for it, so it
                // falls to default and is never bound.
                view.setBackgroundColor(ThemeTokens.dividerColor);
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ThemeTokens.dividerHeight));
                break;
            case 10:
                view = new ActionTitleView(parent.getContext());
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                break;
            case 10000:
                // load-more footer
                view = new LoadingFooterView(parent.getContext());
                // The footer width comes from the screen width instead of MATCH_PARENT, and its
                // height from ThemeTokens.
                view.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(),
                                                                ThemeTokens.footerHeight));
                break;
            case 2:
                view = new GroupItemView(parent.getContext());
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ThemeTokens.groupItemHeight));
                break;
            default:
                // Fails fast, so a new item type must be added here before it can appear in the
                // list.
                throw new RuntimeException("view type invalid " + viewType);
        }

        return new ItemViewHolder(view);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer has nothing to bind, so this returns before the item is read.
        if (getItemViewType(position) == 10000) {
            return;
        }

        final ListItem item = chatList.getItem(position);
        // A null item leaves the recycled holder showing whatever it was last bound to.
        if (item == null) {
            return;
        }

        // The casts below rely on item.type equalling the view type the holder was created with. A
        // mismatch throws ClassCastException.
        switch (item.type) {
            case 5:
                GroupRankHeaderItem headerItem = (GroupRankHeaderItem) item;
                ((HiddenActionSubtitleView) holder.itemView).setTitle(headerItem.title);
                break;
            case 7:
                GroupTitleItem titleItem = (GroupTitleItem) item;
                ((HiddenActionTitleView) holder.itemView).setTitle(titleItem.title);
                break;
            case 1:
                // The carousel factory returns a RecyclerView with a GroupListAdapter already set.
                // Binding only swaps in this item's group list.
                GroupCarouselItem groupListItem = (GroupCarouselItem) item;
                ((GroupListAdapter) ((RecyclerView) holder.itemView).getAdapter()).setGroups(groupListItem.groups);
                break;
            case 9:
                // Type 9 views come from createCarousel and carry a GridGroupAdapter, not the
                // GroupListAdapter used for type 1.
                GroupRankListItem groupRankListItem = (GroupRankListItem) item;
                ((GridGroupAdapter) ((RecyclerView) holder.itemView).getAdapter())
                        .setGroups(groupRankListItem.groups);
                break;
            case 10:
                final CategoryHeaderItem categoryItem = (CategoryHeaderItem) item;
                ((ActionTitleView) holder.itemView).setTitle(categoryItem.title);
                // The click listener is reset on every bind because holders are recycled. It
                // captures this item's category, whose id is passed on as a string.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityNavigator.openWhatsAppClassify(holder.itemView.getContext(),
                                                       categoryItem.bean.categoryName,
                                                       String.valueOf(categoryItem.bean.categoryId));
                    }
                });
                break;
            case 2:
                GroupItem groupItem = (GroupItem) item;
                ((GroupItemView) holder.itemView).bind(groupItem);
                break;
            // Every "more" row shows the adapter's own category, not data from the item.
            case 4:
                ((MoreGroupView) holder.itemView).bind(categoryBean);
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return chatList.getCount();
    }

    @Override
    public int getItemViewType(int position) {
        // The final position is always the footer. With a count of 1 the only row is the footer,
        // and with 0 this method is never called.
        if (position == getItemCount() - 1) {
            return 10000;
        }
        return chatList.getItem(position).type;
    }
}

/*
 * Turns the trending row list into RecyclerView rows: onCreateViewHolder builds a view for each
 * numeric view type, and onBindViewHolder casts the row's item to the model that type implies and
 * fills the view. Rows come from the ItemSource passed in, which TrendingFragment supplies as the
 * TrendingPresenter, so getItemCount and getItemViewType read its current count and each item's
 * type field. Clicks on section titles are passed to the BannerClickListener with the title text.
 */
package com.elverix.aajachat.business.main.trending;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elverix.aajachat.business.main.group.model.GroupItem;
import com.elverix.aajachat.business.main.group.model.GroupRankHeaderItem;
import com.elverix.aajachat.business.main.group.model.GroupRankListItem;
import com.elverix.aajachat.business.main.group.model.ListItem;
import com.elverix.aajachat.business.main.group.view.GroupItemView;
import com.elverix.aajachat.business.main.group.view.GroupListFactory;
import com.elverix.aajachat.business.main.group.list.grid.GridGroupAdapter;
import com.elverix.aajachat.business.main.titleview.HiddenActionSubtitleView;
import com.elverix.aajachat.business.main.n.s.model.BannerItem;
import com.elverix.aajachat.business.main.n.s.model.TextItem;

import com.elverix.aajachat.business.main.n.s.view.BannerView;
import com.elverix.aajachat.business.main.n.s.view.GroupCardView;
import com.elverix.aajachat.business.main.n.s.view.LocationTitleView;
import com.elverix.aajachat.business.main.n.s.view.TitleView;
import com.elverix.aajachat.common.ui.ItemViewHolder;
import com.elverix.aajachat.data.ItemSource;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;

public class TrendingAdapter extends RecyclerView.Adapter {

    /**
     * Read on every count, type and bind call, so it must hold an item at each position below its
     * count.
     */
    private ItemSource<ListItem> items;
    private BannerClickListener bannerListener;
    public interface BannerClickListener {
        void onBannerClick(String group);
    }

    /**
     * Package-private; TrendingFragment constructs it with its presenter as the item source.
     */
    TrendingAdapter(ItemSource<ListItem> items, BannerClickListener bannerListener) {
        this.items = items;
        this.bannerListener = bannerListener;
    }

    // a group row three rows below a section title hides its divider
    private boolean isDividerHidden(int position) {
        // The position >= 3 guard keeps the look-back index from going negative. For example, with
        // a title row at position 5, the group row at 8 checks position 5, finds type 8 and hides
        // its divider, while the row at 9 checks position 6 and keeps it.
        return (position >= 3) && (getItemViewType(position - 3) == 8);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        switch (viewType) {

            case 12: {
                view = new BannerView(parent.getContext());
                view.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                break;
            }

            case 9: {
                // The bind step for type 9 casts this view to RecyclerView and its adapter to
                // GridGroupAdapter, so the factory's carousel must satisfy both casts.
                view = GroupListFactory.createCarousel(parent.getContext());
                break;
            }

            // A plain 6dp spacer filled with a background color; onBindViewHolder has no case for
            // type 3 because the view carries no data.
            case 3: {
                view = new View(parent.getContext());
                view.setBackgroundColor(ThemeTokens.colorF8F8F8);
                view.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ThemeTokens.dimen6dp));
                break;
            }

            case 6: {
                view = new LocationTitleView(parent.getContext());
                view.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                break;
            }

            case 2: {
                view = new GroupItemView(parent.getContext());
                view.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ThemeTokens.dimen84dp));
                break;
            }

            case 8: {
                view = new TitleView(parent.getContext());
                view.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                break;
            }

            case 11: {
                view = new GroupCardView(parent.getContext());
                view.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                break;
            }

            case 5: {
                view = new HiddenActionSubtitleView(parent.getContext());
                view.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                break;
            }
            // Any view type not listed above throws here, so every type the item source produces
            // needs a case.
            default: {
                throw new RuntimeException("view type invalid " + viewType);
            }
        }

        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Rows of type 10000 are left unbound.
        if (getItemViewType(position) == 10000) {
            return;
        }

        ListItem item = items.getItem(position);
        // A null item leaves the recycled view showing whatever it was last bound with.
        if (item == null) {
            return;
        }

        switch (getItemViewType(position)) {
            case 12: {
                BannerItem bannerItem = (BannerItem) item;
                ((BannerView) holder.itemView).bind(bannerItem.banner);
                break;
            }

            case 5: {
                GroupRankHeaderItem headerItem = (GroupRankHeaderItem) item;
                ((HiddenActionSubtitleView) holder.itemView).setTitle(headerItem.title);
                break;
            }

            case 9: {
                GroupRankListItem rankItem = (GroupRankListItem) item;
                GridGroupAdapter gridAdapter = (GridGroupAdapter) ((RecyclerView) holder.itemView).getAdapter();
                gridAdapter.setGroups(rankItem.groups);
                break;
            }

            case 11: {
                // The fully qualified GroupItem from the n.s.model package is a separate class
                // from the imported group.model GroupItem used by type 2; the presenter creates
                // both.
                com.elverix.aajachat.business.main.n.s.model.GroupItem groupItem = (com.elverix.aajachat.business.main.n.s.model.GroupItem) item;
                ((GroupCardView) holder.itemView).bind(groupItem.group);
                break;
            }

            case 8: {
                TextItem textItem = (TextItem) item;
                ((TitleView) holder.itemView).setTitle(textItem.text);
                // The listener is set again on every bind, so a recycled title view reports the
                // text it is currently showing.
                holder.itemView.setOnClickListener((o) -> {
                    bannerListener.onBannerClick(textItem.text);
                });
                break;
            }

            case 6: {
                ((LocationTitleView) holder.itemView).setTitle("ChatRoom-");
                break;
            }

            case 2: {
                ((GroupItemView) holder.itemView).bind((GroupItem) item);
                ((GroupItemView) holder.itemView).setDividerVisibility(isDividerHidden(position) ? View.GONE : View.VISIBLE);
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.getCount();
    }

    @Override
    public int getItemViewType(int position) {
        return items.getItem(position).type;
    }
}

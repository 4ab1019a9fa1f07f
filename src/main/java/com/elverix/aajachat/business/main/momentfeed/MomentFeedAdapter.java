/*
 * Maps the feed's MomentItem source onto RecyclerView rows. getItemViewType chooses a numeric type
 * per position, onCreateViewHolder builds a view of that type at full screen width, and
 * onBindViewHolder fills only post rows with their MomentBean, while the other rows show fixed
 * content. The enableAnim flag given at construction decides, once per created view, whether post
 * views keep their action controls.
 */
package com.elverix.aajachat.business.main.momentfeed;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.util.ScreenUtils;

import com.aajachat.R;
import com.elverix.aajachat.business.main.moment.bean.MomentBean;
import com.elverix.aajachat.business.main.moment.bean.MomentBeanItem;
import com.elverix.aajachat.business.main.moment.bean.MomentItem;
import com.elverix.aajachat.business.main.moment.view.MomentItemListener;
import com.elverix.aajachat.business.main.moment.view.MomentItemView;
import com.elverix.aajachat.business.main.moment.view.UnfriendMessageView;
import com.elverix.aajachat.common.ui.CenteredTextView;
import com.elverix.aajachat.common.ui.ItemViewHolder;
import com.elverix.aajachat.common.ui.LoadingFooterView;
import com.elverix.aajachat.data.ItemSource;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;

public class MomentFeedAdapter extends RecyclerView.Adapter {
    private boolean enableAnim;
    /**
     * Kept by reference and read on every call, so edits made to the source elsewhere show once
     * the adapter is notified.
     */
    private ItemSource<MomentItem> items;
    private MomentItemListener itemListener;

    MomentFeedAdapter(ItemSource<MomentItem> items, boolean enableAnim, MomentItemListener momentItemListener) {
        this.items = items;
        this.enableAnim = enableAnim;
        this.itemListener = momentItemListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view;
        // Type 1 is a post, 10 a centred text row, 11 an UnfriendMessageView row and 10000 the
        // loading footer; any other value throws, so a new item type needs its own branch here.
        if (viewType == 1) {
            MomentItemView momentItemView = new MomentItemView(viewGroup.getContext(), this.itemListener);
            view = momentItemView;
            // A post grows to fit its content while the other types
            // use fixed token heights.
            view.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
            if (!this.enableAnim) {
                momentItemView.hideActions();
            }
        } else if (viewType == 10) {
            view = new CenteredTextView(viewGroup.getContext(), R.string.moment_not_more);
            view.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(), ThemeTokens.dimen60dp));
        } else if (viewType == 11) {
            view = new UnfriendMessageView(viewGroup.getContext());
            view.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(), ThemeTokens.dimen60dp));
        } else if (viewType == 10000) {
            view = new LoadingFooterView(viewGroup.getContext());
            view.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(), ThemeTokens.dimen40dp));
        } else {
            throw new RuntimeException("view type invalid " + viewType);
        }
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int i) {
        if (getItemViewType(i) != 10000) {
            MomentItem momentItem = this.items.getItem(i);
            // With a null item nothing is bound, so a recycled view keeps whatever content it
            // showed before.
            if (momentItem != null) {
                boolean z = true;
                // The cast below holds only if every item whose mViewType is 1 is a
                // MomentBeanItem.
                if (momentItem.mViewType == 1) {
                    MomentItemView momentItemView = (MomentItemView) vh.itemView;
                    MomentBean momentBean = ((MomentBeanItem) momentItem).mMoment;
                    // bind's second argument is true only at position 0, so row 0 gets true and
                    // row 1 or any later row gets false.
                    if (i != 0) {
                        z = false;
                    }
                    momentItemView.bind(momentBean, z);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return this.items.getCount();
    }

    // The last position is always the loading footer
    @Override
    public int getItemViewType(int i) {
        // With 5 entries, positions 0 to 3 return their item's mViewType and position 4 returns
        // 10000 without reading its item at all.
        return i == getItemCount() - 1 ? 10000 : this.items.getItem(i).mViewType;
    }
}

/*
 * Feeds a RecyclerView with one loading-footer row at position 0, followed by comment rows read
 * from an ItemSource. The adapter passes its own position to the source's getItem, so the source
 * must shift it by one. Each comment's isDisliked value selects the row view: 1 builds a
 * SelfCommentView and 2 an OtherCommentView, both wired to the same click listener. The owner
 * calls hideFooter once paging ends and reads getLastPosition to decide when to load more.
 */
package com.elverix.aajachat.business.resourcedetail.panel;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.elverix.aajachat.common.ui.ItemViewHolder;
import com.elverix.aajachat.common.ui.LoadingFooterView;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.business.resourcedetail.bean.ResourceDetailBean.CommentBean;
import com.elverix.aajachat.business.resourcedetail.comments.CommentBodyView.CommentClickListener;
import com.elverix.aajachat.business.resourcedetail.comments.OtherCommentView;
import com.elverix.aajachat.business.resourcedetail.comments.SelfCommentView;
import com.elverix.aajachat.data.ItemSource;
import app.util.ScreenUtils;

public class CommentAdapter extends RecyclerView.Adapter {

    private ItemSource<CommentBean> dataSource;
    private CommentClickListener itemListener;
    /**
     * Read only when the footer row binds; after hideFooter clears it, the footer collapses to
     * GONE on its next bind.
     */
    private boolean showFooter = true;
    /**
     * Position of the most recent bind, -1 before any bind; the panel compares it with 5 to decide
     * whether to fetch another page.
     */
    private int lastPosition = -1;

    public CommentAdapter(ItemSource<CommentBean> source, CommentClickListener listener) {
        dataSource = source;
        itemListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        FrameLayout view = null;
        switch (viewType) {
            // 10000 is the footer type returned for position 0; the footer spans the screen width
            // at a fixed 40dp height.
            case 10000:
                view = new LoadingFooterView(parent.getContext());
                view.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(), ThemeTokens.dimen40dp));
                view.setVisibility(View.VISIBLE);
                break;
            case 1: // Self
                view = new SelfCommentView(parent.getContext(), itemListener);
                view.setLayoutParams(
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                break;
            case 2: // Other
                view = new OtherCommentView(parent.getContext(), itemListener);
                view.setLayoutParams(
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                break;
            // Any other value from getItemViewType, such as an isDisliked outside 1 and 2, fails
            // here.
            default:
                throw new RuntimeException("view type invalid " + viewType);
        }
        return new ItemViewHolder(view);
    }

    int getLastPosition() {
        return lastPosition;
    }

    void hideFooter() {
        showFooter = false;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int i) {
        // Stored before the source's getItem runs below, so paging logic in the source sees the
        // position being bound.
        lastPosition = i;
        int viewType = getItemViewType(i);
        if (viewType == 10000) {
            holder.itemView.setVisibility(showFooter ? View.VISIBLE : View.GONE);
        } else if (viewType == 1) {
            CommentBean bean = dataSource.getItem(i);
            ((SelfCommentView) holder.itemView).bindComment(bean);
        } else if (viewType == 2) {
            CommentBean bean = dataSource.getItem(i);
            ((OtherCommentView) holder.itemView).bindComment(bean);
        }
    }

    @Override
    public int getItemCount() {
        // The extra row is the footer, so even with zero comments the list holds one row.
        return dataSource.getCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // the first row is the loading indicator
        if (position == 0) {
            return 10000;
        } else {
            // The values come from CommentListLoader (1 for the signed-in user's comments, 2
            // otherwise) or LikeStore.fromMessage (always 1); this getItem call can also trigger
            // page loads in the panel.
            return dataSource.getItem(position).isDisliked;
        }
    }
}

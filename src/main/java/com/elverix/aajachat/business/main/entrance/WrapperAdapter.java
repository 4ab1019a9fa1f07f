/*
 * Wraps another RecyclerView adapter and places header and footer views around its items, so
 * positions run headers first, then wrapped items, then footers. Every header and footer shares
 * one view type, Integer.MIN_VALUE, and is shown inside a FrameLayout holder whose content is
 * swapped on each bind. All other types, ids, holders and lifecycle calls go to the wrapped
 * adapter, with positions shifted by the header count. Data-change events from the wrapped adapter
 * reach the RecyclerView with the same shift. A null wrapped adapter leaves only the headers and
 * footers.
 */
package com.elverix.aajachat.business.main.entrance;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;

public class WrapperAdapter extends RecyclerView.Adapter implements Filterable {
    /**
     * Header views are kept in display order. On each bind a view is moved into the bound holder's
     * frame, so it sits in at most one frame at a time.
     */
    ArrayList<View> headerViews = new ArrayList<View>();
    ArrayList<View> footerViews = new ArrayList<View>();
    /**
     * This may be null. Each method below checks for null before delegating.
     */
    private final RecyclerView.Adapter wrappedAdapter;
    private final boolean wrappedFilterable;
    /**
     * Supplies the context for header and footer frames, and the layout manager whose params and
     * span count size those frames.
     */
    private final RecyclerView recyclerView;
    /**
     * Maps each observer registered on this adapter to the forwarder registered for it on the
     * wrapped adapter, so unregistering can find and remove the matching forwarder.
     */
    private final HashMap<RecyclerView.AdapterDataObserver, RecyclerView.AdapterDataObserver> forwarders = new HashMap<>();

    static {
        new ArrayList<>();
    }

    /**
     * The stable-id flag is copied from the wrapped adapter once, here. RecyclerView rejects
     * setHasStableIds after an observer is registered, so this cannot be done later.
     */
    public WrapperAdapter(RecyclerView.Adapter adapter, RecyclerView recyclerView) {
        wrappedAdapter = adapter;
        this.recyclerView = recyclerView;
        wrappedFilterable = wrappedAdapter instanceof Filterable;
        if (wrappedAdapter != null) {
            super.setHasStableIds(wrappedAdapter.hasStableIds());
        }
    }

    /**
     * No change notification is sent here. Headers are normally added before the adapter is
     * attached, or followed by a notify call.
     */
    public boolean addHeader(View header) {
        return headerViews.add(header);
    }

    @Override
    public int getItemCount() {
        // Example: 2 headers, 5 wrapped items and 1 footer give 8 positions: 0-1 are headers, 2-6
        // are items, and 7 is the footer.
        if (wrappedAdapter != null) {
            return getHeaderCount() + getFooterCount() + wrappedAdapter.getItemCount();
        } else {
            return getHeaderCount() + getFooterCount();
        }
    }

    @Override
    public long getItemId(int position) {
        int headcount = getHeaderCount();
        int footcount = getFooterCount();
        // Header ids are the position plus Long.MAX_VALUE, so header 0 gets Long.MAX_VALUE and
        // header 1 wraps around to Long.MIN_VALUE.
        if (position < headcount) {
            return position +Long.MAX_VALUE;
        } else if (position >= getItemCount() - footcount) {
            // For footers, subtracting only the wrapped item count keeps the ids in the same
            // overflowed range as the headers, just after the header ids. Example: 1 header and 3
            // items, position 4 gives 4 - 3 + MAX.
            return (position + Long.MAX_VALUE - (wrappedAdapter == null ? 0 : wrappedAdapter.getItemCount()));
        } else {
            // Middle positions map to the wrapped adapter at the position minus the header count.
            // The -1 below equals RecyclerView.NO_ID.
            final int adjPosition = position - headcount;
            final int adapterCount;
            if (wrappedAdapter != null && position >= headcount) {
                adapterCount = wrappedAdapter.getItemCount();
                if (adjPosition < adapterCount) {
                    return wrappedAdapter.getItemId(adjPosition);
                }
            }
        }
        return  -1;
    }

    @Override
    public int getItemViewType(int position) {
        final int headcount = getHeaderCount();
        // Example: with 2 headers, position 2 asks the wrapped adapter for the type of its item 0.
        // Positions past the wrapped items fall through to the shared type. The wrapped adapter
        // must not use Integer.MIN_VALUE itself, or its items would be built as header frames.
        if (wrappedAdapter != null    && position >= headcount ) {
            int adjPosition = position - headcount;
            if (adjPosition < wrappedAdapter.getItemCount()) {
                return wrappedAdapter.getItemViewType(adjPosition);
            }
        }
        // 头部和尾部共用这个 viewType
        return Integer.MIN_VALUE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header and footer holders start as an empty FrameLayout, and the actual view is inserted
        // in onBindViewHolder. If the type is not the shared one and there is no wrapped adapter,
        // null is returned.
        if (viewType == Integer.MIN_VALUE) {
            final FrameLayout frame = new FrameLayout(recyclerView.getContext());
            return new WrapperViewHolder(frame);
        } else if (wrappedAdapter != null) {
            return wrappedAdapter.onCreateViewHolder(parent, viewType);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final int numHeaders = getHeaderCount();
        // Wrapped items are bound at the shifted position. The holder is passed through unchanged,
        // because the wrapped adapter created it.
        if (position >= numHeaders && position < getItemCount() - getFooterCount()) {
            final int adjPosition = position - numHeaders;
            if (wrappedAdapter != null) {
                wrappedAdapter.onBindViewHolder(holder, adjPosition);
            }
        } else {
            final WrapperViewHolder vh = (WrapperViewHolder) holder;
            // A recycled frame may still hold another header or footer, so it is cleared first.
            // The view is then detached from any old parent, because a View can have only one
            // parent and addView would throw otherwise.
            vh.container.removeAllViews();
            if (position < numHeaders) {
                final View header = headerViews.get(position);
                if (header.getParent() != null) {
                    ((ViewGroup) header.getParent()).removeView(header);
                }
                vh.container.addView(header);
            } else {
                // The footer index is the position minus the headers minus the wrapped items. For
                // example, 2 headers and 5 items put position 7 at footer 0.
                final View footer = footerViews.get(position - numHeaders - (wrappedAdapter == null ? 0 : wrappedAdapter.getItemCount()));
                if (footer.getParent() != null) {
                    ((ViewGroup) footer.getParent()).removeView(footer);
                }
                vh.container.addView(footer);
            }

            // The params are set on the frame, not on the header view. In a staggered grid the
            // frame spans every column; otherwise its size follows getSpanCount.
            ViewGroup.LayoutParams lp = vh.itemView.getLayoutParams();
            if (lp == null) {
                lp = recyclerView.getLayoutManager().generateDefaultLayoutParams();
                vh.itemView.setLayoutParams(lp);
            }
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams sglp = (StaggeredGridLayoutManager.LayoutParams) lp;
                sglp.setFullSpan(true);
            } else if (lp instanceof RecyclerView.LayoutParams) {
                int spanCount = getSpanCount(recyclerView);
                // A span count of 1 makes the frame match the parent's width and wrap its height.
                // Any other value wraps the width and matches the height.
                lp.width = (1 == spanCount ? ViewGroup.LayoutParams.MATCH_PARENT :
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.height = (1 == spanCount ? ViewGroup.LayoutParams.WRAP_CONTENT :
                        ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
    }

    /**
     * Returns 1 by default, or the staggered grid's span count. For a LinearLayoutManager,
     * including its GridLayoutManager subclass, it returns getOrientation(), which is 1 for
     * VERTICAL and 0 for HORIZONTAL.
     */
    public int getSpanCount(RecyclerView recyclerView) {
        int spanCount = 1;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            spanCount = ((LinearLayoutManager) layoutManager).getOrientation();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager)layoutManager).getSpanCount();
        }

        return spanCount;
    }

    /**
     * The observer is registered on this adapter, and through a forwarding observer on the wrapped
     * adapter, so changes from the wrapped adapter also reach the RecyclerView, their positions
     * moved past the headers.
     */
    @Override
    public void registerAdapterDataObserver(final RecyclerView.AdapterDataObserver observer) {
        if (wrappedAdapter != null) {
            // Positions are shifted by the header count at the moment each event fires. For
            // example, an insert at wrapped position 0 with 2 headers reaches the RecyclerView as
            // position 2. onChanged carries no positions and passes straight through.
            RecyclerView.AdapterDataObserver forwarder = new RecyclerView.AdapterDataObserver() {
                public void onChanged() {
                    observer.onChanged();
                }

                public void onItemRangeChanged(int positionStart, int itemCount) {
                    observer.onItemRangeChanged(positionStart + getHeaderCount(), itemCount);
                }

                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    observer.onItemRangeChanged(positionStart + getHeaderCount(), itemCount, payload);
                }

                public void onItemRangeInserted(int positionStart, int itemCount) {
                    observer.onItemRangeInserted(positionStart + getHeaderCount(), itemCount);
                }

                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    observer.onItemRangeRemoved(positionStart + getHeaderCount(), itemCount);
                }

                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    observer.onItemRangeMoved(fromPosition + getHeaderCount(), toPosition + getHeaderCount(), itemCount);
                }
            };
            forwarders.put(observer, forwarder);
            wrappedAdapter.registerAdapterDataObserver(forwarder);
        }
        // The observer is also registered on this adapter itself, so the wrapper's own notify
        // calls reach it too.
        super.registerAdapterDataObserver(observer);
    }

    @Override
    public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        if (wrappedAdapter != null) {
            // The forwarder is taken out of the map and unregistered from the wrapped adapter
            // before the observer itself is removed here.
            wrappedAdapter.unregisterAdapterDataObserver(forwarders.remove(observer));
        }
        super.unregisterAdapterDataObserver(observer);
    }

    public int getHeaderCount() {
        return headerViews.size();
    }

    public int getFooterCount() {
        return footerViews.size();
    }

    @Override
    public boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
        if (wrappedAdapter != null && holder != null) {
            // Lifecycle calls are routed by view type: header and footer holders go to the
            // overridable hooks below, and all others go to the wrapped adapter. With no wrapped
            // adapter, this falls back to the default, while attach, detach and recycle do
            // nothing.
            if (holder.getItemViewType() == Integer.MIN_VALUE) {
                return onFailedToRecycleHeaderFooter(holder);
            }
            return wrappedAdapter.onFailedToRecycleView(holder);
        }
        return super.onFailedToRecycleView(holder);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        if (wrappedAdapter != null && holder != null) {
            if (holder.getItemViewType() == Integer.MIN_VALUE) {
                onHeaderFooterViewAttached(holder);
            } else {
                wrappedAdapter.onViewAttachedToWindow(holder);
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (wrappedAdapter != null && holder != null) {
            if (holder.getItemViewType() == Integer.MIN_VALUE) {
                onHeaderFooterViewDetached(holder);
            } else {
                wrappedAdapter.onViewDetachedFromWindow(holder);
            }
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (wrappedAdapter != null && holder != null) {
            if (holder.getItemViewType() == Integer.MIN_VALUE) {
                onHeaderFooterViewRecycled(holder);
            } else {
                wrappedAdapter.onViewRecycled(holder);
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        if (wrappedAdapter != null) {
            // The call is only forwarded. Header and footer code keeps using the RecyclerView
            // given to the constructor, not the one passed here.
            wrappedAdapter.onAttachedToRecyclerView(recyclerView);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        if (wrappedAdapter != null) {
            wrappedAdapter.onDetachedFromRecyclerView(recyclerView);
        }
    }

    @Override
    public Filter getFilter() {
        // Returns the wrapped adapter's filter when that adapter implements Filterable, and null
        // otherwise, including when it is null.
        return wrappedFilterable ? ((Filterable) wrappedAdapter).getFilter(): null;
    }

    /**
     * Hooks for subclasses, called only for header and footer holders. By default they do nothing,
     * and this one answers false so a holder that failed to recycle is not reused.
     */
    public boolean onFailedToRecycleHeaderFooter(RecyclerView.ViewHolder holder) {
        return false;
    }

    public void onHeaderFooterViewAttached(RecyclerView.ViewHolder holder) {
    }

    public void onHeaderFooterViewDetached(RecyclerView.ViewHolder holder) {
    }

    public void onHeaderFooterViewRecycled(RecyclerView.ViewHolder holder) {
    }

    /**
     * The holder's item view must be a FrameLayout, or the cast in the constructor throws. The
     * frame is the slot that onBindViewHolder fills.
     */
    public static class WrapperViewHolder extends RecyclerView.ViewHolder {
        public final FrameLayout container;
        public WrapperViewHolder(View itemView) {
            super(itemView);
            container = (FrameLayout) itemView;

        }
    }

}

/*
 * Supplies the views a StatusLayout switches between for a room list: a loading spinner, a
 * two-column grid of the adapter's rows, and an error view or empty view. It registers itself both
 * as the creator of those views and as the listener told when each one is added, and uses that
 * hook to wire the retry buttons to the Refreshable passed in. For the "My" room type, both the
 * error and empty states use EmptyRoomView, which fails the instanceof checks, so no retry is
 * wired for that type.
 */
package com.elverix.aajachat.business.roomchat.roomlist.ui;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elverix.aajachat.data.Refreshable;
import com.elverix.aajachat.list.view.StateListener;
import com.elverix.aajachat.list.view.StateViewFactory;
import com.elverix.aajachat.list.view.StatusLayout;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.common.ui.ErrorStateView;
import com.elverix.aajachat.common.ui.LoadingView;
import com.elverix.aajachat.common.ui.RetryEmptyView;

public class RoomListContent extends StatusLayout
        implements StateViewFactory, StateListener {
    private RecyclerView.Adapter adapter;
    private Refreshable listener;
    private String roomType;

    public RoomListContent(Context context, String type, RecyclerView.Adapter adapter, Refreshable l) {
        super(context);
        this.roomType = type;
        this.adapter = adapter;
        this.listener = l;

        init();
    }

    private void init() {
        // init runs only after the fields are assigned, because the create methods read adapter
        // and roomType, which are still null before that.
        setContentCreator(this);
        setContentConfig(this);
    }

    @Override
    public View createLoadingView() {
        return new LoadingView(getContext());
    }

    @Override
    public void onErrorViewAdded(View error) {
        if (error instanceof ErrorStateView) {
            ((ErrorStateView) error).setButtonListener(v -> listener.refresh());
        }
    }

    @Override
    public void onLoadingViewAdded(View loading) {
    }

    @Override
    public void onEmptyViewAdded(View empty) {
        if (empty instanceof RetryEmptyView) {
            ((RetryEmptyView) empty).setButtonListener(v -> listener.refresh());
        }
    }

    @Override
    public void onContentViewAdded(View content) {
    }

    @Override
    public View createContentView() {
        final int columns = 2;
        RecyclerView rv = new RecyclerView(getContext());
        final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), columns);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                // the loading footer spans the whole row
                return adapter.getItemViewType(i) == 10000 ? columns : 1;
            }
        });
        rv.setLayoutManager(layoutManager);
        rv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View v, RecyclerView parent, RecyclerView.State state) {
                // Column 0 gets 16dp on the left and 4dp on the right, and column 1 the reverse.
                // This leaves 16dp at each screen edge and 8dp between the cards, which matches
                // the width RoomCardView computes.
                int mod = parent.getChildAdapterPosition(v) % columns;
                outRect.left = mod == 0 ? ThemeTokens.dimen16dp : ThemeTokens.dimen4dp;
                outRect.right = mod == 0 ? ThemeTokens.dimen4dp : ThemeTokens.dimen16dp;
                // Every row gets 18dp above it, including the first row.
                outRect.top = ThemeTokens.dimen18dp;
            }
        });

        // This tells RecyclerView that adapter changes never change its own size, so it can skip a
        // full relayout when items change.
        rv.setHasFixedSize(true);
        rv.setAdapter(adapter);
        // A zero change duration makes notifyItemChanged redraw a card in place instead of
        // cross-fading it.
        rv.getItemAnimator().setChangeDuration(0);
        return rv;
    }

    @Override
    public View createErrorView() {
        // The error state for "My" is the same EmptyRoomView as its empty state, while other types
        // get an ErrorStateView with a retry button.
        return roomType.equals("My") ? new EmptyRoomView(getContext()) : new ErrorStateView(getContext());
    }

    @Override
    public View createEmptyView() {
        return roomType.equals("My") ? new EmptyRoomView(getContext()) : new RetryEmptyView(getContext());
    }
}

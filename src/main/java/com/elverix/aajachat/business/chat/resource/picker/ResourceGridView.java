/*
 * Wraps the picker's RecyclerView in a StatusLayout that switches between loading, empty, error
 * and content views. This class is both the factory for those views and the listener told when
 * each is added. The content view is a three-column grid driven by the adapter passed in. The
 * error view's button asks the GridCallback to reload the list.
 */
package com.elverix.aajachat.business.chat.resource.picker;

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
import com.elverix.aajachat.common.ui.EmptyStateView;
import com.elverix.aajachat.common.ui.ErrorStateView;
import com.elverix.aajachat.common.ui.LoadingView;

class ResourceGridView extends StatusLayout implements StateViewFactory, StateListener {

    private GridCallback listLoader;
    private RecyclerView.Adapter adapter;

    public ResourceGridView(Context context, RecyclerView.Adapter adapter, GridCallback listLoader) {
        super(context);
        this.adapter = adapter;
        this.listLoader = listLoader;
        isListAtTop();
    }

    /**
     * Registers this object as both content creator and content config of the StatusLayout. It
     * runs after the fields are assigned, so adapter and listLoader are set before any state view
     * is built.
     */
    private void isListAtTop() {
        setContentCreator(this);
        setContentConfig(this);
    }

    @Override
    public View createLoadingView() {
        return new LoadingView(getContext());
    }

    @Override
    public void onLoadingViewAdded(View view) {

    }

    @Override
    public void onEmptyViewAdded(View view) {

    }

    @Override
    public View createContentView() {
        RecyclerView recyclerView = new RecyclerView(getContext());
        final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3) {
            // layout errors are logged instead of crashing
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // The footer type spans all three columns; every other item takes one, so each row holds
        // three cells.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                return adapter.getItemViewType(i) == 10000 ? 3 : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // A position modulo 3 equal to 2 is the third column, so positions 0 and 1 get a
                // 2dp right gap and position 2 none. Positions 0 to 2 form the top row and get a
                // 10dp top margin instead of 2dp.
                int position = parent.getChildAdapterPosition(view);
                outRect.left = 0;
                outRect.right = position % 3 == 2 ? 0 : ThemeTokens.dimen2dp;
                outRect.top = position < 3 ? ThemeTokens.dimen10dp : ThemeTokens.dimen2dp;
            }
        });
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        // A zero change duration lets the notifyItemRangeChanged calls used for edit mode and
        // selection rebind cells without a cross-fade.
        recyclerView.getItemAnimator().setChangeDuration(0L);
        return recyclerView;
    }

    @Override
    public View createEmptyView() {
        return new EmptyStateView(getContext());
    }

    @Override
    public void onErrorViewAdded(View view) {
        // This cast relies on createErrorView returning an ErrorStateView.
        ErrorStateView emptyView = (ErrorStateView) view;
        emptyView.setButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listLoader.refresh();
            }
        });
    }

    @Override
    public View createErrorView() {
        return new ErrorStateView(getContext());
    }

    @Override
    public void onContentViewAdded(View view) {

    }

    /**
     * Only adds the Refreshable contract, which the error-view retry calls.
     */
    interface GridCallback extends Refreshable {
    }
}

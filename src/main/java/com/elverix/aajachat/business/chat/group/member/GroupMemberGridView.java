/*
 * Wraps the member RecyclerView in a StatusLayout that switches between loading, error, empty and
 * content views. The class serves as its own view factory and state listener: it builds each view
 * and wires the retry buttons of the error and empty views to Refreshable.refresh. The content is
 * a five-column grid in which the adapter's footer type spans a whole row.
 */
package com.elverix.aajachat.business.chat.group.member;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elverix.aajachat.common.ui.ErrorStateView;
import com.elverix.aajachat.common.ui.LoadingView;
import com.elverix.aajachat.common.ui.RetryEmptyView;
import com.elverix.aajachat.data.Refreshable;
import com.elverix.aajachat.list.view.StateListener;
import com.elverix.aajachat.list.view.StateViewFactory;
import com.elverix.aajachat.list.view.StatusLayout;

public class GroupMemberGridView extends StatusLayout implements StateViewFactory, StateListener {

    private Refreshable listener;
    private RecyclerView.Adapter adapter;

    public GroupMemberGridView(Context context, RecyclerView.Adapter adapter, Refreshable refreshable) {
        super(context);

        this.adapter = adapter;
        this.listener = refreshable;
        // This runs in the constructor after adapter and listener are set, because the views it
        // creates use both.
        initStateViews();
    }

    private void initStateViews() {
        setContentCreator(this);
        setContentConfig(this);
    }

    @Override
    public View createLoadingView() {
        return new LoadingView(getContext());
    }

    @Override
    public void onErrorViewAdded(View retryView) {
        // The cast matches the view built in createErrorView, and the same holds for the empty
        // view and createEmptyView.
        ErrorStateView errorStateView = (ErrorStateView)retryView;
        errorStateView.setButtonListener(v -> listener.refresh());
    }

    @Override
    public void onEmptyViewAdded(View retryView) {
        RetryEmptyView retryEmptyView = (RetryEmptyView)retryView;
        retryEmptyView.setButtonListener(v -> listener.refresh());
    }

    @Override
    public View createErrorView() {
        ErrorStateView errorStateView = new ErrorStateView(getContext());
        return errorStateView;
    }

    @Override
    public View createContentView() {
        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setAdapter(adapter);
        // A fixed size means adapter changes do not make the RecyclerView remeasure itself.
        recyclerView.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 5) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                // Exceptions thrown while laying out children are printed and dropped instead of
                // reaching the caller.
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // This relies on the same 10000 value as GroupMemberAdapter; with 5 spans, the
                // footer returns 5 and each member returns 1.
                int type = adapter.getItemViewType(position);
                // 底部加载项占满整行
                return type == 10000 ? layoutManager.getSpanCount() : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        return recyclerView;
    }

    @Override
    public View createEmptyView() {
        return new RetryEmptyView(getContext());
    }

    /**
     * No extra setup is needed when the content view or loading view is added.
     */
    @Override
    public void onContentViewAdded(View contentView) {

    }

    @Override
    public void onLoadingViewAdded(View contentView) {

    }
}

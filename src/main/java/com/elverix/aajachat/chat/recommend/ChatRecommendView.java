/*
 * A status layout that supplies its own empty, loading, error and content views and reacts when
 * each is added. The constructor registers this object as both the view factory and the state
 * listener. The content view is a horizontal RecyclerView bound to the given adapter, with edge
 * spacing and a touch hook that reports to OnViewTouchListener. The error view's retry label calls
 * refresh on the Refreshable given at construction.
 */
package com.elverix.aajachat.chat.recommend;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elverix.aajachat.list.view.StatusLayout;
import com.elverix.aajachat.list.view.StateListener;
import com.elverix.aajachat.list.view.StateViewFactory;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.data.Refreshable;

public class ChatRecommendView extends StatusLayout implements StateViewFactory, StateListener {
    private RecyclerView.Adapter adapter;
    /**
     * Receives refresh calls from the error view's retry label.
     */
    private Refreshable listener;
    private OnViewTouchListener touchListener;

    public ChatRecommendView(Context context, RecyclerView.Adapter adapter, Refreshable listener,
        OnViewTouchListener callback) {
        super(context);
        this.adapter = adapter;
        this.listener = listener;
        this.touchListener = callback;
        // Sets the background to opaque white and registers this object as both the view
        // factory and the state listener.
        isListAtTop();
    }

    private void isListAtTop() {
        setBackgroundColor(Color.WHITE);
        setContentCreator(this);
        setContentConfig(this);
    }

    @Override
    public View createEmptyView() {
        return new EmptyHintView(getContext());
    }

    @Override
    public View createLoadingView() {
        return new LoadingSpinnerView(getContext());
    }

    @Override
    public View createErrorView() {
        return new ErrorRetryView(getContext());
    }

    @Override
    public View createContentView() {
        // Each call builds a new RecyclerView with its own layout manager, decoration and touch
        // listener.
        RecyclerView recyclerView = new RecyclerView(getContext());
        LinearLayoutManager layout = new LinearLayoutManager(getContext());
        layout.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layout);
        // Tells RecyclerView that adapter changes do not alter its own size, which fits the
        // fixed-size items this adapter creates.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(this.adapter);
        // Wider spacing before the first and after the last item.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
                // With 3 items, position 0 gets 8dp left and 4dp right, position 1 gets 4dp on
                // both sides, and position 2 gets 4dp left and 8dp right, so neighbours sit 8dp
                // apart. A single item takes the first branch.
                int position = recyclerView.getChildAdapterPosition(view);
                if (position == 0) {
                    rect.left = ThemeTokens.dimen8dp;
                    rect.right = ThemeTokens.dimen4dp;
                } else if (position == ChatRecommendView.this.adapter.getItemCount() - 1) {
                    rect.left = ThemeTokens.dimen4dp;
                    rect.right = ThemeTokens.dimen8dp;
                } else {
                    rect.right = rect.left = ThemeTokens.dimen4dp;
                }
                // Every item gets 8dp above and below, whatever its position.
                rect.bottom = rect.top = ThemeTokens.dimen8dp;
            }
        });
        recyclerView.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // The listener fires once per gesture.
                if (event.getAction() == MotionEvent.ACTION_DOWN && touchListener != null) {
                    touchListener.onUserTouch();
                }
                // Returning false leaves the event to RecyclerView, so scrolling still works after
                // the listener is told.
                return false;
            }
        });
        return recyclerView;
    }

    @Override
    public void onErrorViewAdded(View errorView) {
        ((ErrorRetryView) errorView).setRetryListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.refresh();
            }
        });
    }

    @Override
    public void onEmptyViewAdded(View emptyView) {
    }

    @Override
    public void onContentViewAdded(View contentView) {
    }

    @Override
    public void onLoadingViewAdded(View loadingView) {
    }

    /**
     * Package-private interface: callers outside this package cannot implement it.
     */
    interface OnViewTouchListener {
        void onUserTouch();
    }
}

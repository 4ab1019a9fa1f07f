/*
 * A StatusLayout that acts as both its own view factory and its own state listener for a GIF
 * category list. It creates loading, error, empty and content views on request. The content view
 * is a four-column RecyclerView around the supplied adapter. The error and empty views get buttons
 * that call the supplied Refreshable, which lets the user retry a failed or empty load.
 */
package com.elverix.aajachat.gif.list;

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

public class GifGridView extends StatusLayout
        implements StateViewFactory,
        StateListener {

    private RecyclerView.Adapter adapter;
    /**
     * Called by both the error and the empty view buttons.
     */
    private Refreshable retryListener;

    public GifGridView(Context context, RecyclerView.Adapter adapter, Refreshable loader) {
        super(context);
        this.adapter = adapter;
        this.retryListener = loader;
        init();
    }

    private void init() {
        // Registers this object as both the view creator and the config listener, so the create
        // and on-added methods here pair up by view type.
        setContentCreator(this);
        setContentConfig(this);
    }

    @Override
    public View createLoadingView() {
        return new LoadingView(getContext());
    }

    @Override
    public View createErrorView() {
        return new ErrorStateView(getContext());
    }

    @Override
    public View createContentView() {
        // GridView
        RecyclerView gridView = new RecyclerView(getContext());
        // Four columns, matching the four-per-row itemSize that GifListAdapter computes from the
        // screen width.
        final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        gridView.setLayoutManager(layoutManager);
        gridView.setHasFixedSize(true);
        gridView.setAdapter(adapter);

        // 设置间距
        gridView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Same spacing as GifCollectContainer: column c gets left = dimen12dp*(4-c)/4 and
                // right = dimen12dp*5/4 - left. Each of the five gaps in a row therefore equals
                // dimen12dp.
                int dataIndex = parent.getChildAdapterPosition(view);
                float colorNum = (float) (layoutManager.getSpanCount()
                        - (dataIndex % layoutManager.getSpanCount()))
                        / (float) layoutManager.getSpanCount();
                outRect.left = (int) (ThemeTokens.dimen12dp * colorNum);
                outRect.right = (int) ((ThemeTokens.dimen12dp * (layoutManager.getSpanCount() + 1)
                        / (float) layoutManager.getSpanCount()) - outRect.left);
                // Only the first row gets a top offset, so the rows below are spaced by bottom
                // offsets alone.
                if (dataIndex < layoutManager.getSpanCount()) {
                    outRect.top = ThemeTokens.dimen16dp;
                }
                outRect.bottom = ThemeTokens.dimen16dp;
            }
        });
        return gridView;
    }

    @Override
    public View createEmptyView() {
        return new RetryEmptyView(getContext());
    }

    @Override
    public void onLoadingViewAdded(View view) {

    }

    @Override
    public void onErrorViewAdded(View view) {
        // The cast holds only while createErrorView returns an ErrorStateView, so change the two
        // together.
        final ErrorStateView emptyView = (ErrorStateView) view;
        emptyView.setButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                retryListener.refresh();
            }
        });
    }

    @Override
    public void onEmptyViewAdded(View view) {
        // The cast depends on createEmptyView returning a RetryEmptyView.
        final RetryEmptyView emptyView = (RetryEmptyView) view;
        emptyView.setButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                retryListener.refresh();
            }
        });
    }

    @Override
    public void onContentViewAdded(View view) {

    }
}

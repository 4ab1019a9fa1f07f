/*
 * Hosts the downloads tab's three states in one FrameLayout: a list container holding a
 * RecyclerView on the given adapter, an empty view, and a loading view. The show methods switch
 * which of them is visible, and the view starts in the loading state. It also records where each
 * touch went down so the presenter can anchor its popup menu there.
 */
package com.elverix.aajachat.business.offlinefile.download;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DefaultItemAnimator;

import com.aajachat.R;
import com.elverix.aajachat.common.ui.LoadingView;
import com.elverix.aajachat.common.ui.RetryEmptyView;
import com.elverix.aajachat.common.ui.TagStyles;

public class DownloadTabView extends FrameLayout {
    private LoadingView loadingView;
    private RetryEmptyView emptyView;
    private LinearLayout listContainer;
    /**
     * Reused for every touch and updated in place on each ACTION_DOWN, so callers get a live
     * object, not a snapshot.
     */
    private Point touchDownPoint = new Point();

    public DownloadTabView(Context context, RecyclerView.Adapter adapter) {
        super(context);
        initViews(adapter);
        showLoading();
    }

    public Point getTouchDownPoint() {
        return touchDownPoint;
    }

    private void initViews(RecyclerView.Adapter adapter) {
        // Order sets stacking: FrameLayout draws later children on top, so the loading view sits
        // above the empty view, which sits above the list.
        createListContainer(adapter);
        createEmptyView();
        createLoadingView();
    }

    private void createEmptyView() {
        RetryEmptyView.EmptyConfig config = new RetryEmptyView.EmptyConfig();
        config.hint = TagStyles.getString(R.string.download_empty_hint);
        config.iconRes = R.drawable.empty_icon;
        emptyView = new RetryEmptyView(getContext(), config);
        emptyView.setRetryVisible(false);
        addView(emptyView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    private void createLoadingView() {
        loadingView = new LoadingView(getContext());
        addView(loadingView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * showEmpty, showList and showLoading each make one view visible and hide the other two.
     */
    public void showEmpty() {
        emptyView.setVisibility(View.VISIBLE);
        listContainer.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }

    public void showPermissionDenied() {
        // The permission hint replaces the empty hint and stays on the empty view afterwards.
        emptyView.setEmptyHintText(TagStyles.getString(R.string.download_file_no_permission));
        showEmpty();
    }

    public void showList() {
        listContainer.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }


    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        listContainer.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    public void hideLoading() {
        // Only hides the spinner; the list and empty view keep their current visibility.
        loadingView.setVisibility(View.GONE);
    }

    private void createListContainer(RecyclerView.Adapter adapter) {
        listContainer = new LinearLayout(getContext());
        listContainer.setOrientation(LinearLayout.VERTICAL);
        addView(listContainer, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        createRecyclerView(adapter);
    }

    private void createRecyclerView(RecyclerView.Adapter adapter) {
        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setBackgroundColor(Color.WHITE);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayout.VERTICAL, false);
        layoutManager.setItemPrefetchEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        ((DefaultItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        listContainer.addView(recyclerView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The coordinates are relative to this view and are taken before children see the event.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownPoint.x = (int) event.getX();
            touchDownPoint.y = (int) event.getY();
        }
        return super.dispatchTouchEvent(event);
    }

}

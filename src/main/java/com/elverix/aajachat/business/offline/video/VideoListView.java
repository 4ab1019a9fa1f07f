/*
 * The screen layout for the video pages: a title bar at the top, a three-column grid of
 * VideoAdapter cells below it, and a centered empty-state view. showVideos swaps the grid's data
 * and shows either the grid or the empty view. Taps reach the owning page through onItemClick and
 * VideoSelectListener.
 */
package com.elverix.aajachat.business.offline.video;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elverix.aajachat.common.ui.EmptyStateView;
import com.elverix.aajachat.common.ui.TitleBar;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.widget.ItemSpacingDecoration;

import java.util.Collections;
import java.util.List;

class VideoListView extends FrameLayout implements VideoAdapter.OnItemClickListener {
    public interface VideoSelectListener {
        void onVideoSelected(int index);
    }

    private TitleBar titleBar;
    private RecyclerView recyclerView;
    private EmptyStateView emptyView;
    private VideoAdapter adapter;
    /**
     * The owning page, passed in at construction; each grid tap is forwarded to it.
     */
    private VideoSelectListener listener;

    public VideoListView(Context context,VideoSelectListener listener) {
        super(context);
        this.listener = listener;
        initViews();
    }

    private void initTitleBar(){
        titleBar = new TitleBar(getContext());
        LayoutParams p = new LayoutParams(LayoutParams.MATCH_PARENT, ThemeTokens.dimen44dp);
        addView(titleBar, p);
    }

    private void initEmptyView() {
        emptyView = new EmptyStateView(getContext());
        LayoutParams p = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        p.gravity = Gravity.CENTER;
        addView(emptyView, p);
        emptyView.setVisibility(GONE);
    }

    private void initRecyclerView() {
        recyclerView = new RecyclerView(getContext());
        recyclerView.setBackgroundColor(Color.WHITE);
        int spanCount = 3;
        GridLayoutManager manager = new GridLayoutManager(getContext(), spanCount);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
        // Spacing of 4dp between cells, using the manager's span count of 3.
        recyclerView.addItemDecoration(new ItemSpacingDecoration(manager.getSpanCount(), ThemeTokens.dimen4dp));
        // The adapter starts with an empty list so it can count items before the first scan
        // arrives. Until then the grid is visible and the empty view is hidden.
        adapter=new VideoAdapter(Collections.emptyList(),this);
        recyclerView.setAdapter(adapter);
        LayoutParams p = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The 50dp top margin clears the 44dp title bar and leaves a 6dp gap.
        p.topMargin=ThemeTokens.dimen50dp;
        addView(recyclerView, p);
    }

    private void initViews() {
        initTitleBar();
        initRecyclerView();
        // The empty view is added last, so it draws above the grid, and it starts out GONE.
        initEmptyView();
    }


    @Override
    public void onItemClick(int index) {
        listener.onVideoSelected(index);
    }

    void showVideos(List<LocalMedia> medias){
        adapter.setItems(medias);
        // A null or empty list hides the grid and shows the empty view; any entries do the
        // opposite.
        if (medias != null && !medias.isEmpty()) {
            recyclerView.setVisibility(VISIBLE);
            emptyView.setVisibility(GONE);
        } else {
            recyclerView.setVisibility(GONE);
            emptyView.setVisibility(VISIBLE);
        }
    }

    void setTitle(String title) {
        // titleBar exists from the constructor, so pages can call this right after
        // super.onViewReady.
        titleBar.setTitleText(title);
    }
}

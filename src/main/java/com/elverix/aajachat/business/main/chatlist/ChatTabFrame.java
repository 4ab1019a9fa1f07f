package com.elverix.aajachat.business.main.chatlist;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.aajachat.R;
import com.elverix.aajachat.base.contract.ContentViewProvider;
import com.elverix.aajachat.business.main.entrance.SearchBar;
import com.elverix.aajachat.business.main.entrance.WrapperAdapter;
import com.elverix.aajachat.common.ui.LoadingView;
import com.elverix.aajachat.common.ui.RetryEmptyView;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.list.view.PullRefreshLayout;
import lib.base.ui.toast.ToastUtils;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener;

import java.util.concurrent.TimeUnit;

public class ChatTabFrame extends FrameLayout {

    private int pendingScrollPosition = -1;
    private RecyclerView recyclerView;
    private View placeholderView;
    private WrapperAdapter adapter;
    private Point touchDownPoint = new Point();
    private LoadingView emptyView;
    protected PullRefreshLayout refreshLayout;

    public ChatTabFrame(Context context, RecyclerView.Adapter contentAdapter, ContentViewProvider provider) {
        super(context);
        setupViews(provider, contentAdapter);
    }

    private void initEmptyView(){
        emptyView = new LoadingView(getContext());
        addView(emptyView,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        emptyView.setVisibility(GONE);
    }

    public void scrollToTop(){
        scrollToPosition(1);
    }

    public void showRecyclerView(){
        emptyView.setVisibility(GONE);
        placeholderView.setVisibility(GONE);
        recyclerView.setVisibility(VISIBLE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if(ev.getAction()==MotionEvent.ACTION_DOWN){
            touchDownPoint.x = (int)ev.getX();
            touchDownPoint.y = (int)ev.getY();
        }
        return super.dispatchTouchEvent(ev);
    }

    public void showPlaceholder() {
        placeholderView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(GONE);
    }

    public void showEmptyView(){
        placeholderView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(VISIBLE);
    }

    public Point getTouchDownPoint(){
        return touchDownPoint;
    }

    public boolean isEmptyViewVisible(){
        return emptyView.getVisibility()==VISIBLE;
    }

    public void hideEmptyView(){
        emptyView.setVisibility(GONE);
    }

    void scrollToPosition(int position) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager != null && position < layoutManager.findLastVisibleItemPosition()) {
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
            if (holder != null) {
                recyclerView.smoothScrollBy(0, holder.itemView.getTop());
                return;
            }
        }
        pendingScrollPosition = position;
        recyclerView.smoothScrollToPosition(position);
    }

    protected void setupViews(ContentViewProvider provider, RecyclerView.Adapter contentAdapter) {
        setBackgroundColor(Color.WHITE);
        setupContent(contentAdapter);
        setupPlaceholder(provider);
        initEmptyView();
    }

    private void setupPlaceholder(ContentViewProvider provider) {
        if (null == provider) {
            placeholderView = new RetryEmptyView(getContext());
            ((RetryEmptyView) placeholderView).setRetryVisible(false);
        } else {
            placeholderView = provider.getContentView();
        }
        addView(placeholderView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    private void setupContent(RecyclerView.Adapter contentAdapter) {
        refreshLayout = new PullRefreshLayout(getContext());
        refreshLayout.setArcColor(ThemeTokens.colorBlueAlias);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                ChatTabFrame.this.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                        ToastUtils.show(getContext(), R.string.chat_tab_refresh_hint);
                    }
                }, TimeUnit.SECONDS.toMillis(2));

            }
        });
        addView(refreshLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        recyclerView = new RecyclerView(getContext());

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        layoutManager.setItemPrefetchEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        adapter = new WrapperAdapter(contentAdapter, recyclerView);
        recyclerView.setAdapter(adapter);
        SearchBar searchBar = new SearchBar(getContext());
        adapter.addHeader(searchBar);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(final RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    alignFirstItem();
                    if (pendingScrollPosition < 0) {
                        return;
                    }
                    int pos = layoutManager.findFirstVisibleItemPosition();
                    if (pendingScrollPosition == pos) {
                        pendingScrollPosition = -1;
                        return;
                    }
                    RecyclerView.ViewHolder pendingHolder = ChatTabFrame.this.recyclerView.findViewHolderForAdapterPosition(pendingScrollPosition);
                    if (pendingHolder != null) {
                        int top = pendingHolder.itemView.getTop();
                        ChatTabFrame.this.recyclerView.smoothScrollBy(0, top);
                        pendingScrollPosition = -1;
                    }
                }
            }

            private void alignFirstItem() {
                if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                    return;
                }
                int firstVisible = layoutManager.findFirstVisibleItemPosition();
                if (firstVisible == 0) {
                    RecyclerView.ViewHolder holder = ChatTabFrame.this.recyclerView.findViewHolderForAdapterPosition(layoutManager.findFirstVisibleItemPosition());
                    if (null == holder) {
                        return;
                    }
                    if (-holder.itemView.getTop() > holder.itemView.getHeight() / 2) {
                        if (ChatTabFrame.this.recyclerView.getChildCount() > 1) {
                            if (layoutManager.findLastCompletelyVisibleItemPosition() == contentAdapter.getItemCount()) {
                                return;
                            }
                            scrollToPosition(1);
                        }
                    } else {
                        ChatTabFrame.this.recyclerView.smoothScrollToPosition(0);
                    }
                }
            }
        });
        if (recyclerView.getItemAnimator() != null) {
            recyclerView.getItemAnimator().setAddDuration(0);
            recyclerView.getItemAnimator().setChangeDuration(0);
            recyclerView.getItemAnimator().setMoveDuration(0);
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        refreshLayout.addView(recyclerView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        refreshLayout.setPullTargetView(recyclerView);
        recyclerView.scrollToPosition(1);
    }
}

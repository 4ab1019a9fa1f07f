/*
 * Holds the recommend list and an empty-state view in one frame, and shows exactly one of them
 * through showList and showEmpty. It starts on the empty state. The empty state's button switches
 * the main page to tab 1, just like the list's more-groups row. The adapter comes from the caller,
 * and this view only hosts it.
 */
package com.elverix.aajachat.business.main.recommend;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aajachat.R;
import com.elverix.aajachat.business.main.MainNavigator;
import com.elverix.aajachat.common.ui.RetryEmptyView;

public class RecommendListView extends FrameLayout {

    private RecyclerView recyclerView;
    private RetryEmptyView emptyView;
    private MainNavigator mainPage;

    public RecommendListView(Context context, RecyclerView.Adapter adapter, MainNavigator mainPage) {
        super(context);
        this.mainPage = mainPage;
        setupViews(adapter);
        showEmpty();
    }

    private RetryEmptyView.EmptyConfig buildEmptyConfig() {
        final RetryEmptyView.EmptyConfig emptyConfig = new RetryEmptyView.EmptyConfig();
        emptyConfig.iconRes = R.drawable.empty_no_more_group;
        emptyConfig.hint = getResources().getString(R.string.empty_tips_more_group);
        emptyConfig.buttonText = getResources().getString(R.string.empty_button_more_group);
        return emptyConfig;
    }

    private void setupEmptyView() {
        emptyView = new RetryEmptyView(getContext(), buildEmptyConfig());
        // Added first, so the list added afterwards is drawn above it in the frame.
        addView(emptyView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        emptyView.setButtonListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mainPage.selectTab(1);
            }
        });
    }

    public void showList() {
        recyclerView.setVisibility(VISIBLE);
        emptyView.setVisibility(GONE);
    }

    public void showEmpty() {
        recyclerView.setVisibility(GONE);
        emptyView.setVisibility(VISIBLE);
    }

    private void setupViews(RecyclerView.Adapter adapter) {
        setupEmptyView();
        setupRecyclerView(adapter);
    }

    private void setupRecyclerView(RecyclerView.Adapter adapter) {
        // A vertical list. setHasFixedSize tells RecyclerView that adapter changes do not alter
        // its own size. Add, change and move animations run in zero time, so updates appear at
        // once, while removals keep the default duration.
        recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        if (recyclerView.getItemAnimator() != null) {
            recyclerView.getItemAnimator().setAddDuration(0L);
            recyclerView.getItemAnimator().setChangeDuration(0L);
            recyclerView.getItemAnimator().setMoveDuration(0L);
        }
        addView(recyclerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}

/*
 * Stacks the search bar above a frame that lays a spinning load-more icon over a results
 * RecyclerView. The bar's listener is passed straight through, so the owner receives text changes
 * and cancel, then drives this view through showResults, hideResults, showLoading, hideLoading and
 * scrollToTop. showResults applies items only while the bar holds text. Any scroll-state change of
 * the list asks the bar to hide the keyboard.
 */
package com.elverix.aajachat.business.search;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aajachat.R;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.business.search.model.ResultItem;

import java.util.List;

class SearchListView extends LinearLayout {

    private SearchBarView searchBar;
    private RecyclerView recyclerView;
    private SearchResultAdapter adapter;
    private ImageView loadMoreIcon;
    private Animation rotateAnimation;

    SearchListView(Context context, SearchBarView.SearchBarListener listener) {
        super(context);
        initAnimation();
        setup(listener);
    }

    private void setup(SearchBarView.SearchBarListener listener) {
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(ThemeTokens.colorBackground);
        addSearchBar(listener);
        FrameLayout container = addContentLayout();
        addRecyclerView(container);
        addLoadMoreIcon(container);
    }

    private void initAnimation() {
        // Rotates about the view's own centre from 0 to 360 degrees over 500 ms and repeats
        // forever, so the icon makes one full turn every half second.
        rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(500);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
    }

    private FrameLayout addContentLayout() {
        FrameLayout container = new FrameLayout(getContext());
        // The bar is added first with a fixed height, so this MATCH_PARENT frame fills the space
        // left below it.
        addView(container, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        return container;
    }

    void showLoading() {
        loadMoreIcon.setVisibility(View.VISIBLE);
        // Clearing first restarts the spin from 0 degrees when showLoading is called while the
        // icon is already spinning.
        loadMoreIcon.clearAnimation();
        loadMoreIcon.startAnimation(rotateAnimation);
    }

    void hideLoading() {
        // The animation is cancelled only when one is attached; the icon is set to GONE in every
        // case.
        if (loadMoreIcon.getAnimation() != null) {
            loadMoreIcon.getAnimation().cancel();
            loadMoreIcon.clearAnimation();
        }
        loadMoreIcon.setVisibility(View.GONE);
    }

    private void addSearchBar(SearchBarView.SearchBarListener listener) {
        searchBar = new SearchBarView(getContext(), listener);

        LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, ThemeTokens.searchBarHeight);
        addView(searchBar, params);
    }

    private void addLoadMoreIcon(FrameLayout container) {
        loadMoreIcon = new ImageView(getContext());
        loadMoreIcon.setImageResource(R.drawable.load_more);

        // The icon is added after the list, so it draws above it, horizontally centred
        // spacingSmall below the top of the frame.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ThemeTokens.loadingIconSize, ThemeTokens.loadingIconSize);
        params.topMargin = ThemeTokens.spacingSmall;
        params.gravity = Gravity.CENTER_HORIZONTAL;
        container.addView(loadMoreIcon, params);
        loadMoreIcon.setVisibility(View.GONE);
    }

    private void addRecyclerView(FrameLayout container) {
        recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // Tells RecyclerView that adapter changes do not change the list's own size, so updates
        // skip a full relayout of the view.
        recyclerView.setHasFixedSize(true);
        adapter = new SearchResultAdapter();
        recyclerView.setAdapter(adapter);
        container.addView(recyclerView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // Hide the keyboard as soon as the list starts scrolling
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Runs on every state change, including the return to idle, not only when dragging
                // starts.
                searchBar.hideKeyboardIfNeeded();
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    void showResults(List<ResultItem> items) {
        // If results arrive after the user has cleared the field, they are dropped and neither the
        // adapter nor the visibility changes.
        if (!TextUtils.isEmpty(searchBar.getInputText())) {
            adapter.setItems(items);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    void hideResults() {
        recyclerView.setVisibility(View.GONE);
    }

    void scrollToTop() {
        // Jumps straight to the first row, with no smooth scroll.
        recyclerView.scrollToPosition(0);
    }
}

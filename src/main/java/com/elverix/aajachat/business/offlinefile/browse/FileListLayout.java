/*
 * Hosts the local-file grid and switches between three full-size layers stacked in one
 * FrameLayout: the list content, an empty/notice view and a loading view. They are added in that
 * order, so later ones draw on top. The constructor builds all three and starts in the loading
 * state. showLoading, showEmpty and showList each make one layer visible and hide the other two,
 * while hideLoading only hides the spinner.
 */
package com.elverix.aajachat.business.offlinefile.browse;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aajachat.R;
import com.elverix.aajachat.common.ui.LoadingView;
import com.elverix.aajachat.common.ui.RetryEmptyView;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;

class FileListLayout extends FrameLayout {
    private LinearLayout contentLayout;
    private LoadingView loadingView;
    private RetryEmptyView emptyView;

    public FileListLayout(@NonNull Context context, FileAdapter adapter) {
        super(context);
        initLayout(adapter);
        showLoading();
    }

    private void initContent(FileAdapter adapter) {
        contentLayout = new LinearLayout(getContext());
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        addView(contentLayout, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        initRecyclerView(adapter);
    }

    private void initRecyclerView(FileAdapter adapter) {
        RecyclerView rv = new RecyclerView(getContext());
        rv.setBackgroundColor(0xFFFFFFFF);
        // Three columns: the span lookup gives a file one column and any other row all three, so
        // each header starts a new row.
        final GridLayoutManager glm = new GridLayoutManager(getContext(), 3);
        glm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.getViewTypeAt(position);
            }
        });
        rv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                if (view instanceof FileThumbView) {
                    FileThumbView tv = (FileThumbView) view;
                    // groupIndex restarts at 0 after every header, and each header fills a full
                    // row, so the index modulo 3 is the column within that day's rows.
                    int currentViewPos = tv.getGroupIndex();

                    outRect.left = 0;
                    // Every cell except the third column gets a right gap, and every cell gets a
                    // top gap; for example, groupIndex 5 is column 2, so it has no right gap.
                    outRect.right = (currentViewPos % 3) == 2 ? 0 : ThemeTokens.gridSpacing;
                    outRect.top = ThemeTokens.gridSpacing;
                }
            }
        });
        rv.setLayoutManager(glm);
        rv.setHasFixedSize(true);
        rv.setAdapter(adapter);
        contentLayout.addView(rv, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    private void initLayout(FileAdapter downloadTileAdapter) {
        initContent(downloadTileAdapter);
        initEmptyView();
        initLoadingView();
    }

    private void initEmptyView() {
        emptyView = new RetryEmptyView(getContext());
        // The empty view has no retry action; the notice text is set only by showNoPermission.
        emptyView.setRetryVisible(false);
        addView(emptyView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    }

    private void initLoadingView() {
        loadingView = new LoadingView(getContext());
        addView(loadingView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    }

    public void showLoading() {
        loadingView.setVisibility(VISIBLE);
        contentLayout.setVisibility(GONE);
        emptyView.setVisibility(GONE);
    }

    public void showNoPermission() {
        emptyView.setEmptyHintText(TagStyles.getString(R.string.download_file_no_permission));
        showEmpty();
    }

    public void showEmpty() {
        emptyView.setVisibility(VISIBLE);
        contentLayout.setVisibility(GONE);
        loadingView.setVisibility(GONE);
    }

    /**
     * Leaves the content and empty layers as they are; the page calls this when its view is
     * destroyed.
     */
    public void hideLoading() {
        loadingView.setVisibility(GONE);
    }

    public void showList() {
        contentLayout.setVisibility(VISIBLE);
        emptyView.setVisibility(GONE);
        loadingView.setVisibility(GONE);
    }
}

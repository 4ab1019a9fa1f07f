/*
 * Hosts the header of the resource detail screen. setData chooses its child: a ResourcePlayerView2
 * for items with taskId 1, a ResourceImageView for everything else. Before choosing, it sizes the
 * header to a collapsed height or to 60% of the screen. Button enabling is sent to both children.
 * The player, duration, progress and start, stop and pause calls go only to the
 * ResourcePlayerView2. Scroll offsets from ScrollHeaderLayout shrink the children's height.
 */
package com.elverix.aajachat.business.resourcedetail.playback;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.android.exoplayer2.Player;

import app.util.ScreenUtils;

import com.elverix.aajachat.business.preview.model.PreviewItem;
import com.elverix.aajachat.business.resourcedetail.ScrollHeaderLayout;
import com.elverix.aajachat.business.resourcedetail.viewer.ResourceControls;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;

public class ResourcePlayerView extends FrameLayout implements ScrollHeaderLayout.OnScrollListener {
    public static final int COLLAPSED_HEIGHT = ThemeTokens.dimen230dp;
    private static final int DEFAULT_HEIGHT = COLLAPSED_HEIGHT;
    /**
     * Read once at class load. For example, a 2400px screen gives 1440.
     */
    private static final int MAX_HEIGHT = (int) (ScreenUtils.getScreenHeight() * 0.6f);
    private ResourcePlayerView2 controls;
    private ResourceImageView resourceView;
    /**
     * The height chosen by the last applyData call, and the base that onScrolled subtracts from.
     */
    private int currentHeight = DEFAULT_HEIGHT;

    public ResourcePlayerView(Context context, ResourceControls listener) {
        super(context);
        initViews(listener);
    }

    private void initViews(ResourceControls listener) {
        setBackgroundColor(Color.BLACK);

        controls = new ResourcePlayerView2(getContext(), listener);
        // Both children receive this same LayoutParams instance. A height written through either
        // child's getLayoutParams() therefore applies to both.
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params1.gravity = Gravity.BOTTOM;
        addView(controls, params1);

        resourceView = new ResourceImageView(getContext(), listener);
        // Added second, so it draws above the other child. Only one of the two is visible at a
        // time, set in setData.
        addView(resourceView, params1);
    }

    public void hideControls() {
        controls.resume();
    }

    public void showControls() {
        controls.resetControls();
    }

    public void resetControls() {
        controls.stop();
    }

    public void pauseControls() {
        controls.start();
    }

    public void setData(PreviewItem data) {
        applyData(data);

        // applyData runs first for both branches, so each child starts at the height chosen for
        // this item.
        if (data.taskId == 1) {
            resourceView.setVisibility(GONE);
            controls.setVisibility(VISIBLE);
            controls.setData(data);
        } else {
            resourceView.setVisibility(VISIBLE);
            controls.setVisibility(GONE);
            resourceView.setData(data);
        }
    }

    public void setNextButtonClickable(boolean clickable) {
        controls.setNextButtonClickable(clickable);
        resourceView.setNextButtonClickable(clickable);
    }

    public void setPlayer(Player player) {
        controls.setPlayer(player);
    }

    public void setPreButtonClickable(boolean clickable) {
        controls.setPreButtonClickable(clickable);
        resourceView.setPreButtonClickable(clickable);
    }

    public void setTotalDuration(long totalDuration) {
        controls.setTotalDuration(totalDuration);
    }

    private void applyData(PreviewItem data) {
        // The taller height is used when mediaType exceeds index, the values ResourceImageView
        // reads as height and width. For example, index 1080 and mediaType 1920 select MAX_HEIGHT,
        // while equal values select the collapsed height.
        if (data.mediaType > data.index) {
            currentHeight = MAX_HEIGHT;
        } else {
            currentHeight = DEFAULT_HEIGHT;
        }
        controls.getLayoutParams().height = currentHeight;
        resourceView.getLayoutParams().height = currentHeight;

        // Before this view has LayoutParams, it is given LinearLayout params at the new height.
        // Otherwise the existing params are resized and a new layout is requested.
        if (getLayoutParams() != null) {
            getLayoutParams().height = currentHeight;
            requestLayout();
        } else {
            setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, currentHeight));
        }
    }

    public void stopControls() {
        controls.pause();
    }

    public void updateProgress(long current) {
        controls.seekTo(current);
    }

    @Override
    public void onScrolled(int top) {
        // For example, a currentHeight of 690 with top 200 gives 490. Because the params are
        // shared, the image view shrinks too.
        controls.getLayoutParams().height = currentHeight - top;
        requestLayout();
    }
}

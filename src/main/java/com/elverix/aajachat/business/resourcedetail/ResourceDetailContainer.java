/*
 * Builds the detail screen's view tree inside a frame. A ScrollHeaderLayout fills the frame, with
 * a header view on top and a NestedScrollView below it. The scroll view's vertical content layout
 * starts with a body section, followed by the other content cards. Calls must follow a fixed
 * order: setHeaderView first so the header sits above the scroll view, then createScrollLayout,
 * which creates contentLayout and bodyLayout, before any body or content method is used. Views
 * added with addChildView or addRootView cover the whole frame on top of the scroll area. A
 * one-time like guide can be overlaid on the body section and is removed when the window is
 * hidden.
 */
package com.elverix.aajachat.business.resourcedetail;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;

import com.elverix.aajachat.business.resourcedetail.helper.ResourceGuideHelper;
import com.elverix.aajachat.business.resourcedetail.playback.ResourcePlayerView;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;

class ResourceDetailContainer extends FrameLayout {

    private ScrollHeaderLayout scrollHeader;
    private LinearLayout contentLayout;
    private FrameLayout headerContainer;
    /**
     * Holds the guide view added by showLoading so that onWindowVisibilityChanged can remove it;
     * null when no guide is attached.
     */
    private View loadingView;
    private LinearLayout bodyLayout;

    ResourceDetailContainer(Context context) {
        super(context);
        createHeader();
    }

    /**
     * headerContainer is a FrameLayout so the guide view can overlay bodyLayout. As the first
     * child of contentLayout, it puts the body section at the top of the scrolling content.
     */
    private void createBody() {
        headerContainer = new FrameLayout(getContext());
        contentLayout.addView(headerContainer, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        bodyLayout = new LinearLayout(getContext());
        bodyLayout.setOrientation(LinearLayout.VERTICAL);
        headerContainer.addView(bodyLayout, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    }

    private void createHeader() {
        scrollHeader = new ScrollHeaderLayout(getContext());
        scrollHeader.setOrientation(LinearLayout.VERTICAL);
        // The header can scroll away until only ResourcePlayerView.COLLAPSED_HEIGHT of it remains
        // visible.
        scrollHeader.setMaxScrollTop(ResourcePlayerView.COLLAPSED_HEIGHT);
        addView(scrollHeader, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    }

    void addBodyView(View view) {
        bodyLayout.addView(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The divider goes into contentLayout, not bodyLayout, so it lands after the last content
        // child rather than directly under this view.
        TagStyles.addDivider(getContext(), this.contentLayout, ThemeTokens.dimen8dp);
    }

    void addChildView(View view) {
        // Added to the frame after the scroll header, so this view is drawn over it.
        addView(view, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    }

    void addContentView(View view) {
        contentLayout.addView(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        TagStyles.addDivider(getContext(), this.contentLayout, ThemeTokens.dimen8dp);
    }

    void addDivider() {
        View view = new View(getContext());
        // This blank band leaves room at the bottom of the content.
        view.setBackgroundColor(Color.WHITE);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ThemeTokens.dimen56dp);
        contentLayout.addView(view, layoutParams);
    }

    void createScrollLayout() {
        // NestedScrollView extends FrameLayout; adding it to scrollHeader makes the scroll header
        // the receiver of its nested scroll events.
        FrameLayout nestedScrollView = new NestedScrollView(getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        scrollHeader.addView(nestedScrollView, layoutParams);
        contentLayout = new LinearLayout(getContext());
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        nestedScrollView.addView(contentLayout, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Registering the scroll view lets refreshLayout reset the inner scroll position together
        // with the header.
        scrollHeader.setScrollView(nestedScrollView);
        createBody();
    }

    void addContentViewNoAnim(View view) {
        contentLayout.addView(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    void addFixedBodyView(View view) {
        // Unlike addBodyView, the height is fixed at 112dp and the divider stays inside
        // bodyLayout, directly under the view.
        this.bodyLayout.addView(view, LinearLayout.LayoutParams.MATCH_PARENT, ThemeTokens.dimen112dp);
        TagStyles.addDivider(getContext(), bodyLayout, ThemeTokens.dimen8dp);
    }

    void addRootView(View view) {
        // Same placement as addChildView; the view added last is drawn on top.
        addView(view, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    }

    void resetScroll() {
        this.scrollHeader.refreshLayout();
    }

    void setHeaderView(View view) {
        LinearLayout.LayoutParams layoutParams;
        // Reusing existing LinearLayout params keeps any fixed height the header set on itself;
        // refreshLayout compares that height with the collapsed height.
        if (view.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        } else {
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        // addView runs before setHeader so the header already has layout params when setHeader's
        // refreshLayout reads their height.
        scrollHeader.addView(view, layoutParams);
        scrollHeader.setHeader(view);
    }

    void showLoading(View view) {
        // The guide appears at most once; after markGiveLikeGuideShown, later calls return here.
        if (ResourceGuideHelper.isGiveLikeGuideShown()) {
            return;
        }
        loadingView = ResourceGuideHelper.createGiveLikeGuide(headerContainer, view);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        headerContainer.addView(loadingView, layoutParams);
        ResourceGuideHelper.markGiveLikeGuideShown();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Visibility 0 is View.VISIBLE, so any hidden or gone window removes the guide. Because
        // the guide was already marked shown, it does not return.
        if (visibility != 0 && loadingView != null) {
            headerContainer.removeView(loadingView);
            loadingView = null;
        }
    }

}

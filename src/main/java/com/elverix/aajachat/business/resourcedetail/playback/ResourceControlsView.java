/*
 * Builds the overlay of controls drawn over a resource. It stacks top and bottom gradient shadows,
 * a padded back button, a download-and-share bar, previous and next buttons on either side of a
 * spinning loading icon, a fullscreen button, and a guide overlay. The constructor creates every
 * child and forwards each click to the ResourceActions listener. show() and hide() drive the
 * loading spinner through the delayed showLoadingRunnable and the visible flag. Subclasses add
 * their own controls after these.
 */
package com.elverix.aajachat.business.resourcedetail.playback;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.util.ViewUtils;

import com.aajachat.R;
import com.elverix.aajachat.business.resourcedetail.viewer.ResourceActions;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.widget.ClickImageView;
import com.elverix.widget.widget.GradientShadowView;

class ResourceControlsView extends FrameLayout {
    /**
     * show() posts it 300 ms late so loads that finish quickly never flash the spinner.
     */
    protected Runnable showLoadingRunnable = new Runnable() {
        @Override
        public void run() {
            showLoading();
        }
    };
    /**
     * Added last in initViews, so FrameLayout draws its tooltips above every earlier child.
     */
    private GuideOverlayView guideView;
    private ClickImageView preButton;
    private ClickImageView nextButton;
    private ImageView loadingView;
    private ClickImageView fullscreenButton;
    private ClickImageView downloadButton;
    private ResourceActions listener;
    private Animation rotateAnimation;
    /**
     * Set by show() and cleared by hide(). showLoading checks it, so the spinner never starts once
     * hide() has run.
     */
    private boolean visible = false;

    public ResourceControlsView(Context context, ResourceActions listener) {
        super(context);
        this.listener = listener;

        // The order matters. showGuide reads guideView and fullscreenButton, which only exist
        // after initViews.
        initViews();
        initAnimation();
        showGuide();
    }

    private void addBackButton() {
        ImageView backIcon = new ImageView(getContext());
        backIcon.setImageResource(R.drawable.back_white);

        // Wrapping the icon in a padded FrameLayout enlarges the tap target: 16dp on each side and
        // 14dp above and below the icon.
        FrameLayout parent = new FrameLayout(getContext());
        parent.setPadding(ThemeTokens.dimen16dp, ThemeTokens.dimen14dp, ThemeTokens.dimen16dp, ThemeTokens.dimen14dp);
        parent.addView(backIcon);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.LEFT | Gravity.TOP;
        addView(parent, params);

        // The listener goes on the padded parent rather than the icon, so taps in the padding also
        // close.
        parent.setOnClickListener(view -> listener.close());
    }

    private void addBottomShadow() {
        GradientShadowView view = new GradientShadowView(getContext());
        view.setBeginColor(Color.TRANSPARENT);
        view.setEndColor(0x80000000);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ThemeTokens.dimen44dpAlt);
        params.gravity = Gravity.BOTTOM;
        addView(view, params);
    }

    private void addFullscreenButton() {
        fullscreenButton = new ClickImageView(getContext());
        fullscreenButton.setImageResource(R.drawable.detail_fullscreen);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.END;
        // The 10dp right and bottom margins keep the button off the corner.
        params.rightMargin = params.leftMargin = params.bottomMargin = ThemeTokens.dimen10dp;

        addView(fullscreenButton, params);
        ViewUtils.expandClickAreaAll(fullscreenButton, ThemeTokens.dimen10dp);

        fullscreenButton.setOnClickListener(view -> listener.openFullscreen());
    }

    private void addGuideView() {
        guideView = new GuideOverlayView(getContext());
        // Match-parent size lets the tooltips be positioned anywhere over the controls.
        addView(guideView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    private void addTopBar() {
        // Download is added first and share second, so they read left to right in that order
        // inside the right-aligned bar.
        LinearLayout parent = createTopBarLayout();

        addDownloadButton(parent);
        addShareButton(parent);
    }

    private LinearLayout createTopBarLayout() {
        LinearLayout parent = new LinearLayout(getContext());
        parent.setOrientation(LinearLayout.HORIZONTAL);

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.RIGHT | Gravity.TOP;
        params.rightMargin = ThemeTokens.dimen16dp;
        params.topMargin = ThemeTokens.dimen10dp;

        addView(parent, params);
        return parent;
    }

    private void addTopShadow() {
        GradientShadowView view = new GradientShadowView(getContext());
        view.setBeginColor(0x80000000);
        view.setEndColor(Color.TRANSPARENT);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ThemeTokens.dimen44dpAlt);
        params.gravity = Gravity.TOP;
        addView(view, params);
    }

    private void showGuide() {
        // Anchors the fullscreen hint to fullscreenButton. GuideOverlayView's flag makes this a
        // no-op after the first time.
        guideView.showFullscreenGuideOnce(fullscreenButton);
    }

    private void initAnimation() {
        // A full 0 to 360 degree turn about the icon's centre, taking 500 ms per turn and
        // repeating until hideLoading cancels it.
        rotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        rotateAnimation.setDuration(500);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
    }

    private void initViews() {
        // Children added later draw on top. The shadows therefore sit beneath the buttons, and the
        // guide overlay sits above everything.
        addTopShadow();
        addBottomShadow();

        addBackButton();
        addTopBar();
        addCenterLayout();
        addFullscreenButton();
        addGuideView();
    }

    private void showLoading() {
        // Guards against a delayed runnable that runs after hide(), which would otherwise leave a
        // spinner on screen.
        if (!visible) {
            return;
        }

        loadingView.setVisibility(View.VISIBLE);
        // Clearing first restarts the rotation from 0 degrees instead of stacking onto an
        // animation that is already running.
        loadingView.clearAnimation();
        loadingView.startAnimation(rotateAnimation);
    }

    private void hideLoading() {
        // Cancelling before clearing stops the infinite rotation. The null check covers calls when
        // no animation was ever started.
        if (loadingView.getAnimation() != null) {
            loadingView.getAnimation().cancel();
            loadingView.clearAnimation();
        }
        // INVISIBLE rather than GONE keeps the icon's space, so the previous and next buttons laid
        // out beside it stay in place.
        loadingView.setVisibility(View.INVISIBLE);
    }

    public void setNextButtonClickable(boolean clickable) {
        nextButton.setClickable(clickable);
        // Disabled buttons ignore taps and drop to 30% opacity. Enabled buttons return to full
        // opacity.
        nextButton.setAlpha(clickable ? 1.0f : 0.3f);
    }

    public void setPreButtonClickable(boolean clickable) {
        preButton.setClickable(clickable);
        preButton.setAlpha(clickable ? 1.0f : 0.3f);
    }

    private void addShareButton(LinearLayout parent) {
        ImageView shareButton = new ImageView(getContext());
        shareButton.setImageResource(R.drawable.detail_share);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ThemeTokens.dimen24dp, ThemeTokens.dimen24dp);
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.leftMargin = ThemeTokens.dimen16dp;
        parent.addView(shareButton, params);


        shareButton.setOnClickListener(view -> listener.share());
    }

    private void addPreButton(RelativeLayout parent) {
        preButton = new ClickImageView(getContext());
        preButton.setImageResource(R.drawable.detail_pre);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ThemeTokens.dimen28dp, ThemeTokens.dimen35dp);
        // Positioned left of the view with id 10, which addLoadingView assigns to loadingView.
        // RelativeLayout resolves ids among its children when it lays them out, so adding this
        // button before the loading view still works.
        params.addRule(RelativeLayout.LEFT_OF, 10); // loading view id
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        parent.addView(preButton, params);


        preButton.setOnClickListener(view -> listener.playPrevious());
    }

    private void addCenterLayout() {
        RelativeLayout parent = new RelativeLayout(getContext());

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        addView(parent, params);

        // All three go into a full-width row centred vertically. Their horizontal placement comes
        // from the loading view's 80dp side margins.
        addNextButton(parent);
        addPreButton(parent);
        addLoadingView(parent);
    }

    private void addDownloadButton(LinearLayout parent) {
        downloadButton = new ClickImageView(getContext());
        downloadButton.setImageResource(R.drawable.detail_download);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ThemeTokens.dimen24dp, ThemeTokens.dimen24dp);
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.leftMargin = ThemeTokens.dimen16dp;
        parent.addView(downloadButton, params);


        downloadButton.setOnClickListener(view -> listener.download());
    }

    private void addNextButton(RelativeLayout parent) {
        nextButton = new ClickImageView(getContext());
        nextButton.setImageResource(R.drawable.detail_next);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ThemeTokens.dimen28dp, ThemeTokens.dimen35dp);
        // Mirrors the previous button on the right side of the loading view with id 10.
        params.addRule(RelativeLayout.RIGHT_OF, 10);
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        parent.addView(nextButton, params);

        nextButton.setOnClickListener(view -> listener.playNext());
    }

    /**
     * Removing the pending runnable first keeps only one scheduled, and each call restarts the 300
     * ms wait. For example, calls at 0 ms and 200 ms show the spinner at 500 ms.
     */
    public void show() {
        visible = true;
        removeCallbacks(showLoadingRunnable);
        postDelayed(showLoadingRunnable, 300);
    }

    /**
     * Cancels a spinner that has not appeared yet, so a load ending within 300 ms never shows it.
     */
    public void hide() {
        visible = false;
        removeCallbacks(showLoadingRunnable);
        hideLoading();
    }

    /**
     * Lets subclasses point the one-time download hint at downloadButton.
     */
    protected void showDownloadGuide() {
        guideView.showDownloadGuideOnce(downloadButton);
    }

    private void addLoadingView(RelativeLayout parent) {
        loadingView = new ImageView(getContext());
        loadingView.setImageResource(R.drawable.preview_loading);
        // The previous and next buttons use this id in their LEFT_OF and RIGHT_OF rules.
        loadingView.setId(10); // next to this view

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ThemeTokens.dimen36dp, ThemeTokens.dimen36dp);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        // The 80dp margins on each side set the gap between the spinner and the previous and next
        // buttons.
        params.leftMargin = params.rightMargin = ThemeTokens.dimen80dp;
        parent.addView(loadingView, params);
        // Starts hidden. Only showLoading, run from show() after the delay, makes it visible.
        loadingView.setVisibility(View.INVISIBLE);
    }
}

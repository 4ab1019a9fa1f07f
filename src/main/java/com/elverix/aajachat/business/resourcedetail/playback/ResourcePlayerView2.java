/*
 * Player screen for one media resource: a cover image, an ExoPlayer PlayerView whose built-in
 * controller is kept hidden, and a custom VideoControlsView layered on top. setData clears the old
 * cover, loads the new one and tells the ResourceControls to switch to the resource path. After
 * that, start, pause, resume, stop and seekTo only change icons, progress and which layer is
 * visible. Control visibility is timed with runnables posted to the view, and every hide or
 * reschedule cancels pending ones first.
 */
package com.elverix.aajachat.business.resourcedetail.playback;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.exoplayer2.Player;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.elverix.aajachat.business.preview.model.PreviewItem;
import com.elverix.aajachat.business.resourcedetail.viewer.ResourceControls;

import app.util.ScreenUtils;
import app.log2.LogFacade;

import java.util.concurrent.TimeUnit;

/**
 * 图片/音频/视频播放界面
 */
public class ResourcePlayerView2 extends BaseResourceView {
    /**
     * Posted through the view's message queue, so removeCallbacks with this same instance cancels
     * it; a new Runnable object would not match.
     */
    private Runnable hideControlsTask = new Runnable() {
        @Override
        public void run() {
            hideControls();
        }
    };
    private Runnable showControlsTask = new Runnable() {
        @Override
        public void run() {
            showControls();
        }
    };
    private ImageView coverView;
    private VideoControlsView controlsView;
    private PlayerView playerView;
    private ResourceControls controller;

    public ResourcePlayerView2(Context context, ResourceControls controller) {
        super(context);
        this.controller = controller;
        initViews();
    }

    private void initCoverView() {
        coverView = new ImageView(getContext());
        addView(coverView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    private void initControlsView() {
        controlsView = new VideoControlsView(getContext(), controller);
        addView(controlsView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    private void initPlayerView() {
        // Anonymous subclass so that taps on the video toggle the custom controls instead of the
        // library controller.
        playerView = new PlayerView(getContext()) {
            @Override
            public boolean onTouchEvent(MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // DO NOTHING
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    // The toggle happens on release or cancel, never on press, and only once the
                    // controller reports it is ready to play; before that, taps change nothing
                    // here.
                    case MotionEvent.ACTION_UP:
                        if (controller.isReadyToPlay()) {
                            if (controlsView.getVisibility() == View.VISIBLE) {
                                hideControls();
                            } else {
                                showControls();
                            }
                        }
                        break;
                    default:
                        // DO NOTHING
                        break;
                }
                // The event still reaches PlayerView's own handling, which may try to show its
                // controller; the visibility listener below hides it again.
                return super.onTouchEvent(event);
            }
        };
        playerView.hideController();
        // Whenever this listener reports a visibility other than GONE, hideController() is called again.
        playerView.setControllerVisibilityListener(new PlayerControlView.VisibilityListener() {
            @Override
            public void onVisibilityChange(int visibility) {
                if (visibility != View.GONE) {
                    playerView.hideController();
                }
            }
        });
        // Inserted at index 0, below the cover added earlier, so the cover hides the video until
        // resume sets the cover to GONE.
        addView(playerView, 0, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
    }

    private void scheduleHide() {
        removeCallbacks(hideControlsTask);
        removeCallbacks(showControlsTask);
        // Three seconds after the last reschedule, the controls become invisible.
        postDelayed(hideControlsTask, TimeUnit.SECONDS.toMillis(3));
    }

    private void hideControls() {
        // Cancels queued tasks first, so a stale timer cannot fire after this explicit hide.
        removeCallbacks(hideControlsTask);
        removeCallbacks(showControlsTask);
        controlsView.setVisibility(View.INVISIBLE);
    }

    private void refreshControls() {
        controlsView.hide();
    }

    private void initViews() {
        setBackgroundColor(Color.BLACK);

        initCoverView();
        initPlayerView();
        // Added last so the controls draw above both the player and the cover.
        initControlsView();
    }

    private void resetCover() {
        coverView.setVisibility(View.VISIBLE);
        // Clearing the drawable drops the previous resource's cover before the new load, and the
        // cover is made visible again in case resume hid it.
        coverView.setImageDrawable(null);
        controlsView.reset();
        controlsView.hide();
    }

    private void showControls() {
        removeCallbacks(hideControlsTask);
        controlsView.setVisibility(View.VISIBLE);
        // Controls stay visible for three seconds; cancelling the earlier pending hide restarts
        // the full delay.
        postDelayed(hideControlsTask, TimeUnit.SECONDS.toMillis(3));
    }

    private void showControlsWithoutHide() {
        // No hide is posted, so the controls stay until a tap or start schedules one; pause and
        // stop rely on this.
        removeCallbacks(hideControlsTask);
        controlsView.setVisibility(View.VISIBLE);
    }

    /**
     * 设置资源(视频/音频)的封面
     *
     * @param resource 视频
     */
    public void setData(PreviewItem resource) {
        // The reset runs before the new load and the resource switch, so no stale cover or control
        // state shows while the new resource loads.
        resetCover();
        loadCover(resource);

        controller.switchResource(resource.path);
    }

    public void setNextButtonClickable(boolean clickable) {
        controlsView.setNextButtonClickable(clickable);
    }

    public void setPlayer(Player player) {
        playerView.setPlayer(player);
    }

    public void setPreButtonClickable(boolean clickable) {
        controlsView.setPreButtonClickable(clickable);
    }

    public void setTotalDuration(long totalDuration) {
        controlsView.setTotalDuration(totalDuration);
    }

    public void pause() {
        showControlsWithoutHide();
        resetControls();
    }

    public void resume() {
        // Hiding the cover reveals the PlayerView beneath it.
        coverView.setVisibility(View.GONE);
        playerView.setVisibility(View.VISIBLE);
        refreshControls();
        scheduleHide();
    }

    public void resetControls() {
        controlsView.reset();
    }

    public void stop() {
        controlsView.showPlayIcon();
        showControlsWithoutHide();
    }

    public void start() {
        controlsView.showPauseIcon();
        scheduleHide();
        refreshControls();
    }

    public void seekTo(long playProgress) {
        controlsView.updateProgress(playProgress);
    }

    private void loadCover(final PreviewItem resource) {
        // A cover is requested only when path is empty or starts with http; for any other path the
        // view keeps the empty cover left by resetCover.
        if (TextUtils.isEmpty(resource.path) || resource.path.startsWith("http")) {
            int thumbWidth = resource.index > 0 ? resource.index : DEFAULT_WIDTH;
            int thumbHeight = resource.mediaType > 0 ? resource.mediaType : DEFAULT_HEIGHT;
            // The size is capped at the screen dimensions, so Glide never decodes an image larger
            // than the display.
            thumbWidth = Math.min(thumbWidth, ScreenUtils.getScreenWidth());
            thumbHeight = Math.min(thumbHeight, ScreenUtils.getScreenHeight());
            Glide.with(coverView.getContext())
                    .load(resource.title)
                    .addListener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            LogFacade.logInfo("ResourcePlayerView", "loadCover onLoadFailed error = "
                                    + (e == null ? "" : e.getMessage())
                                    + ", url = " + resource.path);
                            // Returning false lets Glide go on with its normal failure handling
                            // after the log line.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Returning false lets Glide put the drawable into coverView as usual.
                            return false;
                        }
                    })
                    .override(thumbWidth, thumbHeight)
                    .fitCenter()
                    .into(coverView)
                    .clearOnDetach();
        }
    }
}

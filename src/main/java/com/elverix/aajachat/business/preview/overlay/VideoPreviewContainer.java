/*
 * Shows one video in a full-screen preview: a cover image stacked over an ExoPlayer PlayerView, a
 * centred play/pause button, and a bottom bar with the current time, a seek bar and the duration.
 * The host drives it through enterPlayback, startPlayback, savePlaybackPosition and stopPlayback.
 * The shared VideoPlayer reports back through onBuffering, onPlaying and onCompleted. All of these
 * move playState among its four values, and both setPlayState and showPlayingState do nothing in
 * state 3, which only the play button leaves. progressUpdater polls the player every 150 ms while
 * playing, and a vertical swipe slides the view away and finishes the Activity.
 */
package com.elverix.aajachat.business.preview.overlay;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.aajachat.R;

import app.util.ScreenUtils;
import app.util.TimeFormatUtils;
import app.log2.LogFacade;
import app.device.info.SystemInfo;
import app.prefs.SpUtil;

import com.bumptech.glide.load.engine.GlideException;
import com.elverix.aajachat.util.WakeLockHolder;
import com.elverix.aajachat.download.DownloadManager2;
import com.elverix.aajachat.business.preview.PreviewMessageListener;
import com.elverix.aajachat.business.preview.model.PreviewItem;
import com.elverix.aajachat.business.preview.util.SwipeDetector;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.common.widget.tooltip.TooltipConfig;
import com.elverix.aajachat.common.widget.tooltip.TooltipManager;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.video.VideoPlayer;
import com.elverix.widget.i18n.LanguageTextView;
import com.elverix.widget.widget.ClickImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class VideoPreviewContainer extends PreviewControlsView {

    /**
     * Preference key for the once-per-install download tooltip; showDownloadGuideIfNeeded reads it
     * and writes it.
     */
    private static final String KEY_DOWNLOAD_MSG_CLICKED = "guide_download";
    private VideoPlayer player;
    private ClickImageView playButton;
    private LanguageTextView durationView;
    private LanguageTextView currentTimeView;
    private SeekBar seekBar;
    private ImageView coverView;
    /**
     * Holds a wake lock while video plays. It is acquired when playback is started and released by
     * stopPlayback and savePlaybackPosition.
     */
    private WakeLockHolder tracker;
    // 0 未播放，1 播放中，2 暂停，3 播放结束
    private int playState = 0;
    private com.google.android.exoplayer2.ui.PlayerView playerView;
    /**
     * Set by startPlayback and cleared by stopPlayback and savePlaybackPosition. togglePlayback
     * only starts the player while it is true, so a late cover-load callback cannot start a
     * stopped preview.
     */
    private boolean started = false;
    /**
     * Playback position in milliseconds that startPlayback seeks to when resuming from state 1 or
     * 2; -1 after resetState.
     */
    private long savedPosition = -1;

    private LinearLayout controlsLayout;

    /**
     * Coordinates of the last ACTION_DOWN on the player view, compared with the matching up or
     * cancel event to detect a vertical swipe.
     */
    private int touchX;
    private int touchY;
    /**
     * Duration in milliseconds, read from the player by progressUpdater once it is positive; it
     * also becomes the seek bar maximum.
     */
    private long videoDuration;

    public VideoPreviewContainer(Context context, VideoPlayer player, PreviewMessageListener listener) {
        super(context, listener);
        this.player = player;
        this.tracker = new WakeLockHolder();
        // Builds the whole view tree in the constructor, so every view field is set before bind or
        // any playback call.
        showLoading();
    }

    @Override
    protected void showControls() {
        super.showControls();
        // Hides the centre play button while the loading indicator is up, so the two never appear
        // together.
        playButton.setVisibility(isLoadingVisible() ? GONE : VISIBLE);
    }

    @Override
    public void onRightArrowClick() {
        if (listener != null) listener.onRefreshComplete();
    }

    @Override
    public void onLeftArrowClick() {
        if (listener != null) listener.onDataChanged();
    }

    @Override
    public void bind(PreviewItem resource, int index, int size) {
        super.bind(resource, index, size);
        // Lets the superclass bind the item and then refreshes its buttons for the new resource.
        refreshButtons();
    }

    private void showGuideTip() {
        // 提示下载
        TooltipConfig.Builder builder = new TooltipConfig.Builder();
        builder.setPosition(0);
        // The tooltip stays for 10 000 ms, i.e. 10 seconds.
        builder.setDuration(10 * 1000);
        builder.setText(TagStyles.getString(R.string.user_guide_download));
        TooltipConfig config = builder.build();
        // Posted so the tooltip is anchored to downloadButton on a later pass of the message
        // queue, not during the current call. It is then added to contentLayout at the bottom-end
        // corner.
        post(new Runnable() {
            @Override
            public void run() {
                TooltipManager tt = new TooltipManager();
                View tooltipView = tt.show(config, VideoPreviewContainer.this.contentLayout, VideoPreviewContainer.this.downloadButton);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.END | Gravity.BOTTOM;
                contentLayout.addView(tooltipView, layoutParams);
            }
        });
    }

    private void resetControls() {
        showControls();
        // Shows the controls and cancels the pending auto-hide, so they stay on screen until
        // something hides them.
        removeCallbacks(hideControlsTask);
    }

    /**
     * Reached after the cover finishes loading, or at once for local files. It plays only if
     * startPlayback has set started. Otherwise it just shows the play button and drops the loading
     * indicator.
     */
    private void togglePlayback() {
        if (started) {
            showPlayingState();
            tracker.acquireWakeLock();
            player.play(resource.path);
        } else {
            playButton.setVisibility(VISIBLE);
            cancelLoading();
        }
    }

    private void showPlayingState() {
        // An ended video (state 3) is never put back into the playing look here. The play button
        // first resets the state to 0.
        if (playState == 3) return;
        playState = 1;
        // Schedules the loading indicator and keeps the controls pinned while the player buffers.
        scheduleShowLoading();
        resetControls();
        // The cover stays visible until the player has advanced past position 0, so a black frame
        // is not shown before the first picture.
        coverView.setVisibility(player.getPlayer().getCurrentPosition() > 0 ? GONE : VISIBLE);
        playButton.setImageResource(R.drawable.preview_video_pause);
    }

    private void showDownloadGuideIfNeeded() {
        // The download tip is shown at most once per install. The flag is written right after the
        // tip is shown, and the tip is skipped while the download stats prefer video.
        if (SpUtil.getBoolean(AajaChatApplication.getAppContext(),
                KEY_DOWNLOAD_MSG_CLICKED, false)) {
            return;
        }
        if (DownloadManager2.getInstance().preferVideo()) {
            return;
        }
        showGuideTip();
        SpUtil.putBoolean(AajaChatApplication.getAppContext(),
                KEY_DOWNLOAD_MSG_CLICKED, true);
    }

    /**
     * Scales the cover to the screen width while keeping its aspect ratio. In portrait a 1280x720
     * cover on a 1080 px wide screen gets height 720*1080/1280 = 607 (integer division) and full
     * width. In landscape the width is derived instead and the height fills the parent.
     */
    private void setCoverViewSize(VideoPreviewContainer.CoverSize coverSize) {
        if (isLandscape()) {
            coverView.getLayoutParams().width = coverSize.getWidth() * ScreenUtils.getScreenWidth() / coverSize.getHeight();
            coverView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            coverView.setLayoutParams(coverView.getLayoutParams());
        } else {
            coverView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            coverView.getLayoutParams().height = coverSize.getHeight() * ScreenUtils.getScreenWidth() / coverSize.getWidth();
            coverView.setLayoutParams(coverView.getLayoutParams());
        }
    }

    private boolean isLandscape() {
        // Any orientation other than portrait, including undefined, is treated as landscape.
        return getContext().getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Returns the views to their unplayed look and sets playState to 0. durationView keeps its
     * text, so progressUpdater does not re-read the duration afterwards.
     */
    private void resetState() {
        removeCallbacks(hideControlsTask);
        if (contentLayout != null) {
            contentLayout.setVisibility(VISIBLE);
        }
        if (controlsLayout != null){
            seekBar.setProgress(0);
        }
        if (playButton != null){
            playButton.setImageResource(R.drawable.preview_video_play);
            playButton.setVisibility(VISIBLE);
        }
        if (currentTimeView != null) {
            currentTimeView.setText("");
        }
        if (coverView != null) {
            coverView.setVisibility(VISIBLE);
        }
        playState = 0;
        savedPosition = -1;
        touchY = 0;
    }

    public long getDuration() {
        // Comes from the bound PreviewItem, not from the player.
        return resource.duration;
    }

    public void startPlayback() {
        started = true;
        // Reattach the shared player only when this view has let go of it, as stopPlayback does.
        // Stopping with a reset (stop() and clearMediaItems()) before the attach matches
        // stopPlayback, which calls stop() on the way out.
        if (playerView.getPlayer() == null) {
            if (player.getPlayer() != null) {
                player.getPlayer().stop();
                player.getPlayer().clearMediaItems();
            }
            playerView.setPlayer(player.getPlayer());
        }
        // State 0 goes through togglePlayback. States 1 and 2 come from savePlaybackPosition and
        // resume at savedPosition: playing restarts the progress loop, while paused only prepares
        // the player at that position.
        if (playState == 0) {
            togglePlayback();
        } else if (playState == 1) {
            tracker.acquireWakeLock();
            player.play(resource.path, true);
            removeCallbacks(progressUpdater);
            post(progressUpdater);
            player.getPlayer().seekTo(savedPosition);
        } else if (playState == 2) {
            player.play(resource.path, false);
            player.getPlayer().seekTo(savedPosition);
        }
    }

    public void enterPlayback() {
        // Sizes and loads the cover before starting. loadCover calls togglePlayback itself once
        // the cover is done, or at once for a local file.
        CoverSize size = new CoverSize().calculate();
        setCoverViewSize(size);
        loadCover(size);
        startPlayback();
    }

    public void stopPlayback() {
        if (player.getPlayer() != null) {
            // Reads the position before stop(), because stopping resets the player's position.
            savedPosition = player.getPlayer().getCurrentPosition();
            player.getPlayer().stop();
        }
        started = false;
        tracker.releaseWakeLock();
        // Detaches the shared player so another view can attach it. startPlayback reattaches it
        // when it sees a null player here.
        playerView.setPlayer(null);
        resetState();
    }

    public void onBuffering() {
        // Buffering while paused leaves the paused look; otherwise the loading indicator and
        // playing look are shown.
        if (playState != 2) {
            showPlayingState();
        }
    }

    public void onCompleted() {
        // Rewinds to the start without changing playState, then may show the one-time download
        // tooltip.
        player.getPlayer().seekTo(0L);
        showDownloadGuideIfNeeded();
    }

    public void onPlaying() {
        if (playState != 2) {
            setPlayState(true, false);
        }
    }

    /**
     * Unlike stopPlayback, this keeps playState, the attached player and the saved position, so
     * startPlayback can resume where it left off.
     */
    public void savePlaybackPosition() {
        started = false;
        tracker.releaseWakeLock();
        if (player.getPlayer() != null) {
            savedPosition = player.getPlayer().getCurrentPosition();
        }
    }

    private void layoutActionBar() {
        // The cover is added at index 0 first. initialize then inserts the player view at index 0
        // beneath it, so the cover draws above the video until it is hidden.
        coverView = new ImageView(getContext());
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(coverView, 0, layoutParams);
    }

    private void initialize() {
        playerView = new com.google.android.exoplayer2.ui.PlayerView(getContext()) {
            @Override
            public boolean onTouchEvent(MotionEvent ev) {
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchX = (int) ev.getX();
                        touchY = (int) ev.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // A vertical swipe consumes the gesture and closes the preview. Any other
                        // release toggles this container's controls and then still reaches the
                        // PlayerView.
                        if (SwipeDetector.isVerticalSwipe(ev, touchX, touchY)) {
                            animateExit(3);
                            return true;
                        }
                        if (isControlsVisible()) {
                            hideControls();
                        } else {
                            showControls();
                        }
                        break;
                }
                // The default PlayerView handling still runs for every event that is not a swipe.
                return super.onTouchEvent(ev);
            }
        };
        playerView.hideController();
        playerView.setControllerVisibilityListener(new com.google.android.exoplayer2.ui.PlayerControlView.VisibilityListener() {
            @Override
            public void onVisibilityChange(int visibility) {
                // Whenever the player's own controller tries to show, playerView.hideController() is called
                // again, so only this container's controls appear.
                if (visibility != GONE) {
                    playerView.hideController();
                }
            }
        });
        // Index 0 puts the player view behind the cover view added earlier.
        addView(playerView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void initMoreButton() {
        playButton = new ClickImageView(getContext());
        playButton.setImageResource(R.drawable.preview_video_play);
        playButton.setScaleType(ImageView.ScaleType.CENTER_CROP);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ThemeTokens.dimen62dp, ThemeTokens.dimen62dp);
        layoutParams.gravity = Gravity.CENTER;
        contentLayout.addView(playButton, layoutParams);
        // The button steps through playState: 0 starts playback, 1 pauses, 2 resumes, and 3 is
        // first set to 0 so that setPlayState's guard for the ended state does not block the
        // resume.
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showControls();
                if (playState == 0) {
                    showPlayingState();
                    player.play(resource.path);
                } else if (playState == 1) {
                    player.pause();
                    setPlayState(false, false);
                } else if (playState == 2) {
                    player.resume();
                    setPlayState(true, false);
                } else if (playState == 3) {
                    playState = 0;
                    player.resume();
                    setPlayState(true, false);
                }
            }
        });
    }

    private LinearLayout isMoreAllowed() {
        LinearLayout controlsLayout = new LinearLayout(getContext());
        // A 50 dp bar along the bottom of contentLayout with 12 dp side and bottom margins. Its
        // gradient uses the same colour at both ends.
        controlsLayout.setBackground(TagStyles.leftRightGradient(new int[]{ThemeTokens.color222222, ThemeTokens.color222222}, ThemeTokens.dimen4dp));
        controlsLayout.setOrientation(LinearLayout.HORIZONTAL);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ThemeTokens.dimen50dp);
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.rightMargin = ThemeTokens.dimen12dp;
        layoutParams.leftMargin = ThemeTokens.dimen12dp;
        layoutParams.bottomMargin = ThemeTokens.dimen12dp;
        contentLayout.addView(controlsLayout, layoutParams);
        return controlsLayout;
    }

    private void showLoading() {
        setBackgroundColor(Color.BLACK);
        layoutActionBar();
        initialize();
        initMoreButton();
        controlsLayout = isMoreAllowed();
        // Order matters: the three builders append left to right as current time, seek bar, then
        // duration.
        initGifCollectButton(controlsLayout);
        initDownloadButton(controlsLayout);
        initForwardButton(controlsLayout);
    }

    private void initGifCollectButton(LinearLayout controlsLayout) {
        currentTimeView = new LanguageTextView(getContext());
        currentTimeView.setText(TimeFormatUtils.formatMinuteSecond(0L));
        currentTimeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        currentTimeView.setTextColor(Color.WHITE);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp2.gravity = Gravity.CENTER_VERTICAL;
        lp2.leftMargin = lp2.rightMargin = ThemeTokens.dimen10dp;
        controlsLayout.addView(currentTimeView, lp2);
    }

    private void initDownloadButton(LinearLayout controlsLayout) {
        // Inflated with this view as parent only to get layout params. It is then added to
        // controlsLayout.
        seekBar = (SeekBar) LayoutInflater.from(getContext()).inflate(R.layout.video_seekbar, this, false);
        seekBar.setProgress(0);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Keeps the controls visible while the user drags the thumb.
                showControls();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Stops the updater so it cannot overwrite the dragged value. Progress is in
                // milliseconds because progressUpdater sets the maximum to the duration, so it is
                // passed straight to seekTo before polling resumes.
                removeCallbacks(progressUpdater);
                player.getPlayer().seekTo((long) seekBar.getProgress());
                post(progressUpdater);
            }
        });
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Weight 1 with zero width gives the seek bar all the width left between the two time
        // labels.
        layoutParams.weight = 1;
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        controlsLayout.addView(seekBar, layoutParams);
    }

    private void initForwardButton(LinearLayout controlsLayout) {
        durationView = new LanguageTextView(getContext());
        durationView.setText(TimeFormatUtils.formatMinuteSecond(0L));
        durationView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        durationView.setTextColor(Color.WHITE);
        LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp3.gravity = Gravity.CENTER_VERTICAL;
        lp3.leftMargin = lp3.rightMargin = ThemeTokens.dimen10dp;
        controlsLayout.addView(durationView, lp3);
    }

    private void setPlayState(boolean playing, boolean isEndOfPlay) {
        // Once ended (state 3), every later call is ignored until the play button resets the
        // state.
        if (playState == 3) return;
        showControls();
        if (isEndOfPlay) {
            playState = 3;
        } else {
            playState = playing ? 1 : 2;
        }
        cancelLoading();
        playButton.setImageResource(playing ? R.drawable.preview_video_pause : R.drawable.preview_video_play);
        coverView.setVisibility(GONE);
        if (playing) {
            // Playing starts the 150 ms progress loop. Stopping pauses the player, rewinds if
            // ended, and cancels the loop 300 ms later, so about two more ticks can still run.
            post(progressUpdater);
        } else {
            resetControls();
            player.pause();
            if (isEndOfPlay) {
                player.getPlayer().seekTo(0L);
            }
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    removeCallbacks(progressUpdater);
                }
            }, 300);
        }
    }

    private void loadCover(CoverSize coverSize) {
        if (SystemInfo.isContextDestroyed(getContext())) {
            return;
        }
        // A non-empty path that does not start with "http" is treated as local and plays without
        // loading a cover. An empty path or any http/https URL goes through Glide.
        if (!TextUtils.isEmpty(resource.path) && !resource.path.startsWith("http")) {
            togglePlayback();
            return;
        }
        // The cover is loaded from resource.title. Success and failure both call togglePlayback,
        // so playback does not depend on the cover. Returning false lets Glide go on with its
        // normal handling, and clearOnDetach drops the request when the view detaches.
        Glide.with(coverView.getContext())
                .load(resource.title)
                .addListener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        LogFacade.logInfo("VideoPreviewContainer", "loadCover onLoadFailed error = " + (e != null ? e.getMessage() : "") + ", url = " + resource.path);
                        togglePlayback();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource,
                                     boolean isFirstResource) {
                        togglePlayback();
                        return false;
                    }

                })
                .override(coverSize.getWidth(), coverSize.getHeight())
                .fitCenter()
                .into(coverView)
                .clearOnDetach();
    }

    private void animateExit(int direction) {
        ValueAnimator animator = null;
        // Only direction 3 is handled: the view slides down by its own height. Other values leave
        // animator null and do nothing.
        switch (direction) {
            case 3:
                animator = ObjectAnimator.ofFloat(this, "translationY", 0, getHeight());
                break;
        }
        if (animator != null) {
            animator.setDuration(300);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Finishing is posted to run after the animator's end callback returns. The
                    // cast requires this view's context to be an Activity.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            ((Activity) getContext()).finish();
                        }
                    });
                }
            });
            animator.start();
        }
    }

    /**
     * Target cover size in pixels, filled from the currently bound resource.
     */
    private class CoverSize {

        private int width;
        private int height;

        public CoverSize calculate() {
            // Non-positive values from the resource fall back to the superclass defaults. Both
            // sides are then capped to the screen, so a width of 2000 on a 1080 px screen becomes
            // 1080.
            width = resource.index <= 0 ? PreviewControlsView.topInset : resource.index;
            height = resource.mediaType <= 0 ? PreviewControlsView.touchExpand : resource.mediaType;

            width = Math.min(width, ScreenUtils.getScreenWidth());
            height = Math.min(height, ScreenUtils.getScreenHeight());

            return this;
        }

        public int getHeight() {
            return height;
        }

        public int getWidth() {
            return width;
        }
    }


    /**
     * Polling loop that reposts itself every 150 ms. It ends without reposting if the player is
     * not initialized, or when setPlayState or the seek bar remove its callbacks.
     */
    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (!player.isInitialized()) return;

            // Reads the duration while the label still shows 00:00, and keeps retrying on later
            // ticks until the player reports a positive value. The value then becomes the seek bar
            // maximum in milliseconds.
            if (durationView.getText().equals("00:00")) {
                videoDuration = player.getPlayer().getDuration();
                if (videoDuration > 0) {
                    seekBar.setMax((int) videoDuration);
                    durationView.setText(TimeFormatUtils.formatMinuteSecond(videoDuration));
                }
            }

            // Position and progress share milliseconds as their unit, matching the seek bar
            // maximum set above.
            long pos = player.getPlayer().getCurrentPosition();
            currentTimeView.setText(TimeFormatUtils.formatMinuteSecond(pos));
            seekBar.setProgress((int) pos);

            postDelayed(this, 150);
        }
    };
}

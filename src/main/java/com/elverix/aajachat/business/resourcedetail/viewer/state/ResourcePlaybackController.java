/*
 * Drives one video player through a small set of states, each of which acts on the player and view
 * when entered. setSource toggles between play and pause for the same path or restarts for a new
 * one. pause schedules a delayed stop that records the position. endSeek, called when the player
 * is ready, promotes loading to playing and seeks back to any recorded position.
 */
package com.elverix.aajachat.business.resourcedetail.viewer.state;

import android.text.TextUtils;

import com.elverix.aajachat.business.resourcedetail.playback.ResourcePlayerView;
import com.elverix.aajachat.video.VideoPlayer;
import lib.shared.base.util.thread.scheduler.TaskScheduler;

public class ResourcePlaybackController {

    /**
     * Null until the first transition; setSource then loads the source.
     */
    private ResourceState state;
    private ResourceState playing, paused, loading, stopped, buffering;
    private String source;
    private ResourcePlayerView view;
    private boolean seeking = false;
    /**
     * Position recorded by the delayed stop, replayed once by endSeek and then cleared.
     */
    private long savedPosition;

    public ResourcePlaybackController(VideoPlayer player, ResourcePlayerView view) {
        bind(player, view);
    }

    private void bind(VideoPlayer player, ResourcePlayerView view) {
        this.view = view;
        loading = new LoadingState(player, view);
        playing = new PlayingState(player, view);
        paused = new PausedState(player, view);
        stopped = new StoppedState(player, view);
        buffering = new BufferingState(player, view);
    }

    public boolean isPlaying() {
        return state == playing && !seeking;
    }

    public boolean isPaused() {
        return state == paused;
    }

    public void setSource(String source) {
        // Cancels a pending delayed stop so it cannot fire after this toggle.
        TaskScheduler.removeCallbacks(positionUpdater);
        if (!TextUtils.equals(this.source, source)) {
            this.source = source;
            savedPosition = 0;
            enterStopped();
            loadSource(source);
        } else {
            // Same path: an unstarted, released or stopped player reloads; playing pauses; paused
            // plays; loading is left alone.
            if (state == null || state == buffering || state == stopped) {
                loadSource(source);
            } else if (state == playing) {
                enterPaused();
            } else if (state == paused) {
                enterPlaying();
            }
        }
    }

    private void loadSource(String source) {
        this.source = source;
        state = loading;
        ((LoadingState) state).setSource(source);
        state.onEnter();
    }

    private void enterPaused() {
        if (state != null) {
            state.onExit();
        }
        state = paused;
        state.onEnter();
    }

    private void enterPlaying() {
        if (state != null) {
            state.onExit();
        }
        state = playing;
        state.onEnter();
    }

    public void enterBuffering() {
        if (state != null) {
            state.onExit();
        }
        state = buffering;
        state.onEnter();
    }

    public void enterStopped() {
        if (state != null) {
            state.onExit();
        }
        state = stopped;
        state.onEnter();
    }

    // ---------------- control transitions --------------------
    public void resume() {
        TaskScheduler.removeCallbacks(positionUpdater);
        if (state == paused) {
            enterPlaying();
        } else if (state == stopped) {
            loadSource(source);
        }
    }

    public void pause() {
        // Example: paused at 7 s, after 500 ms savedPosition is 7000 and the player is stopped;
        // resume then reloads, and endSeek seeks to 7000.
        if (state == playing || state == loading) {
            enterPaused();
            // stops playback after a delay, remembering the position
            TaskScheduler.removeCallbacks(positionUpdater);
            TaskScheduler.postDelayed(2, positionUpdater, 500L);
        }
    }

    public void beginSeek() {
        // Controls are stopped unless the controller is already paused; seeking makes isPlaying
        // false until endSeek.
        if (state != paused) {
            view.stopControls();
        }
        seeking = true;
    }

    public void endSeek() { // called by STATE_READY
        // A finished load becomes playing; in either case the controls hide.
        if (state == loading) {
            enterPlaying();
            view.hideControls();
        } else if (state == playing) {
            view.hideControls();
        }
        seeking = false;
        // restore the position saved before playback was stopped
        if (savedPosition > 0) {
            state.player.getPlayer().seekTo(savedPosition);
            savedPosition = 0;
        }
    }

    private Runnable positionUpdater = new Runnable() {
        @Override
        public void run() {
            if (state != null) {
                savedPosition = state.player.getCurrentPosition();
            }
            enterStopped();
        }
    };
}

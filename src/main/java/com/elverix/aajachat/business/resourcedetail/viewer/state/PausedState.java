/*
 * A controller state that pauses the player and resets the view's controls on entry; leaving it
 * needs no cleanup.
 */
package com.elverix.aajachat.business.resourcedetail.viewer.state;

import com.elverix.aajachat.business.resourcedetail.playback.ResourcePlayerView;
import com.elverix.aajachat.video.VideoPlayer;

public class PausedState extends ResourceState {
    public PausedState(VideoPlayer player, ResourcePlayerView view) {
        super(player, view);
    }

    @Override
    public void onEnter() {
        player.pause();
        view.resetControls();
    }

    @Override
    public void onExit() {

    }
}

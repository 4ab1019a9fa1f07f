/*
 * A controller state that resumes the player and calls the view's pauseControls on entry; its exit
 * hook does nothing.
 */
package com.elverix.aajachat.business.resourcedetail.viewer.state;

import com.elverix.aajachat.business.resourcedetail.playback.ResourcePlayerView;
import com.elverix.aajachat.video.VideoPlayer;

public class PlayingState extends ResourceState {
    public PlayingState(VideoPlayer player, ResourcePlayerView view) {
        super(player, view);
    }

    @Override
    public void onEnter() {
        player.resume();
        view.pauseControls();
    }

    @Override
    public void onExit() {

    }
}

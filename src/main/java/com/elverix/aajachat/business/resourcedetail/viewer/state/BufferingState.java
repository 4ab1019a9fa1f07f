/*
 * A controller state whose entry releases the player. Leaving it does nothing, and a later
 * setSource reloads from here.
 */
package com.elverix.aajachat.business.resourcedetail.viewer.state;

import com.elverix.aajachat.business.resourcedetail.playback.ResourcePlayerView;
import com.elverix.aajachat.video.VideoPlayer;

public class BufferingState extends ResourceState {
    public BufferingState(VideoPlayer player, ResourcePlayerView view) {
        super(player, view);
    }

    @Override
    public void onEnter() {
        player.release();
    }

    @Override
    public void onExit() {

    }
}

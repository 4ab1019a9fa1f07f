/*
 * A controller state that stops the player on entry; resume or setSource later reloads the source
 * from here.
 */
package com.elverix.aajachat.business.resourcedetail.viewer.state;

import com.elverix.aajachat.business.resourcedetail.playback.ResourcePlayerView;
import com.elverix.aajachat.video.VideoPlayer;

public class StoppedState extends ResourceState {
    public StoppedState(VideoPlayer player, ResourcePlayerView view) {
        super(player, view);
    }

    @Override
    public void onEnter() {
        player.stop();
    }

    @Override
    public void onExit() {

    }
}

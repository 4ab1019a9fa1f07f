/*
 * Base for the playback states, holding the player and view they act on; the controller reaches
 * the player through it for positions.
 */
package com.elverix.aajachat.business.resourcedetail.viewer.state;

import com.elverix.aajachat.business.resourcedetail.playback.ResourcePlayerView;
import com.elverix.aajachat.video.VideoPlayer;

public abstract class ResourceState implements StateHooks {
    protected VideoPlayer player;
    protected ResourcePlayerView view;

    public ResourceState(VideoPlayer player, ResourcePlayerView view) {
        this.player = player;
        this.view = view;
    }
}

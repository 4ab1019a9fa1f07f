/*
 * A controller state that starts playing the path from setSource and shows the controls on entry.
 * setSource must come before entering, as the controller's loadSource does.
 */
package com.elverix.aajachat.business.resourcedetail.viewer.state;

import com.elverix.aajachat.business.resourcedetail.playback.ResourcePlayerView;
import com.elverix.aajachat.video.VideoPlayer;

public class LoadingState extends ResourceState {

    private String source;

    public LoadingState(VideoPlayer player, ResourcePlayerView view) {
        super(player, view);
    }

    public void setSource(String source) {
        this.source = source;
    }


    @Override
    public void onEnter() {
        player.play(source);
        view.showControls();
    }

    @Override
    public void onExit() {

    }
}

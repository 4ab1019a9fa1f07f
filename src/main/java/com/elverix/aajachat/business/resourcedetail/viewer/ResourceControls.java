/*
 * Extends the viewer actions with play toggling, seeking and source switching.
 */
package com.elverix.aajachat.business.resourcedetail.viewer;

public interface ResourceControls extends ResourceActions {
    boolean isReadyToPlay();

    void play();

    void seekTo(int position);

    void switchResource(String path);
}

/*
 * Entry and exit hooks called by the playback controller around transitions.
 */
package com.elverix.aajachat.business.resourcedetail.viewer.state;

public interface StateHooks {
    void onExit();
    void onEnter();
}

/*
 * Callbacks from the game list screen: the id of a tapped game, and a tap on the share icon.
 */
package com.elverix.aajachat.business.offline.game;

public interface GameListListener extends GameItemView.OnGameClickListener {

    void onShareClick();
}

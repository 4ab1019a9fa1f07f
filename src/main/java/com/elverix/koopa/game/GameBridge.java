package com.elverix.koopa.game;

/**
 * Hands the games' results to the app. A ScoreListener set on GameModeCallback receives each game's
 * final score, the game mode standing for the game id (MODE_FIRST is the 2048 game, id 1).
 */
public class GameBridge {

    public interface ScoreListener extends GameModeCallback.ModeListener {
        void onScore(int gameId, long score);

        @Override
        default void onModeScore(int mode, long score) {
            // The mode number is passed on unchanged as the game id.
            onScore(mode, score);
        }
    }
}

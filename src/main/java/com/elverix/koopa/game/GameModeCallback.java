/*
 * Static relay of per-mode scores to the single ModeListener last set. dispatchScore calls it
 * without a null check, so setListener must come first; the three mode constants are 1 to 3.
 */
package com.elverix.koopa.game;

public class GameModeCallback {

    public static int MODE_FIRST = 1;
    public static int MODE_SECOND = 2;
    public static int MODE_THIRD = 3;

    public interface ModeListener {
        void onModeScore(int mode, long score);
    }

    private static ModeListener listener;

    public static void setListener(ModeListener modeListener) {
        listener = modeListener;
    }
    public static void dispatchScore(int mode, long score) {
        listener.onModeScore(mode, score);
    }
}

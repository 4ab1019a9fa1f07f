/*
 * Static relay to the single GameCallback last passed to setCallback. Both dispatch methods call
 * it without a null check, so it must be set first.
 */
package com.elverix.koopa.game;

import android.content.Context;

public class GameCallbackHolder {

    private static GameCallback callback;

    public static void setCallback(GameCallback gameCallback) {
        callback = gameCallback;
    }

    public static void dispatchScoreEvent(Context context, int score, long currentScore) {
        callback.onScoreEvent(context, score, currentScore);
    }


    public static void dispatchReset() {
        callback.onReset();
    }
}

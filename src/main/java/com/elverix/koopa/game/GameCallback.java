/*
 * Receiver for score events and reset events, dispatched by GameCallbackHolder.
 */
package com.elverix.koopa.game;

import android.content.Context;

public interface GameCallback {

    void onScoreEvent(Context context, int score, long currentScore);

    void onReset();
}

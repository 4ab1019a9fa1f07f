/*
 * Hosts the 2048 game. Creation sets grid size 4 and then opens the controller. Destruction closes
 * whatever controller getInstance returns, and the call is skipped when it is null.
 */
package com.elverix.koopa.game.g2048;

import android.os.Bundle;

import com.elverix.koopa.game.GameBaseActivity;
import com.elverix.koopa.game.g2048.controller.GameController;
import com.elverix.koopa.game.g2048.controller.GameLayout;

public class G2kActivity extends GameBaseActivity {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Set before GameController.open, so the size is already in place when the controller
        // opens.
        GameLayout.GridSize.setSize(4);
        GameController.open(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GameController instance = GameController.getInstance();
        if (instance != null) {
            instance.close();
        }
    }

    /**
     * When paused, the controller's state is saved, if a controller exists.
     */
    @Override
    protected void onPause() {
        super.onPause();
        GameController instance = GameController.getInstance();
        if (instance != null) {
            instance.getState().save();
        }
    }
}

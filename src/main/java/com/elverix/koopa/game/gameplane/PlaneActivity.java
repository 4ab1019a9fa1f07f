package com.elverix.koopa.game.gameplane;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.aajachat.R;
import com.elverix.koopa.game.GameBaseActivity;

/**
 * Stand-in screen for the plane game, whose code is not in this tree: it shows the game's name and
 * keeps the game screens' back-key handling, so that the game center's entry opens a real screen.
 */
public class PlaneActivity extends GameBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super runs first, so GameBaseActivity's setup is in place before the content is set.
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setGravity(Gravity.CENTER);
        title.setText(R.string.game_plane);
        setContentView(title);
    }
}

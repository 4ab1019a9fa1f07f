/*
 * Base activity for the game screens. onCreate applies StatusBarHelper, and onKeyDown turns the
 * back key into a two-press exit; every other key falls through to the default handling.
 */
package com.elverix.koopa.game;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import lib.common.base.util.StatusBarHelper;
import app.res.StringIds;

public class GameBaseActivity extends Activity {

    private long lastBackPressTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.apply(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long backTime = System.currentTimeMillis();
            // A press more than 2000 ms after the last one only shows the toast and restarts the
            // window. Presses at 10000 ms and 11500 ms finish the activity, while 10000 ms then
            // 13000 ms does not. Because abs is used, a clock moved back by more than 2 s also
            // counts as a first press.
            if (Math.abs(backTime - lastBackPressTime) > 2000) {
                lastBackPressTime = System.currentTimeMillis();
                Toast toast = Toast.makeText(getBaseContext(), null, Toast.LENGTH_SHORT);
                toast.setText(getResources().getString(StringIds.vm_tap_again_to_exit));
                toast.show();
                return true;
            } else {
                finish();
                return true;
            }
        }
        // Keys other than back go to the default handling.
        return super.onKeyDown(keyCode, event);
    }
}

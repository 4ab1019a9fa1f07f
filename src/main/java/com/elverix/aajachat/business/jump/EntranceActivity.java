/*
 * A transparent, short-lived activity that routes its launch intent through a new JumpChain and
 * finishes at once. The chain's handlers open whatever screen the intent calls for.
 */
package com.elverix.aajachat.business.jump;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import com.elverix.aajachat.base.BaseActivity;

public class EntranceActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentBackgroundColor(Color.TRANSPARENT);
        dispatchIntent(getIntent());
        finish();
    }

    private void dispatchIntent(Intent intent) {
        // A null intent skips routing, but the activity still finishes.
        if (intent == null) return;

        JumpHandler intentJumpHandler = new JumpChain(this);
        intentJumpHandler.resolve(intent);
    }
}

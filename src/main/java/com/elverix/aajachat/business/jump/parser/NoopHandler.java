/*
 * Declines every intent. As JumpChain's head, it simply hands each intent to the next handler.
 */
package com.elverix.aajachat.business.jump.parser;

import android.content.Context;
import android.content.Intent;

import com.elverix.aajachat.business.jump.AbstractJumpHandler;

public class NoopHandler extends AbstractJumpHandler {
    public NoopHandler(Context context) {
        super(context);
    }

    @Override
    public int resolve(Intent intent) {
        return 0;
    }
}

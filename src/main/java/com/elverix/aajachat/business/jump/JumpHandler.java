/*
 * Contract for routing a launch intent. AbstractJumpHandler reads bit 0 of the result as handled.
 */
package com.elverix.aajachat.business.jump;

import android.content.Intent;

public interface JumpHandler {
    int resolve(Intent intent);
}

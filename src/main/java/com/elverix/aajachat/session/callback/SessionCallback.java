/*
 * Callback that receives one ChatSession after an update, or null when the update found no row or
 * failed.
 */
package com.elverix.aajachat.session.callback;

import com.elverix.aajachat.common.dao.ChatSession;

public interface SessionCallback {
    void onResult(ChatSession session);
}

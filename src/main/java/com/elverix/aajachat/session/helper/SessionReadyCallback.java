/*
 * Completes updateSessionLastMsg when the cache had no session for the message. The listener hands
 * back the stored session; a non-null one is added to the owning helper's cache if absent and
 * announced through its notifier, and a null one is ignored.
 */
package com.elverix.aajachat.session.helper;

import com.elverix.aajachat.common.dao.ChatSession;
import com.elverix.aajachat.session.callback.SessionCallback;

class SessionReadyCallback implements SessionCallback {

    final ChatSessionUpdateHelper owner;

    SessionReadyCallback(ChatSessionUpdateHelper createHelper) {
        this.owner = createHelper;
    }

    @Override
    public void onResult(ChatSession result) {
        if (result != null) {
            owner.sessionStore.addSessionIfAbsent(result);
            owner.sessionNotifier.notifyAdded(result);
        }
    }
}

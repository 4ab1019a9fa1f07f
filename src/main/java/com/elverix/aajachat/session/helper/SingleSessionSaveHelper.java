/*
 * Deletes a session even though the method is called save. The session leaves the cache first,
 * deletion through the shared listener is queued for when one is set, removal listeners are
 * notified, and ChatEntry sends a text for the chat id. saveSessionById looks the session up in
 * the cache and runs the same steps.
 */
package com.elverix.aajachat.session.helper;

import com.elverix.aajachat.chat.dispatch.ChatSessionNotifier;
import com.elverix.aajachat.chat.entry.ChatEntry;
import com.elverix.aajachat.common.dao.ChatSession;
import com.elverix.aajachat.session.cache.SessionCache;

import java.util.Queue;

public class SingleSessionSaveHelper extends BaseSessionHelper {

    public SingleSessionSaveHelper(SessionCache sessionStore,
                                   ChatSessionNotifier sessionNotifier, Queue<Runnable> pendingTasks) {
        super(sessionStore, sessionNotifier, pendingTasks);
    }

    public void saveSession(ChatSession session) {
        // Because the cache drops the session before the notification, removal listeners that read
        // the cache no longer find it.
        sessionStore.removeSession(session);
        final ChatSession saveSession = session;
        pendingTasks.offer(() -> sessionListener.deleteSession(saveSession));
        flushPendingTasks();
        sessionNotifier.notifyRemoved(saveSession);
        ChatEntry.getInstance().sendText(saveSession.getChatId());
    }

    public void saveSessionById(String chatId) {
        saveSession(sessionStore.getSession(chatId));
    }
}

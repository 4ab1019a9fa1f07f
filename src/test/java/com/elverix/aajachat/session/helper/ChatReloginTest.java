/*
 * Robolectric test that logging out and back in within one process restarts chat cleanly. A
 * default uncaught-exception handler records the first crash from any thread, and a local
 * broadcast receiver tracks the websocket state extra. After the first login reaches state 1 or 4,
 * the test logs out, resets the state and logs in again. While the new setup may still be waiting
 * on the old database, it pushes a session update, then requires state 1 or 4 again and no
 * recorded crash. Finally it waits until queue 1 has drained and checks that a friend's message
 * sent on the server reaches a message listener.
 */
package com.elverix.aajachat.session.helper;

import static com.elverix.aajachat.ScreenUi.waitFor;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import backend.StandInRule;
import backend.TestBackend;

import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.chat.cache.ChatMessageManager;
import com.elverix.aajachat.chat.init.ChatManager;
import com.elverix.aajachat.chat.listener2.MessageStatusListener;
import com.elverix.aajachat.chat.session2.ChatSessionManager;
import com.elverix.aajachat.common.dao.ChatMessage;
import com.elverix.aajachat.common.dao.ChatSession;
import com.elverix.aajachat.common.user.account.UserAccountBean;
import com.elverix.aajachat.common.user.account.UserAccountManager;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import lib.shared.base.util.thread.scheduler.TaskScheduler;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Logging out and in again in the same process loads the chat sessions again without a crash and takes in new messages. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AajaChatApplication.class)
public class ChatReloginTest {

    @Rule
    public final StandInRule standIn = new StandInRule(() -> ChatManager.getInstance().release());

    @Test
    public void loginAfterLogoutGoesOnline() throws Exception {
        int ann = TestBackend.newUser(standIn.server, "Ann");
        int bob = TestBackend.newUser(standIn.server, "Bob");
        // The friend chat between the two users, used at the end to check that new messages still
        // arrive.
        String chatId = TestBackend.friendChat(standIn.server, ann, bob);
        AtomicReference<Throwable> crash = new AtomicReference<>();
        // compareAndSet keeps only the first crash, so later follow-on errors do not hide its
        // cause.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crash.compareAndSet(null, e));
        // -1 means no state broadcast has been seen yet.
        AtomicInteger state = new AtomicInteger(-1);
        LocalBroadcastManager.getInstance(AajaChatApplication.getAppContext()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                state.set(intent.getIntExtra("websocket_state", -1));
            }
        }, new IntentFilter("com.elverix.aajachat.websocket_state_change"));
        UserAccountBean account = new UserAccountBean();
        account.mAppUid = ann;
        account.mNickName = "Ann";
        UserAccountManager.getInstance().login(account);
        // Either state 1 or state 4 counts as the first login having reached a settled state.
        waitFor(20_000, () -> state.get() == 1 || state.get() == 4);

        UserAccountManager.getInstance().logout();
        // Reset so that the wait after the second login only passes on a broadcast from the new
        // session.
        state.set(-1);
        // Lets the logout's posted main-thread work finish before the next login starts.
        shadowOf(Looper.getMainLooper()).idle();
        UserAccountManager.getInstance().login(account);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(300); // chat setup starts on its own queue and waits for the old database to close
        // a chat that turns up while the old database is still closing (a new message's session)
        ChatSession session = new ChatSession();
        // A group created on the server gives the session a chat id the backend knows.
        session.setChatId(TestBackend.publicGroup(standIn.server, ann, "Ann's group", 3));
        // The session update lands while the new setup may still be waiting, which is the moment
        // the test targets.
        ChatSessionManager.getInstance().updateSession(session);
        waitFor(20_000, () -> state.get() == 1 || state.get() == 4);
        // The message carries the recorded throwable, so a failure shows what crashed.
        assertNull("crash " + crash.get(), crash.get());

        // a friend's message after the login is taken in (the set-up retried on queue 1 has run to its end)
        CountDownLatch started = new CountDownLatch(1);
        // A countdown posted to queue 1 marks when the work queued there before it has run.
        TaskScheduler.post(1, started::countDown);
        waitFor(() -> started.getCount() == 0);
        // A thread-safe list, since the listener may be called on a thread other than the one
        // polling it.
        List<String> got = new CopyOnWriteArrayList<>();
        // Both single status updates and message batches feed the list, since either may deliver
        // the incoming message.
        ChatMessageManager.getInstance().addChatListener(chatId, new MessageStatusListener() {
            @Override
            public void updateStatus(int status, ChatMessage message) {
                got.add(message.getContent());
            }

            @Override
            public void updateMessages(String id, List<ChatMessage> messages) {
                messages.forEach(message -> got.add(message.getContent()));
            }
        });
        TestBackend.say(standIn.server, bob, chatId, "still there?");
        // The message is sent server-side, so it only arrives if the re-established connection
        // delivers to this chat.
        waitFor(20_000, () -> got.contains("still there?"));
    }
}

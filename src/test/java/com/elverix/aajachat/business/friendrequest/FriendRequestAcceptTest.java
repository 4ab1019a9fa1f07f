package com.elverix.aajachat.business.friendrequest;

import static com.elverix.aajachat.ScreenUi.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import backend.BackendServer;
import backend.TestBackend;

import com.aajachat.R;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.business.main.MainActivity;
import com.elverix.aajachat.chat.init.ChatManager;
import com.elverix.aajachat.chat.user.ChatUserManager;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.login.guest.GuestLogin;
import com.elverix.aajachat.navigation.ActivityNavigator;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Friend requests: a request sent to the account is fetched once the chat is online, listed with
 * its greeting, and accepting it makes the sender a friend.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AajaChatApplication.class)
public class FriendRequestAcceptTest {

    private BackendServer server;
    private String oldServer;
    private String oldSocket;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer().start(0);
        oldServer = System.setProperty("aajachat.server", server.httpUrl());
        oldSocket = System.setProperty("aajachat.socket", server.wsUrl());
    }

    @After
    public void tearDown() {
        ChatManager.getInstance().release();
        server.stop();
        restore("aajachat.server", oldServer);
        restore("aajachat.socket", oldSocket);
    }

    @Test
    public void requestIsListedAndAccepted() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GuestLogin.loginAsGuest(main, "login");
        waitFor(() -> UserAccountManager.getInstance().isStorageReady() && TestBackend.chatReady());
        int bob = TestBackend.newUser(server, "Bob");
        TestBackend.friendRequest(server, bob, UserAccountManager.getInstance().getAppUid(), "Hi, it's Bob");

        // fetched a few minutes after the chat socket comes online
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
            return !ChatUserManager.getInstance().getFriendRequests().isEmpty();
        });
        ActivityNavigator.openFriendRequest(main);
        Intent started = shadowOf(main).getNextStartedActivity();
        while (!FriendRequestActivity.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(main).getNextStartedActivity();
        }
        FriendRequestActivity inbox = Robolectric.buildActivity(FriendRequestActivity.class, started).setup().get();
        assertNotNull(find(inbox.getWindow().getDecorView(), "Hi, it's Bob"));
        assertNotNull(find(inbox.getWindow().getDecorView(), "Bob"));

        find(inbox.getWindow().getDecorView(), inbox.getString(R.string.accept)).performClick();
        waitFor(() -> find(inbox.getWindow().getDecorView(), inbox.getString(R.string.accepted)) != null);
        assertTrue(ChatUserManager.getInstance().hasUser(bob));
    }

    private static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static void restore(String key, String value) {
        if (value == null) {
            System.clearProperty(key);
        } else {
            System.setProperty(key, value);
        }
    }
}

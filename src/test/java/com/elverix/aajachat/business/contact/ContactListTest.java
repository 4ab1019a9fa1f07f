package com.elverix.aajachat.business.contact;

import static com.elverix.aajachat.ScreenUi.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import backend.BackendServer;
import backend.TestBackend;

import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.business.main.MainActivity;
import com.elverix.aajachat.chat.init.ChatManager;
import com.elverix.aajachat.business.profile.friend.FriendProfileActivity;
import com.elverix.aajachat.common.dao.ChatUser;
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
 * Contacts: the friends the server lists for the account show by name, and tapping one opens that
 * friend's profile (with its chat button).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AajaChatApplication.class)
public class ContactListTest {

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
    public void friendIsListedAndOpensChat() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GuestLogin.loginAsGuest(main, "login");
        waitFor(() -> UserAccountManager.getInstance().isStorageReady() && TestBackend.chatReady());
        int me = UserAccountManager.getInstance().getAppUid();
        int bob = TestBackend.newUser(server, "Bob");
        TestBackend.befriend(server, me, bob);

        pauseForDoubleTapGuard();
        ActivityNavigator.openContactList(main, 0);
        Intent started = shadowOf(main).getNextStartedActivity();
        ContactListActivity contacts = Robolectric.buildActivity(ContactListActivity.class, started).setup().get();
        waitFor(() -> find(contacts.getWindow().getDecorView(), "Bob") != null);

        View row = find(contacts.getWindow().getDecorView(), "Bob");
        while (!row.isClickable()) {
            row = (View) row.getParent();
        }
        while (shadowOf(contacts).getNextStartedActivity() != null) {
            // screens the login itself opened
        }
        pauseForDoubleTapGuard();
        row.performClick();
        Intent profile = shadowOf(contacts).getNextStartedActivity();
        assertEquals(FriendProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(bob, ((ChatUser) profile.getSerializableExtra("user_info")).getUserId());
    }

    /** Taps closer than 400 ms to the previous one are ignored (ViewUtils2.isFastClick). */
    private static void pauseForDoubleTapGuard() {
        try {
            Thread.sleep(410);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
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

package com.elverix.aajachat.business.friendrequest;

import static com.elverix.aajachat.ScreenUi.find;
import static com.elverix.aajachat.ScreenUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import backend.ProfileBackend;
import backend.StandInRule;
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

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Friend requests: a request sent to the account is fetched once the chat is online, listed with
 * its greeting, and accepting it makes the sender a friend with a chat on the chat tab.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AajaChatApplication.class)
public class FriendRequestAcceptTest {

    @Rule
    public final StandInRule standIn = new StandInRule(() -> ChatManager.getInstance().release());

    @Test
    public void requestIsListedAndAccepted() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GuestLogin.loginAsGuest(main, "login");
        waitFor(20_000, () -> UserAccountManager.getInstance().isStorageReady() && TestBackend.chatReady());
        int bob = TestBackend.newUser(standIn.server, "Bob");
        // with an avatar the inbox row does not fetch Bob's profile again (a fetch after the accept updates his chat)
        ProfileBackend.avatar(standIn.server, bob, TestBackend.media(standIn.server, "bob.png", "image/png", new byte[]{(byte) 0x89, 'P', 'N', 'G'}));
        // The request goes to the guest's own uid, read after login.
        TestBackend.friendRequest(standIn.server, bob, UserAccountManager.getInstance().getAppUid(), "Hi, it's Bob");

        // fetched a few minutes after the chat socket comes online
        waitFor(20_000, () -> {
            // Each poll moves the main looper's clock 30 seconds. The delayed fetch is reached
            // within the 20-second real-time limit, with no real waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
            return !ChatUserManager.getInstance().getFriendRequests().isEmpty();
        });
        ActivityNavigator.openFriendRequest(main);
        Intent started = shadowOf(main).getNextStartedActivity();
        // Skips intents other screens started; if none is FriendRequestActivity, started becomes
        // null and the loop throws.
        while (!FriendRequestActivity.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(main).getNextStartedActivity();
        }
        FriendRequestActivity inbox = Robolectric.buildActivity(FriendRequestActivity.class, started).setup().get();
        assertNotNull(find(inbox.getWindow().getDecorView(), "Hi, it's Bob"));
        assertNotNull(find(inbox.getWindow().getDecorView(), "Bob"));

        // Accept is found by its text in the inbox row.
        find(inbox.getWindow().getDecorView(), inbox.getString(R.string.accept)).performClick();
        waitFor(20_000, () -> find(inbox.getWindow().getDecorView(), inbox.getString(R.string.accepted)) != null);
        // Bob is a known user once the row shows accepted.
        assertTrue(ChatUserManager.getInstance().hasUser(bob));
        // the new friend's chat is on the chat tab at once, before Bob writes anything
        waitFor(20_000, () -> find(main.getWindow().getDecorView(), "Bob") != null);
    }
}

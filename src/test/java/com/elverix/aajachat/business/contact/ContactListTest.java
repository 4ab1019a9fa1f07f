/*
 * Checks the contact list against the server's friends. A guest login is made on main and the test
 * waits for storage and chat, then Bob is created and befriended with the guest's uid. The contact
 * list is opened from the intent ActivityNavigator starts and Bob's row must appear. Tapping the
 * row must start FriendProfileActivity with Bob's ChatUser as user_info.
 */
package com.elverix.aajachat.business.contact;

import static com.elverix.aajachat.ScreenUi.find;
import static com.elverix.aajachat.ScreenUi.pauseForDoubleTapGuard;
import static com.elverix.aajachat.ScreenUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import backend.StandInRule;
import backend.TestBackend;

import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.business.main.MainActivity;
import com.elverix.aajachat.chat.init.ChatManager;
import com.elverix.aajachat.business.profile.friend.FriendProfileActivity;
import com.elverix.aajachat.common.dao.ChatUser;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.login.guest.GuestLogin;
import com.elverix.aajachat.navigation.ActivityNavigator;

import org.junit.Rule;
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

    @Rule
    public final StandInRule standIn = new StandInRule(() -> ChatManager.getInstance().release());

    @Test
    public void friendIsListedAndOpensChat() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GuestLogin.loginAsGuest(main, "login");
        waitFor(20_000, () -> UserAccountManager.getInstance().isStorageReady() && TestBackend.chatReady());
        int me = UserAccountManager.getInstance().getAppUid();
        int bob = TestBackend.newUser(standIn.server, "Bob");
        TestBackend.befriend(standIn.server, me, bob);

        // Called before each navigation step so that the app's double-tap guard lets the step
        // through.
        pauseForDoubleTapGuard();
        ActivityNavigator.openContactList(main, 0);
        Intent started = shadowOf(main).getNextStartedActivity();
        ContactListActivity contacts = Robolectric.buildActivity(ContactListActivity.class, started).setup().get();
        waitFor(20_000, () -> find(contacts.getWindow().getDecorView(), "Bob") != null);

        View row = find(contacts.getWindow().getDecorView(), "Bob");
        // The name is a text view inside the row; climbing to the first clickable ancestor gives
        // the view that handles the tap.
        while (!row.isClickable()) {
            row = (View) row.getParent();
        }
        // Drains every intent already queued on this activity, so that the next
        // getNextStartedActivity after the click returns the profile.
        while (shadowOf(contacts).getNextStartedActivity() != null) {
            // screens the login itself opened
        }
        pauseForDoubleTapGuard();
        row.performClick();
        Intent profile = shadowOf(contacts).getNextStartedActivity();
        assertEquals(FriendProfileActivity.class.getName(), profile.getComponent().getClassName());
        // The extra is compared by user id only.
        assertEquals(bob, ((ChatUser) profile.getSerializableExtra("user_info")).getUserId());
    }
}

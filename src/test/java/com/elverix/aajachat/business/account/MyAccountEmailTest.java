/*
 * Drives the Me tab's Account row through the screens a user would pass. Logged out, the tap opens
 * the login dispatch screen. After a guest login it opens the account page, whose rows start a
 * single-field edit screen for result. Saving there goes to the server, and the screen finishes
 * once the server answers. The phone test then logs out and logs in again, and checks that the
 * saved number comes back in the account and on a freshly built account page. Each step reads the
 * next intent the shadow recorded, so earlier intents are drained first.
 */
package com.elverix.aajachat.business.account;

import static com.elverix.aajachat.ScreenUi.click;
import static com.elverix.aajachat.ScreenUi.find;
import static com.elverix.aajachat.ScreenUi.idle;
import static com.elverix.aajachat.ScreenUi.pauseForDoubleTapGuard;
import static com.elverix.aajachat.ScreenUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import backend.BackendServer;
import backend.TestBackend;

import com.aajachat.R;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.business.login.dispatch.LoginDispatchActivity;
import com.elverix.aajachat.business.main.MainActivity;
import com.elverix.aajachat.business.profile.edit.single.ProfileSingleEditActivity;
import com.elverix.aajachat.chat.init.ChatManager;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.config.AppSettings;
import com.elverix.aajachat.login.guest.GuestLogin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * Me tab → Account: logged out it asks for login; logged in, the e-mail typed on the account page is
 * saved by the server and kept in the account, and the phone number typed there comes back from the
 * server at the next login.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AajaChatApplication.class)
public class MyAccountEmailTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own server on free ports, stopped in tearDown.
        server = TestBackend.startOnFreePorts();
    }

    @After
    public void tearDown() {
        // Chat is released and the user logged out before the server stops, so the next test
        // starts logged out against a new server.
        ChatManager.getInstance().release();
        UserAccountManager.getInstance().logout();
        TestBackend.stopOnFreePorts(server);
    }

    @Test
    public void emailEditedFromMeTabIsSaved() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tab index 3 is the tab that holds the Account row used below.
        main.selectTab(3);
        // One second on the looper clock lets the tab's start-up work run before the row is
        // tapped.
        idle(1000);
        // Clears intents queued during start-up, so the next getNextStartedActivity returns the
        // one the tap starts.
        drainStarted(main);
        // Without this pause the tap could fall inside the 400 ms double-tap guard and be ignored.
        pauseForDoubleTapGuard();
        click(main, R.string.account);
        // Logged out, the Account row leads to login dispatch instead of the account page.
        assertEquals(LoginDispatchActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        GuestLogin.loginAsGuest(main, "login");
        // The account is usable only once its storage is ready; the login itself runs
        // asynchronously.
        waitFor(20_000, () -> UserAccountManager.getInstance().isStorageReady());
        drainStarted(main);
        pauseForDoubleTapGuard();
        click(main, R.string.account);
        Intent account = shadowOf(main).getNextStartedActivity();
        assertEquals(MyAccountActivity.class.getName(), account.getComponent().getClassName());
        MyAccountActivity accountPage = Robolectric.buildActivity(MyAccountActivity.class, account).setup().get();

        click(accountPage, R.string.email);
        // The edit screen is started for result, so it is read from the for-result queue, not the
        // plain one.
        ShadowActivity.IntentForResult edit = shadowOf(accountPage).getNextStartedActivityForResult();
        assertEquals(ProfileSingleEditActivity.class.getName(), edit.intent.getComponent().getClassName());
        ProfileSingleEditActivity editPage = Robolectric.buildActivity(ProfileSingleEditActivity.class, edit.intent)
                .setup().get();
        ((EditText) find(editPage.getWindow().getDecorView(), EditText.class)).setText("ann@example.com");
        click(editPage, R.string.save);
        // The edit screen finishes only after the save has gone through, which takes a server
        // round trip.
        waitFor(20_000, editPage::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(editPage).getResultCode());
        // The account now holds the e-mail, not only the edit screen's result.
        assertEquals("ann@example.com", UserAccountManager.getInstance().getAccountRaw().mEmail);
    }

    @Test
    public void phoneSavedInMyAccountComesBackFromTheServer() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> !AppSettings.getDmpId().isEmpty()); // the device id a guest account is kept under
        GuestLogin.loginAsGuest(main, "login");
        waitFor(() -> UserAccountManager.getInstance().isStorageReady());
        drainStarted(main);
        pauseForDoubleTapGuard();
        // The tab is selected after the pause, so the tab switch and the tap below are not too
        // close together.
        main.selectTab(3);
        click(main, R.string.account);
        MyAccountActivity accountPage = Robolectric.buildActivity(MyAccountActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        click(accountPage, R.string.phone_number);
        ProfileSingleEditActivity editPage = Robolectric.buildActivity(ProfileSingleEditActivity.class,
                shadowOf(accountPage).getNextStartedActivityForResult().intent).setup().get();
        find(editPage.getWindow().getDecorView(), EditText.class).setText("9876543210");
        click(editPage, R.string.save);
        waitFor(editPage::isFinishing);

        // logged in again on this phone, the account (and its page) has the number from the server
        UserAccountManager.getInstance().logout();
        // The second guest login on the same device id is what brings the saved number back from
        // the server.
        GuestLogin.loginAsGuest(main, "login");
        waitFor(() -> UserAccountManager.getInstance().isStorageReady());
        // The number must come from the server's reply at login, since the local account was
        // logged out in between.
        assertEquals("9876543210", UserAccountManager.getInstance().getAccountRaw().mPhoneNumber);
        // Built without an intent, this page shows only what the account now holds.
        accountPage = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        // Matches the row's whole shown text: the number followed by a space and the extra
        // character the page adds.
        assertNotNull(find(accountPage.getWindow().getDecorView(), "9876543210 \ue623"));
    }

    /**
     * Each getNextStartedActivity call removes one intent, so the empty loop ends once the queue
     * is empty.
     */
    private static void drainStarted(Activity activity) {
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // screens opened before the step under test
        }
    }
}

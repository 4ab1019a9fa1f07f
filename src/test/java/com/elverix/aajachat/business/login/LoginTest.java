/*
 * Covers four login paths against one backend shared by the whole class: fast guest login from the
 * chooser, the hand-off to the Facebook SDK activity, a guest login that fails on the way to a
 * group, and phone login with an SMS code. Because app singletons outlive each test's Application,
 * the @Before step clears the tracked activity stack, stops any running chat and removes the saved
 * login flag, and the same chat-stopping method runs again as @After. Results are read from
 * UserAccountManager and from intents captured through Robolectric shadows, polling with waitFor
 * where work finishes after a delay or off the main thread.
 */
package com.elverix.aajachat.business.login;

import static com.elverix.aajachat.ScreenUi.find;
import static com.elverix.aajachat.ScreenUi.icon;
import static com.elverix.aajachat.ScreenUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import app.prefs.SpUtil;
import backend.BackendServer;
import backend.TestBackend;

import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.base.ActivityTracker;
import com.elverix.aajachat.business.login.dispatch.LoginDispatchActivity;
import com.elverix.aajachat.business.login.phone.verify.PhoneVerifyActivity;
import com.elverix.aajachat.business.main.MainActivity;
import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.business.login.register.RegisterInfoActivity;
import com.elverix.aajachat.chat.db.ChatDbManager;
import com.elverix.aajachat.chat.init.ChatManager;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.config.StoragePaths;
import com.elverix.aajachat.login.guest.GuestLogin;
import com.facebook.FacebookActivity;

import java.io.File;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Logging in: the one-tap guest login of the chooser, the hand-over to Facebook, and phone number + SMS code. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AajaChatApplication.class)
public class LoginTest {

    private static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestBackend.startOnFreePorts();
    }

    @AfterClass
    public static void stopServer() {
        TestBackend.stopOnFreePorts(server);
    }

    @Before
    public void loggedOutWithNoScreens() {
        // the app's statics outlive one test's Application: no screens, chat or login from earlier tests
        ActivityTracker.getActivityStack().clear();
        // Calls the @After method directly, which also stops a chat left running by another test
        // class.
        stopChat();
        // commit writes synchronously, so the flag is gone before the test's first activity reads
        // it.
        SpUtil.getPrefs(RuntimeEnvironment.getApplication()).edit().remove("user_login_flag").commit();
    }

    /** Stops a started chat (as logout does) and waits until its database is closed. */
    @After
    public void stopChat() {
        // Returns at once when no chat database is open, which lets this method serve as both
        // setup and teardown.
        if (!ChatDbManager.getInstance().isClosed()) {
            // the database opens just before the socket starts; give that start a moment to finish
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            ChatManager.getInstance().release();
            // The close is awaited by polling, so the next test never starts with the database
            // still open.
            waitFor(() -> ChatDbManager.getInstance().isClosed());
        }
    }

    @Test
    public void fastLoginLogsInAsNewGuestAndOpensProfileSetup() {
        Activity login = Robolectric.buildActivity(LoginDispatchActivity.class, new Intent()).setup().get();
        // the account the first run fetched ahead is the one fast login takes, once
        File preload = new File(StoragePaths.getAccountDir() + "preload_guest_account_res");
        // Deleting first means the exists check below proves a fresh fetch by autoLoginGuest, not
        // a file left over from an earlier run.
        preload.delete();
        GuestLogin.autoLoginGuest();
        waitFor(preload::exists);
        View button = find(login.getWindow().getDecorView(), login.getString(com.aajachat.R.string.fast_login));
        // The label text sits inside a clickable parent; climbing until a view has click listeners
        // reaches the view that handles the tap.
        while (!button.hasOnClickListeners()) {
            button = (View) button.getParent();
        }
        button.performClick();
        // Storage becoming ready marks the end of the login, so the assertions below read the
        // account it set up.
        waitFor(() -> UserAccountManager.getInstance().isStorageReady());

        assertTrue(UserAccountManager.getInstance().getAppUid() >= 10001);
        // Fast login consumes the preloaded account, so its file must be gone afterwards.
        assertFalse(preload.exists());
        assertTrue(UserAccountManager.getInstance().isNewUser());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RegisterInfoActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void facebookIconHandsTheLoginToTheFacebookSdk() {
        Activity login = Robolectric.buildActivity(LoginDispatchActivity.class, new Intent()).setup().get();
        // without the Facebook app the small icon beside the quick login is Facebook's
        icon(login.getWindow().getDecorView(), com.aajachat.R.drawable.facebook_login_icon).performClick();

        // The SDK activity is started for a result from the login screen, so it is read together
        // with its request code.
        ShadowActivity.IntentForResult next = shadowOf(login).getNextStartedActivityForResult();
        assertEquals("com.facebook.FacebookActivity", next.intent.getComponent().getClassName());

        // the SDK's login screen, started for the login screen, goes on to the sign-in in a custom tab
        ActivityController<FacebookActivity> facebookLogin = Robolectric.buildActivity(FacebookActivity.class, next.intent);
        // The calling activity is set before setup runs the activity's creation, as a real
        // for-result start would have done.
        shadowOf(facebookLogin.get()).setCallingActivity(login.getComponentName());
        facebookLogin.setup();
        // Runs the tasks the SDK posted during setup before the started intent is read.
        ShadowLooper.idleMainLooper();
        assertEquals("com.facebook.CustomTabMainActivity",
                shadowOf(facebookLogin.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void failedGuestLoginOnTheWayToAGroupOffersTheLoginScreen() {
        Activity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        GroupBean group = new GroupBean();
        group.mChatId = "100001";
        new File(StoragePaths.getAccountDir() + "preload_guest_account_res").delete(); // no account fetched ahead
        // setProperty returns the previous value, which the finally block puts back so later tests
        // reach the test backend again.
        String url = System.setProperty("aajachat.server", "http://127.0.0.1:1"); // nothing listens there
        try {
            // The group is passed in so the login screen opened after the failure can carry it on.
            GuestLogin.loginAsGuestToGroup(main, "guest_group_applink", group);
            // three retries a second apart, then the error
            waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        } finally {
            System.setProperty("aajachat.server", url);
        }
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginDispatchActivity.class.getName(), login.getComponent().getClassName());
        // The group reaches the login screen as the group_bean extra with the same chat id.
        assertEquals("100001", ((GroupBean) login.getSerializableExtra("group_bean")).mChatId);
        // No account storage was set up, so the failed login left no account behind.
        assertFalse(UserAccountManager.getInstance().isStorageReady());
    }

    @Test
    public void phoneLoginTakesOnlyTheCodeTheServerSent() {
        // A +44 number, so the code is offered without the delay the verify flow uses for +91.
        Intent intent = new Intent().putExtra("country_code", "+44").putExtra("phone_number", "7700900123");
        Activity verify = Robolectric.buildActivity(PhoneVerifyActivity.class, intent).setup().get();
        // the code sent to the phone is offered in a dialog (no +91 number)
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // The code field is the first EditText found in the screen's view tree.
        EditText code = find(verify.getWindow().getDecorView(), EditText.class);

        // Setting the text alone triggers the check; idling the looper lets the toast for the
        // wrong code show.
        code.setText("abcd");
        ShadowLooper.idleMainLooper();
        assertEquals("sms code is wrong", ShadowToast.getTextOfLatestToast());
        assertFalse(UserAccountManager.getInstance().isStorageReady());

        // Dismissing the dialog submits the offered code, and the login then completes.
        ShadowDialog.getLatestDialog().dismiss();
        waitFor(() -> UserAccountManager.getInstance().isStorageReady());
        // The backend keys phone users as country code without plus, a hyphen, then the number:
        // +44 and 7700900123 give 44-7700900123.
        assertEquals(TestBackend.userByPhone(server, "44-7700900123"), UserAccountManager.getInstance().getAppUid());
    }
}

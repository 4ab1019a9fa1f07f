/*
 * Follows phone login through the enter-phone screen and the SMS-verify screen to a logged-in
 * account and the profile setup screen. Each screen is built from the intent its predecessor
 * started, so the country code and number passed between them are checked on the way. A backend
 * starts for each test; teardown stops any chat the login started, waiting for its database to
 * close, before stopping the backend. The class has its own waitFor that moves the main looper
 * forward half a second per step, because the code offer comes only after app time passes.
 */
package com.elverix.aajachat.business.login.whatsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import app.prefs.SpUtil;
import backend.BackendServer;
import backend.TestBackend;

import com.aajachat.R;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.base.ActivityTracker;
import com.elverix.aajachat.business.login.register.RegisterInfoActivity;
import com.elverix.aajachat.chat.db.ChatDbManager;
import com.elverix.aajachat.chat.init.ChatManager;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.navigation.ActivityNavigator;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** "WhatsApp" login - phone entry (India by default), then the SMS code, then logged in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AajaChatApplication.class)
public class WhatsAppLoginTest {

    /**
     * Started fresh in setUp for every test and stopped in tearDown.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.startOnFreePorts();
        // Clears activities and the login flag left by earlier tests, since those statics outlive
        // each test's Application.
        ActivityTracker.getActivityStack().clear();
        SpUtil.getPrefs(RuntimeEnvironment.getApplication()).edit().remove("user_login_flag").commit();
    }

    @After
    public void tearDown() throws InterruptedException {
        if (!ChatDbManager.getInstance().isClosed()) { // login starts the chat: stop it as logout does
            // A short pause so a chat start already under way finishes before release.
            Thread.sleep(200);
            ChatManager.getInstance().release();
            waitFor(() -> ChatDbManager.getInstance().isClosed());
        }
        TestBackend.stopOnFreePorts(server);
    }

    @Test
    public void indianNumberGetsTheCodeAfterAWhileAndLogsIn() {
        // A bare activity only launches the phone entry screen through the navigator.
        Activity login = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.openWhatsAppEnterPhone(login);
        Activity enter = Robolectric.buildActivity(WhatsAppEnterPhoneActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        ((EditText) enter.findViewById(R.id.etPhone)).setText("9876543210");
        // No country is chosen, so the default +91 applies, as the next intent shows.
        enter.findViewById(R.id.tvNext).performClick();

        Intent next = shadowOf(enter).getNextStartedActivity();
        assertEquals(WhatsAppSmsVerifyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("+91", next.getStringExtra("country_code"));
        assertEquals("9876543210", next.getStringExtra("phone_number"));
        Activity verify = Robolectric.buildActivity(WhatsAppSmsVerifyActivity.class, next).setup().get();
        // for +91 the code is offered 25 s after it was sent (the SMS may come first); closing the offer submits it
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().dismiss();
        waitFor(() -> UserAccountManager.getInstance().isStorageReady());

        // +91 and 9876543210 map to the backend key 91-9876543210.
        assertEquals(TestBackend.userByPhone(server, "91-9876543210"), UserAccountManager.getInstance().getAppUid());
        // The profile setup screen starts after storage is ready, so it is polled with peek, which
        // leaves the intent queued for the next statement.
        waitFor(() -> shadowOf(verify).peekNextStartedActivity() != null);
        assertEquals(RegisterInfoActivity.class.getName(),
                shadowOf(verify).getNextStartedActivity().getComponent().getClassName());
    }

    /** Lets app time pass half a second at a time (the code is offered after 25 s of app time). */
    private static void waitFor(BooleanSupplier condition) {
        // A 30-second wall-clock limit; each step adds 500 ms of looper time, so about 50 steps
        // reach the 25-second offer.
        long deadline = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            // Moves the looper clock forward and runs the tasks due by then, which is what lets
            // delayed posts fire.
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            try {
                // A short real sleep gives background threads, such as network calls, time to post
                // their results.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}

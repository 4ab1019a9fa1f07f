/*
 * Covers the monkey-user path. A click on DebugActivity's "Monkey user" row leaves the network
 * config at 2. Running MonkeyTask directly then sets it to 0, waits for the account storage and
 * finishes the debug screen, which starts MainActivity. setUp starts a new server per test and
 * clears the shared activity stack and the login flag. tearDown removes the stored prefs, stops
 * the chat if the guest login opened its database, and only then stops the server.
 */
package com.elverix.aajachat.startup.task;

import static com.elverix.aajachat.ScreenUi.find;
import static com.elverix.aajachat.ScreenUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import app.prefs.SpUtil;
import backend.BackendServer;
import backend.TestBackend;

import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.base.ActivityTracker;
import com.elverix.aajachat.business.debug.DebugActivity;
import com.elverix.aajachat.business.main.MainActivity;
import com.elverix.aajachat.chat.db.ChatDbManager;
import com.elverix.aajachat.chat.init.ChatManager;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.config.AppSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A monkey (test) user is switched to the test environment, logged in as a guest and sent home. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AajaChatApplication.class)
public class MonkeyModeTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.startOnFreePorts();
        // The activity stack is static and shared by all tests in the process, so it is emptied
        // before each run.
        ActivityTracker.getActivityStack().clear();
        // commit() writes synchronously, so the flag is gone before the test body starts.
        SpUtil.getPrefs(RuntimeEnvironment.getApplication()).edit().remove("user_login_flag").commit();
    }

    @After
    public void tearDown() throws InterruptedException {
        // Removing these keys keeps later tests in the process from starting in monkey mode or on
        // network config 0.
        SpUtil.getPrefs(RuntimeEnvironment.getApplication()).edit()
                .remove("monkey_user").remove("network_config").commit();
        if (!ChatDbManager.getInstance().isClosed()) { // the guest login starts the chat: stop it as logout does
            Thread.sleep(200);
            ChatManager.getInstance().release();
            // Waits until the database reports closed, so the server is stopped only after the
            // release has finished.
            waitFor(() -> ChatDbManager.getInstance().isClosed());
        }
        TestBackend.stopOnFreePorts(server);
    }

    @Test
    public void monkeyUserGoesToTestHostAndHomeAsGuest() {
        Activity debug = Robolectric.buildActivity(DebugActivity.class).setup().get();
        find(debug.getWindow().getDecorView(), "Monkey user").performClick();
        assertEquals(2, AppSettings.getNetworkConfig()); // production until the monkey task runs

        // Calling run() on the test thread skips the chain's delay, so the config change can be
        // checked right away.
        new MonkeyTask("monkey_task").run(); // the start-up chain runs it 1 s after start
        assertEquals(0, AppSettings.getNetworkConfig());
        // The finish and the started MainActivity are checked only after account storage is ready.
        waitFor(() -> UserAccountManager.getInstance().isStorageReady());
        assertTrue(debug.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(debug).getNextStartedActivity().getComponent().getClassName());
    }
}

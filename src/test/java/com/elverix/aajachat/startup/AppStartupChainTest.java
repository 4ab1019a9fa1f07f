/*
 * Starts one server for the whole class on free ports through TestBackend. It then checks what
 * AajaChatApplication's start-up chain leaves behind: a dmp id, the account directory on disk, and
 * non-empty client_id and appid values in SpUtil preferences.
 */
package com.elverix.aajachat.startup;

import static com.elverix.aajachat.ScreenUi.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.prefs.SpUtil;
import backend.BackendServer;
import backend.TestBackend;

import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.config.AppSettings;
import com.elverix.aajachat.config.StoragePaths;

import java.io.File;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Process start: the Application runs the start-up task chain, which sets up ids and storage. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AajaChatApplication.class)
public class AppStartupChainTest {

    private static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestBackend.startOnFreePorts();
    }

    @AfterClass
    public static void stopServer() {
        TestBackend.stopOnFreePorts(server);
    }

    @Test
    public void applicationStartStoresIdsAndFetchesDeviceIdFromServer() {
        // The chain's work is not finished when the test method begins. The test therefore waits,
        // with a limit of 20_000, until the dmp id is non-empty and the account directory exists.
        waitFor(20_000, () -> !AppSettings.getDmpId().isEmpty() && new File(StoragePaths.getAccountDir()).isDirectory());
        assertTrue(AppSettings.getDmpId().startsWith("dmp"));
        AajaChatApplication app = (AajaChatApplication) AajaChatApplication.getApplication();
        // The empty default makes the check fail when the key was never written.
        assertFalse(SpUtil.getString(app, "client_id", "").isEmpty());
        assertFalse(SpUtil.getString(app, "appid", "").isEmpty());
    }
}

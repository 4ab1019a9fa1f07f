package com.elverix.aajachat.startup;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.prefs.SpUtil;
import backend.BackendServer;
import backend.TestBackend;

import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.config.AppSettings;
import com.elverix.aajachat.config.StoragePaths;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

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
        waitFor(() -> !AppSettings.getDmpId().isEmpty() && new File(StoragePaths.getAccountDir()).isDirectory());
        assertTrue(AppSettings.getDmpId().startsWith("dmp"));
        AajaChatApplication app = (AajaChatApplication) AajaChatApplication.getApplication();
        assertFalse(SpUtil.getString2(app, "client_id", "").isEmpty());
        assertFalse(SpUtil.getString2(app, "appid", "").isEmpty());
    }

    static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}

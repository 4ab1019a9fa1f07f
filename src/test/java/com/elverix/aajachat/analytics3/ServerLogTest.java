package com.elverix.aajachat.analytics3;

import static com.elverix.aajachat.ScreenUi.waitFor;
import static org.junit.Assert.assertTrue;

import backend.BackendServer;
import backend.TestBackend;

import com.elverix.aajachat.analytics2.PageEventReporter;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.common.bean.GroupBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Events the app reports reach the server's log gateway. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AajaChatApplication.class)
public class ServerLogTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // A new server per test, stopped again in tearDown, so each test reads the log of its own
        // server.
        server = TestBackend.startOnFreePorts();
    }

    @After
    public void tearDown() {
        TestBackend.stopOnFreePorts(server);
    }

    @Test
    public void joinStartIsLogged() throws Exception {
        waitForReporting();
        GroupBean group = new GroupBean();
        group.mGroupSourceType = "explore_trending";
        // The source type "explore_trending" must come out in the log as "from":"trending"; the
        // assertion below checks that mapping.
        JoinGroupTracker.reportJoinStart(group);

        // Waiting for the event name first means the assertion reads a log that already holds this
        // event, instead of failing on timing.
        waitForLog("join_start");
        String log = TestBackend.logs(server).toString();
        assertTrue(log, log.contains("\"from\":\"trending\""));
    }

    /** The crash SDK's statistics callback (the app's CrashReporter) is logged as a crash event. */
    @Test
    public void crashStatsAreLogged() throws Exception {
        waitForReporting();
        com.elverix.aajachat.crash.CrashReporter.getInstance().onAddCrashStats("main", 4242, 3);

        waitForLog("\"key\":\"4242\"");
        String log = TestBackend.logs(server).toString();
        // Both field orders are accepted, since the test does not depend on the order the JSON
        // fields are written in.
        assertTrue(log, log.contains("\"count\":\"3\",\"key\":\"4242\"") || log.contains("\"key\":\"4242\",\"count\":\"3\""));
    }

    private static void waitForReporting() throws Exception {
        // events wait until the start-up chain (mock_init_task) turns reporting on
        java.lang.reflect.Field on = PageEventReporter.class.getDeclaredField("initialized");
        // The flag is a private static field, so it must be made accessible, and getBoolean(null)
        // reads it without an instance.
        on.setAccessible(true);
        // Polls for up to 20 s, moving the main looper's clock on 100 ms a round so the start-up
        // chain can run.
        waitFor(20_000, () -> {
            try {
                return on.getBoolean(null);
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
    }

    private void waitForLog(String text) {
        waitFor(20_000, () -> TestBackend.logs(server).toString().contains(text));
    }
}

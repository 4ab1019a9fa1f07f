package app.network.manager;

import static com.elverix.aajachat.ScreenUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.BackendServer;
import backend.TestBackend;

import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.config.AppSettings;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The health probes judge the network, and a healthy verdict makes the app refetch its missing dmpid. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AajaChatApplication.class)
public class ConnectivityDiagnosticsTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.startOnFreePorts();
    }

    @After
    public void tearDown() {
        TestBackend.stopOnFreePorts(server);
    }

    @Test
    public void probesFollowTheServer() throws Exception {
        final int[] heard = new int[2]; // onConnected, onBadNetwork
        // Saved so the second half can point the app back at the live server.
        String live = System.getProperty("aajachat.server");
        // Port 0 lets the system pick a free port; stopping at once leaves a url that refuses
        // connections.
        BackendServer down = new BackendServer().start(0);
        System.setProperty("aajachat.server", down.httpUrl()); // the app starts with its server down
        down.stop();
        waitFor(() -> NetworkHelper.getActiveNetworkInfo() != null); // the start-up chain ran NetDetectTask
        // Added after start-up, so only detections made by this test are counted.
        NetworkHelper.getInstance().addConnectionListener(new NetworkHelper.NetworkCallback() {
            @Override
            public void onConnected() {
                heard[0]++;
            }

            @Override
            public void onBadNetwork() {
                heard[1]++;
            }
        });

        // server down: both probes fail, a bad network is announced
        NetworkHelper.getInstance().requestDetect(true);
        waitFor(() -> heard[1] > 0);
        // 250 steps of 100 ms move the main looper 25 s forward, past all the retries; the sleep
        // lets background threads run between steps.
        for (int i = 0; i < 250; i++) { // the start-up dmpid request spends its retries (3 s apart) on the dead server
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // No healthy verdict while the server was down, and so no dmpid fetched.
        assertEquals(0, heard[0]);
        assertEquals("", AppSettings.getDmpId());

        // server back: the health probe passes and the app's connection listener fetches the missing dmpid
        System.setProperty("aajachat.server", live);
        // The detection is asked for again on each poll until one is accepted and passes.
        waitFor(() -> {
            NetworkHelper.getInstance().requestDetect(true); // refused while under 5 s since the last detection
            return heard[0] > 0;
        });
        assertTrue(NetworkHelper.getInstance().isNetworkAvailable()); // a normal network counts as available
        waitFor(() -> AppSettings.getDmpId().startsWith("dmp"));
    }
}

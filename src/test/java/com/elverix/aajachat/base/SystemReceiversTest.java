/*
 * Checks that the platform receivers the app registers at start-up react to broadcasts. The
 * network test flips the shadow connectivity state, broadcasts a connectivity change and polls
 * NetworkUtils. Along the way it shows that the app keeps reporting the receiver's last snapshot
 * until the next broadcast arrives. The screen test registers a listener and checks that
 * screen-off and screen-on arrive in the order they were sent.
 */
package com.elverix.aajachat.base;

import static com.elverix.aajachat.ScreenUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.elverix.util.utils.network.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The platform receivers the app registers at start-up (ApplicationInitTask). */
@RunWith(RobolectricTestRunner.class)
@Config(application = AajaChatApplication.class)
public class SystemReceiversTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** NetworkStateChangeReceiver: a connectivity change is what the app then reports as its network state. */
    @Test
    public void connectivityChangeUpdatesNetworkState() throws Exception {
        setNetworks(false);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Polls for up to 4 s, since the new state shows up only after the receiver has run.
        waitFor(4_000, () -> !NetworkUtils.isConnected(app));
        settle(); // the receiver's snapshot is published from a background task

        setNetworks(true);
        assertFalse("the state is the receiver's snapshot until the next change", NetworkUtils.isConnected(app));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(4_000, () -> NetworkUtils.isConnected(app));
    }

    /**
     * Gives mobile and wifi the same state. Each one is made active in turn, so the active network
     * ends up as wifi, in that state.
     */
    private void setNetworks(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.DetailedState detail = connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED;
        NetworkInfo.State state = connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
        for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            // The arguments are the detailed state, network type, subtype 0, available set to
            // true, and the coarse state.
            NetworkInfo info = ShadowNetworkInfo.newInstance(detail, type, 0, true, state);
            shadowOf(cm).setNetworkInfo(type, info);
            shadowOf(cm).setActiveNetworkInfo(info);
        }
    }

    /** SystemBroadcastReceiver: screen on/off reach the screen listeners. */
    @Test
    public void screenBroadcastsReachListeners() {
        List<String> seen = new ArrayList<>();
        // The listener receives each broadcast's action string, so `seen` records the actions in
        // the order they arrive.
        SystemBroadcastReceiver.addScreenListener(seen::add);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        // Runs the deliveries queued on the main looper; without it `seen` would still be empty.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(Intent.ACTION_SCREEN_OFF, Intent.ACTION_SCREEN_ON), seen);
    }

    /**
     * About 300 ms of real time in 15 rounds. It gives the background task time to post its result
     * and runs the main looper so the posted result is applied.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 15; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}

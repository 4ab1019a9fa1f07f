/*
 * Grants the storage and media permissions, opens the offline center through the navigator and
 * polls the main looper until the Local Videos card appears. It then clicks that card and checks
 * the target activity and its from_scene extra, and finally builds the local video browser from
 * that intent.
 */
package com.elverix.aajachat.business.offline;

import static com.elverix.aajachat.ScreenUi.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.business.offline.video.LocalVideoActivity;
import com.elverix.aajachat.navigation.ActivityNavigator;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The offline center lists its video sources and opens the local video browser. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AajaChatApplication.class)
public class OfflineCenterTest {

    @Test
    public void localVideosCardOpensTheBrowser() {
        // Both the older storage permissions and the newer media permissions are granted by name,
        // so permission checks pass at whichever API level the test runs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
        Activity start = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.openOfflineMain(start);
        OfflineMainActivity center = Robolectric.buildActivity(OfflineMainActivity.class,
                shadowOf(start).getNextStartedActivity()).setup().visible().get();
        View cards = center.getWindow().getDecorView();
        TextView local = null;
        // At most 100 turns of 100 ms each, or 10 seconds of looper time, ending as soon as the
        // card text is found.
        for (int i = 0; i < 100 && local == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            local = find(cards, "Local Videos");
        }
        assertNotNull("no Local Videos card", local);
        assertNotNull(find(cards, "WhatsApp Status"));

        ((View) local.getParent()).performClick();
        Intent opened = shadowOf(center).getNextStartedActivity();
        assertEquals(LocalVideoActivity.class.getName(), opened.getComponent().getClassName());
        // The default of 0 makes a missing extra fail the check instead of passing by chance.
        assertEquals(3, opened.getIntExtra("from_scene", 0));
        // Building the browser from that intent checks that it starts without throwing.
        Robolectric.buildActivity(LocalVideoActivity.class, opened).setup();
    }
}

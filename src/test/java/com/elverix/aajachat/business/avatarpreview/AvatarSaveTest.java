/*
 * Saves a big-avatar picture and checks that the downloaded file holds the same bytes the server
 * sent. setUp starts a backend on free ports, grants storage and media permissions, and
 * initialises the download manager for a newly created user. The test publishes bytes at a server
 * URL, opens the avatar preview for that URL from a bare activity and taps "Save". It then polls
 * until a file named after the URL's last path segment appears in the private download folder, and
 * compares its contents byte for byte.
 */
package com.elverix.aajachat.business.avatarpreview;

import static com.elverix.aajachat.ScreenUi.find;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import backend.BackendServer;
import backend.TestBackend;

import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.download.DownloadManager2;
import com.elverix.aajachat.download.DownloadPaths;
import com.elverix.aajachat.navigation.ActivityNavigator;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The big avatar's "save" downloads the picture from the server into the app's image folder. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AajaChatApplication.class)
public class AvatarSaveTest {

    /**
     * Backend for one test, stopped in tearDown.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.startOnFreePorts();
        // Both the older external-storage permissions and the newer per-media ones are granted
        // before any screen opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
        // what login does for the account (UserSessionHelper.onLogin)
        DownloadManager2.getInstance().initialize(TestBackend.newUser(server, "Ann"));
    }

    @After
    public void tearDown() {
        TestBackend.stopOnFreePorts(server);
    }

    @Test
    public void saveDownloadsTheAvatar() throws Exception {
        // Arbitrary bytes; the saved file must match them exactly.
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 1, 2, 3, 4};
        String url = TestBackend.media(server, "face.png", "image/png", png);
        // A bare activity serves only as the context whose started intent is captured and used to
        // build the preview.
        Activity start = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.openAvatarPreview(start, url);
        Intent opened = shadowOf(start).getNextStartedActivity();
        AvatarPreviewActivity preview = Robolectric.buildActivity(AvatarPreviewActivity.class, opened).setup().get();

        TextView save = find(preview.getWindow().getDecorView(), "Save");
        save.performClick();

        // The expected name is the last segment of the URL's path; a path ending in /face.png
        // gives face.png inside the private folder.
        File saved = new File(DownloadPaths.getPrivateDir(false), new File(new java.net.URL(url).getPath()).getName());
        // Each round advances the main looper by 50 ms and sleeps 50 ms of real time, so both the
        // background download and main-thread callbacks can progress; the deadline allows about
        // 200 rounds.
        long deadline = System.currentTimeMillis() + 20_000;
        while (!saved.exists() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        // The failure message names the path that was expected.
        assertTrue("not saved: " + saved, saved.exists());
        assertArrayEquals(png, Files.readAllBytes(saved.toPath()));
    }
}

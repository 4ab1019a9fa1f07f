package com.elverix.aajachat.business.offlinefile;

import static com.elverix.aajachat.ScreenUi.find;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.view.View;

import backend.BackendServer;
import backend.TestBackend;

import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.business.preview.DownloadLauncher;
import com.elverix.aajachat.download.DownloadManager2;
import com.elverix.aajachat.download.DownloadPaths;
import com.elverix.aajachat.navigation.ActivityNavigator;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A video downloaded from a preview lands in the video folder and is listed under My files. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AajaChatApplication.class)
public class DownloadedVideoListTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.startOnFreePorts();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
        DownloadManager2.getInstance().initialize(TestBackend.newUser(server, "Ann"));
    }

    @After
    public void tearDown() {
        TestBackend.stopOnFreePorts(server);
    }

    @Test
    public void downloadedVideoIsListed() throws Exception {
        String url = TestBackend.media(server, "clip.mp4", "video/mp4", new byte[40_000]);
        String name = new File(new java.net.URL(url).getPath()).getName();
        // what the preview's download button does for a video
        DownloadLauncher.startDownloadTask(1, "", url, 320, 240, 5);
        File saved = new File(DownloadPaths.getPrivateDir(true), name);
        long deadline = System.currentTimeMillis() + 20_000;
        while (!(saved.exists() && DownloadManager2.getInstance().containsTaskPath(saved.getPath()))
                && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertTrue("not saved: " + saved, saved.length() == 40_000);

        Activity start = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.openMyFiles(start, "me", 0);
        MyFilesActivity files = Robolectric.buildActivity(MyFilesActivity.class,
                shadowOf(start).getNextStartedActivity()).setup().get();
        View row = null;
        for (int i = 0; i < 100 && row == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
            row = find(files.getWindow().getDecorView(), name);
        }
        assertNotNull("download not listed", row);
    }
}

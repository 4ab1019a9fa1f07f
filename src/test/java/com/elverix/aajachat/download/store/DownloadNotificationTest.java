/*
 * Checks how finished downloads are announced. A video started through DownloadLauncher after
 * DownloadManager2 is initialized posts a system notification titled Downloaded while no activity
 * is running. Tapping that notification opens MyFilesActivity on tab 0. Once an activity is up, a
 * download instead shows a popup banner whose content view also opens MyFilesActivity. An upgrade
 * package fetched by UpgradeNotifier posts notifications with Progress text, and none of them
 * remain after it completes. Each test gets its own backend from TestBackend, and storage read and
 * write permissions are granted in setUp before anything runs.
 */
package com.elverix.aajachat.download.store;

import static com.elverix.aajachat.ScreenUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.TextView;

import backend.BackendServer;
import backend.TestBackend;

import com.aajachat.R;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.business.offlinefile.MyFilesActivity;
import com.elverix.aajachat.business.preview.DownloadLauncher;
import com.elverix.aajachat.common.upgrade.UpgradeNotifier;
import com.elverix.aajachat.download.DownloadManager2;

import com.downloader.Error;
import com.downloader.OnDownloadListener;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A video finished in the background posts "Downloaded" (tap: My files), in the foreground an
 * in-app notice that opens My files; an upgrade package shows its progress until it is downloaded.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AajaChatApplication.class)
public class DownloadNotificationTest {

    private BackendServer server;
    /**
     * Robolectric's shadow of this manager records each posted notification; downloaded() and the
     * upgrade loop both scan that record.
     */
    private NotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.startOnFreePorts();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @After
    public void tearDown() {
        TestBackend.stopOnFreePorts(server);
    }

    @Test
    public void finishedVideoIsAnnouncedInBackgroundAndForeground() throws Exception {
        // DownloadManager2 is set up for a user created on this test's server before any download
        // starts.
        DownloadManager2.getInstance().initialize(TestBackend.newUser(server, "Ann"));
        // no screen started: the app is in the background
        DownloadLauncher.startDownloadTask(1, "", TestBackend.media(server, "a.mp4", "video/mp4", new byte[30_000]), 320, 240, 5);
        // Polls until a notification titled Downloaded is present.
        waitFor(() -> downloaded() != null);
        // The time of this first announcement anchors the 2 s spacing that is waited out before
        // the second download.
        long announced = System.currentTimeMillis();
        // getSavedIntent reads the intent held inside the PendingIntent without sending it.
        Intent tap = shadowOf(downloaded().contentIntent).getSavedIntent();
        assertEquals(MyFilesActivity.class.getName(), tap.getComponent().getClassName());
        // The default of -1 tells a missing tab_pos apart from tab 0.
        assertEquals(0, tap.getIntExtra("tab_pos", -1));

        Activity top = Robolectric.buildActivity(Activity.class).setup().get();
        // Example: with the first announcement at t and the clock now at t+300 ms, the sleep is
        // 1800 ms; if more than 2100 ms have already passed, max clamps the sleep to 0.
        Thread.sleep(Math.max(0, announced + 2100 - System.currentTimeMillis())); // notices are 2 s apart
        DownloadLauncher.startDownloadTask(1, "", TestBackend.media(server, "b.mp4", "video/mp4", new byte[31_000]), 320, 240, 5);
        // The banner counts only while it is showing with Downloaded in tvTitle; String.valueOf
        // turns a null text into a string, so the comparison never throws.
        waitFor(() -> banner() != null && banner().isShowing()
                && "Downloaded".equals(String.valueOf(((TextView) banner().getContentView().findViewById(R.id.tvTitle)).getText())));
        // The tap goes to the flContent view inside the banner, and the started activity is
        // recorded on top, the activity in front.
        banner().getContentView().findViewById(R.id.flContent).performClick();
        assertEquals(MyFilesActivity.class.getName(), shadowOf(top).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void upgradeDownloadShowsProgressThenClears() throws Exception {
        // 200_000 zero bytes are served as an APK; the same size is checked against the written
        // file at the end.
        String link = TestBackend.media(server, "app.apk", "application/vnd.android.package-archive", new byte[200_000]);
        File apk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "upgrade/new.apk");
        // The completion callback sets this flag, and the polling loop below reads it.
        AtomicBoolean done = new AtomicBoolean();
        UpgradeNotifier.getInstance().download(apk, link, new OnDownloadListener() {
            @Override public void onDownloadComplete() { done.set(true); }
            // onError does nothing, so a failed download ends only through the 30 s deadline
            // assertion.
            @Override public void onError(Error error) { }
        });
        // The expected progress title is read from resources so that it matches the localized
        // string.
        String downloading = RuntimeEnvironment.getApplication().getString(R.string.downloading);
        boolean sawProgress = false;
        long deadline = System.currentTimeMillis() + 30_000;
        while (!done.get()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            // one main-thread task at a time: each progress step is seen before the download ends
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            } else {
                // When the main queue is empty, a short sleep lets background work post more tasks
                // instead of spinning the loop.
                Thread.sleep(20);
            }
            // Every pass rescans all notifications; sawProgress latches true once any of them has
            // text such as Progress:45% together with the downloading title.
            for (Notification n : shadowOf(notifications).getAllNotifications()) {
                String text = String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
                sawProgress |= text.matches("Progress:\\d+%")
                        && downloading.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
            }
        }
        assertTrue(sawProgress);
        // The file on disk must hold all 200_000 bytes.
        assertEquals(200_000, apk.length());
        // After completion, no notification may still carry text starting with Progress:.
        assertFalse(shadowOf(notifications).getAllNotifications().stream()
                .anyMatch(n -> String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)).startsWith("Progress:")));
    }

    /**
     * Returns the first notification titled Downloaded, or null; a missing title becomes "null"
     * through String.valueOf, so equals never throws.
     */
    private Notification downloaded() {
        for (Notification n : shadowOf(notifications).getAllNotifications()) {
            if ("Downloaded".equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))) {
                return n;
            }
        }
        return null;
    }

    private static PopupWindow banner() {
        // This is the PopupWindow that the app showed most recently, or null if none was shown.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }
}

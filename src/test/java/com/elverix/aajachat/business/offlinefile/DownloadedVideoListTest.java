/*
 * Downloads a served video through DownloadLauncher into the private video directory and checks
 * how the My files screen lists it. setUp starts a backend, grants storage and media permissions
 * and initialises DownloadManager2 for a new user, whose task records the tests query by file
 * path. One test then renames the file through the row's long-press menu and reopens the list to
 * count entries. The other registers a duration for the saved file with ShadowMediaPlayer and
 * expects the task record to take it up once the list has loaded.
 */
package com.elverix.aajachat.business.offlinefile;

import static com.elverix.aajachat.ScreenUi.find;
import static com.elverix.aajachat.ScreenUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendServer;
import backend.TestBackend;

import com.aajachat.R;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.business.preview.DownloadLauncher;
import com.elverix.aajachat.common.dao.DownloadTask;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * A video downloaded from a preview lands in the video folder and is listed under My files; renamed there, it is
 * listed once, under its new name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AajaChatApplication.class)
public class DownloadedVideoListTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.startOnFreePorts();
        // Permissions granted on the application shadow hold for every permission check made
        // during the test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
        // The download manager is tied to the new backend user's uid before any task starts.
        DownloadManager2.getInstance().initialize(TestBackend.newUser(server, "Ann"));
    }

    @After
    public void tearDown() {
        TestBackend.stopOnFreePorts(server);
    }

    @Test
    public void downloadedVideoIsListed() throws Exception {
        String url = TestBackend.media(server, "clip.mp4", "video/mp4", new byte[40_000]);
        // The expected file name is the last path segment of the served URL.
        String name = new File(new java.net.URL(url).getPath()).getName();
        // what the preview's download button does for a video
        DownloadLauncher.startDownloadTask(1, "", url, 320, 240, 5);
        File saved = new File(DownloadPaths.getPrivateDir(true), name);
        long deadline = System.currentTimeMillis() + 20_000;
        // Both the file and its task record must exist before listing; the loop gives up after 20
        // s, idling the looper 50 ms and sleeping 50 ms per round.
        while (!(saved.exists() && DownloadManager2.getInstance().containsTaskPath(saved.getPath()))
                && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        // An exact length of 40000 shows the whole body was written.
        assertTrue("not saved: " + saved, saved.length() == 40_000);

        Activity start = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.openMyFiles(start, "me", 0);
        MyFilesActivity files = Robolectric.buildActivity(MyFilesActivity.class,
                shadowOf(start).getNextStartedActivity()).setup().get();
        View row = null;
        // At most 100 rounds, about 2 s of sleeps, for the list to show a row with the file name.
        for (int i = 0; i < 100 && row == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
            row = find(files.getWindow().getDecorView(), name);
        }
        assertNotNull("download not listed", row);

        // rename it from the row's long-press menu: listed once, under the new name
        View item = row;
        // The name label itself is not long-clickable; the climb reaches the row that owns the
        // long-press menu.
        while (!item.isLongClickable()) {
            item = (View) item.getParent();
        }
        item.performLongClick();
        // The long press opens a popup window rather than a dialog, so it is read from the latest
        // popup's content view.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        View rename = find(menu, files.getString(R.string.rename));
        while (!rename.isClickable()) {
            rename = (View) rename.getParent();
        }
        rename.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // a tap on confirm while the name is still empty does nothing
        View confirm = dialog.findViewById(R.id.tv_name_complete_confirm);
        long t = SystemClock.uptimeMillis();
        // A raw down/up pair at (1, 1) goes through the view's touch handling rather than
        // performClick; the dialog must still be showing afterwards.
        confirm.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        confirm.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.et_name_complete)).setText("holiday");
        dialog.findViewById(R.id.tv_name_complete_confirm).performClick();
        // Only the base name is typed; the saved file keeps the .mp4 extension.
        File renamed = new File(DownloadPaths.getPrivateDir(true), "holiday.mp4");
        waitFor(() -> DownloadManager2.getInstance().containsTaskPath(renamed.getPath()));
        assertTrue(renamed.exists());
        // Reopening My files rebuilds the list, so a leftover entry for the old name would show
        // here.
        ActivityNavigator.openMyFiles(start, "me", 0);
        MyFilesActivity again = Robolectric.buildActivity(MyFilesActivity.class,
                shadowOf(start).getNextStartedActivity()).setup().get();
        waitFor(() -> find(again.getWindow().getDecorView(), "holiday.mp4") != null);
        // Exactly one TextView holding the new name rules out a duplicate row.
        assertEquals(1, find(again.getWindow().getDecorView(), v -> v instanceof TextView
                && String.valueOf(((TextView) v).getText()).contains("holiday.mp4")).size());
        assertNull(find(again.getWindow().getDecorView(), name));
    }

    @Test
    public void videoSavedWithoutDurationKeepsTheOneReadFromItsFile() throws Exception {
        String url = TestBackend.media(server, "short.3gp", "video/3gpp", new byte[41_000]);
        File saved = new File(DownloadPaths.getPrivateDir(true), new File(new java.net.URL(url).getPath()).getName());
        // Here the last argument is 0 rather than 5, the case the test name calls a video saved
        // without duration.
        DownloadLauncher.startDownloadTask(1, "", url, 320, 240, 0);
        waitFor(() -> saved.length() == 41_000 && DownloadManager2.getInstance().containsTaskPath(saved.getPath()));
        // MediaInfo(5000, 0) makes a MediaPlayer opened on this path report a 5000 ms duration.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(saved.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(5000, 0));

        Activity start = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.openMyFiles(start, "me", 0);
        MyFilesActivity files = Robolectric.buildActivity(MyFilesActivity.class,
                shadowOf(start).getNextStartedActivity()).setup().get();
        waitFor(() -> find(files.getWindow().getDecorView(), saved.getName()) != null);
        // The record is read by path after the list has shown the file, by which point its
        // duration should come from the file.
        DownloadTask task = DownloadManager2.getInstance().getTaskByPath(saved.getPath());
        assertNotNull("download record lost", task);
        assertEquals(5000, task.getDuration());
    }
}

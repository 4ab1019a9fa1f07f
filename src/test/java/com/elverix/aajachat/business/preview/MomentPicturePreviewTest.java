/*
 * Exercises PreviewActivity in two ways. The first test logs in as a guest on the main screen, has
 * the backend hold a moment with one PNG, opens the Moments tab and taps the picture, then checks
 * the started intent's list and start index point at that picture before building the preview. The
 * second builds the preview directly from two video items and pages between them with the arrow
 * images, following the latest wake lock as playback starts and stops. The arrow helper finds a
 * page's arrow by rotation and drawable resource.
 */
package com.elverix.aajachat.business.preview;

import static com.elverix.aajachat.ScreenUi.all;
import static com.elverix.aajachat.ScreenUi.find;
import static com.elverix.aajachat.ScreenUi.idle;
import static com.elverix.aajachat.ScreenUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.PowerManager;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import backend.MomentBackend;
import backend.StandInRule;

import com.aajachat.R;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.business.main.MainActivity;
import com.elverix.aajachat.business.preview.model.PreviewItem;
import com.elverix.aajachat.business.preview.overlay.ZoomImageView;
import com.elverix.aajachat.chat.init.ChatManager;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.login.guest.GuestLogin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPowerManager;

/**
 * Full-screen preview: tapping a moment's picture in the Moments tab opens the previewer on that picture; a video
 * keeps the screen awake only while it plays.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AajaChatApplication.class)
public class MomentPicturePreviewTest {

    @Rule
    public final StandInRule standIn = new StandInRule(() -> ChatManager.getInstance().release());

    @Test
    public void momentPictureOpensPreview() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GuestLogin.loginAsGuest(main, "login");
        // Posting the moment needs the account's uid and storage, so the test waits for both
        // before touching the backend.
        waitFor(20_000, () -> UserAccountManager.getInstance().isStorageReady());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        String url = MomentBackend.photo(standIn.server, UserAccountManager.getInstance().getAccountRaw().mAppUid,
                png.toByteArray());
        // Tab index 2 is the Moments tab here.
        main.selectTab(2);
        View root = main.getWindow().getDecorView();
        // Picture cells are the children of a MediaGridView that have click listeners.
        Predicate<View> picture = v -> v.getParent() != null
                && v.getParent().getClass().getSimpleName().equals("MediaGridView") && v.hasOnClickListeners();
        waitFor(20_000, () -> !find(root, picture).isEmpty());
        // Each call pops one started intent; draining them leaves the next call returning only
        // what the picture tap starts.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // screens opened before the step under test
        }

        find(root, picture).get(0).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), started.getComponent().getClassName());
        // The list and start index travel in the intent extras; a missing index gives -1 and makes
        // get throw.
        List<PreviewItem> items = (List<PreviewItem>) started.getSerializableExtra("preview_data_list");
        String path = items.get(started.getIntExtra("preview_data_first_pos", -1)).path;
        assertEquals(url.split("\\?")[0], path.split("\\?")[0]); // the signed query differs per call
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, started).setup().get();
        // Half a second of idling lets the pager bind its pages and the picture load.
        idle(500);

        assertFalse(preview.isFinishing());
        assertFalse(find(preview.getWindow().getDecorView(), v -> v instanceof ZoomImageView).isEmpty());
    }

    @Test
    public void videoLetsTheScreenSleepOnceStoppedOrLeft() {
        ArrayList<PreviewItem> items = new ArrayList<>();
        for (String name : new String[]{"first.mp4", "second.mp4"}) {
            PreviewItem item = new PreviewItem();
            item.taskId = 1; // video
            item.path = new File(RuntimeEnvironment.getApplication().getCacheDir(), name).getPath();
            item.source = "file_select";
            items.add(item);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewActivity.class)
                .putExtra("preview_data_list", items).putExtra("preview_data_first_pos", 0);
        ActivityController<PreviewActivity> preview = Robolectric.buildActivity(PreviewActivity.class, intent).setup();
        idle(500);
        // Page 0's right arrow has rotation 0.
        arrow(preview.get(), 0, 0f).performClick(); // on to the second video, which starts playing
        idle(500);
        // The latest wake lock is the one taken when the second video started.
        PowerManager.WakeLock second = ShadowPowerManager.getLatestWakeLock();
        assertTrue(second.isHeld());

        // Page 1's left arrow is the same drawable turned 180 degrees.
        arrow(preview.get(), 1, 180f).performClick(); // back to the first: the second one stops
        idle(500);
        assertFalse(second.isHeld());
        preview.pause().stop().destroy();
        // After the activity is destroyed the latest wake lock must be released too.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    /** The page's left (180) or right (0) arrow. */
    private static View arrow(PreviewActivity preview, int page, float rotation) {
        // Both arrows use R.drawable.arrow, so rotation is what tells left from right; the view
        // holder exists only for a page that has been laid out.
        RecyclerView pager = find(preview.getWindow().getDecorView(), RecyclerView.class);
        View container = pager.findViewHolderForAdapterPosition(page).itemView;
        for (ImageView image : all(container, ImageView.class)) {
            if (image.getRotation() == rotation && image.getDrawable() != null
                    && shadowOf(image.getDrawable()).getCreatedFromResId() == R.drawable.arrow) {
                return image;
            }
        }
        throw new AssertionError("no arrow");
    }
}

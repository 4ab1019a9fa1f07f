/*
 * Runs the wallpaper flow across two screens. The setting screen starts a preview with the second
 * palette colour. The preview's done tap finishes it, and its result is handed back to the setting
 * screen by hand. The test then checks the stored wallpaper value and that the setting screen
 * closed with RESULT_OK.
 */
package com.elverix.aajachat.business.chat.group.wallpaper;

import static com.elverix.aajachat.ScreenUi.find;
import static com.elverix.aajachat.group.GroupUi.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import backend.BackendServer;
import backend.TestBackend;

import com.aajachat.R;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.navigation.ActivityNavigator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Picking a colour, previewing it and tapping done stores it as the chat wallpaper. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AajaChatApplication.class)
public class ChatWallpaperTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.startOnFreePorts(); // the app's start-up calls go here
    }

    @After
    public void tearDown() {
        // Stops the server through the matching free-ports call instead of stopping it directly.
        TestBackend.stopOnFreePorts(server);
    }

    @Test
    public void colourChosenInPreviewBecomesTheWallpaper() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.openWallpaperSetting(host);
        WallpaperSettingActivity setting = Robolectric.buildActivity(WallpaperSettingActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // Tapping the second palette child, at index 1, starts the preview at once with no further
        // step.
        find(setting.getWindow().getDecorView(), ColorPaletteView.class).getChildAt(1).performClick();

        Intent previewIntent = shadowOf(setting).getNextStartedActivity();
        // The chosen colour travels in the "image_path" extra as a string.
        assertEquals("#CBF0FF", previewIntent.getStringExtra("image_path"));
        WallpaperPreviewActivity preview = Robolectric.buildActivity(WallpaperPreviewActivity.class, previewIntent)
                .setup().get();
        click(preview.getWindow().getDecorView(), preview.getString(R.string.done));
        assertTrue(preview.isFinishing());
        // Robolectric does not pass a result between activities built separately, so the preview's
        // result code is delivered here. The data is null, so the setting screen gets only the
        // code.
        shadowOf(setting).receiveResult(previewIntent, shadowOf(preview).getResultCode(), null);
        // Runs the work posted by the result before the stored preferences are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("#CBF0FF", WallpaperPrefs.getWallpaperValue());
        assertTrue(WallpaperPrefs.hasCustomWallpaper());
        assertEquals(Activity.RESULT_OK, shadowOf(setting).getResultCode());
        // Setting the wallpaper also closes the setting screen with RESULT_OK.
        assertTrue(setting.isFinishing());
    }
}

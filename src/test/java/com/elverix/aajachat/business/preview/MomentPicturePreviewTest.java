package com.elverix.aajachat.business.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import backend.BackendServer;
import backend.MomentBackend;
import backend.TestBackend;

import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.business.main.MainActivity;
import com.elverix.aajachat.business.preview.model.PreviewItem;
import com.elverix.aajachat.business.preview.overlay.ZoomImageView;
import com.elverix.aajachat.chat.init.ChatManager;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.login.guest.GuestLogin;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Full-screen preview: tapping a moment's picture in the Moments tab opens the previewer on that picture. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AajaChatApplication.class)
public class MomentPicturePreviewTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.startOnFreePorts();
    }

    @After
    public void tearDown() {
        ChatManager.getInstance().release();
        TestBackend.stopOnFreePorts(server);
    }

    @Test
    public void momentPictureOpensPreview() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GuestLogin.loginAsGuest(main, "login");
        waitFor(() -> UserAccountManager.getInstance().isStorageReady());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        String url = MomentBackend.photo(server, UserAccountManager.getInstance().getAccountRaw().mAppUid,
                png.toByteArray());
        main.selectTab(2);
        View root = main.getWindow().getDecorView();
        Predicate<View> picture = v -> v.getParent() != null
                && v.getParent().getClass().getSimpleName().equals("MediaGridView") && v.hasOnClickListeners();
        waitFor(() -> !find(root, picture).isEmpty());
        while (shadowOf(main).getNextStartedActivity() != null) {
            // screens opened before the step under test
        }

        find(root, picture).get(0).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), started.getComponent().getClassName());
        List<PreviewItem> items = (List<PreviewItem>) started.getSerializableExtra("preview_data_list");
        String path = items.get(started.getIntExtra("preview_data_first_pos", -1)).path;
        assertEquals(url.split("\\?")[0], path.split("\\?")[0]); // the signed query differs per call
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, started).setup().get();
        idle(500);

        assertFalse(preview.isFinishing());
        assertFalse(find(preview.getWindow().getDecorView(), v -> v instanceof ZoomImageView).isEmpty());
    }

    /** The shown views matching the test, depth first. */
    private static List<View> find(View v, Predicate<View> test) {
        List<View> out = new ArrayList<>();
        if (v.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (test.test(v)) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(find(((ViewGroup) v).getChildAt(i), test));
            }
        }
        return out;
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            idle(50);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}

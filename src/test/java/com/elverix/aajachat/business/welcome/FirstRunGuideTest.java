/*
 * Tests what the launcher activity does on the first run and on later runs, sharing one backend
 * server across the class. Before each test the static activity stack is cleared, along with the
 * first-run and login flags in SpUtil's prefs. launch() resolves the package's launch intent,
 * checks that it targets WelcomeGuideActivity, builds that activity and idles the main looper. On
 * the first run the guide stays open until a preloaded guest file exists, and Skip then starts
 * MainActivity. With the first-run flag false, the guide goes straight to MainActivity. A
 * logged-in guest with the default avatar is sent to RegisterInfoActivity on the first of two
 * later launches only.
 */
package com.elverix.aajachat.business.welcome;

import static com.elverix.aajachat.ScreenUi.find;
import static com.elverix.aajachat.ScreenUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.prefs.SpUtil;
import backend.BackendServer;
import backend.TestBackend;

import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.base.ActivityTracker;
import com.elverix.aajachat.business.login.register.RegisterInfoActivity;
import com.elverix.aajachat.business.main.MainActivity;
import com.elverix.aajachat.common.user.account.UserAccountBean;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.config.StoragePaths;

import java.io.File;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The launcher screen: the guide (and a preloaded guest account) on the first run, main on later runs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AajaChatApplication.class)
public class FirstRunGuideTest {

    private static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestBackend.startOnFreePorts();
    }

    @AfterClass
    public static void stopServer() {
        TestBackend.stopOnFreePorts(server);
    }

    @Before
    public void freshInstall() {
        // the app's statics outlive one test's Application: no screens and no run recorded by earlier tests
        ActivityTracker.getActivityStack().clear();
        // The keys are removed rather than set, so each test begins from whatever the app reads
        // when they are absent; commit() writes synchronously before launch.
        SpUtil.getPrefs(RuntimeEnvironment.getApplication()).edit().remove("is_first_user").remove("user_login_flag").commit();
    }

    @Test
    public void firstRunShowsGuidePreloadsGuestAndSkipOpensMain() {
        Activity guide = launch();
        assertFalse(guide.isFinishing());
        // The file name is appended to the directory path as is, so getAccountDir() is expected to
        // end with a separator.
        File preload = new File(StoragePaths.getAccountDir() + "preload_guest_account_res");
        // The file may be written after launch returns, so the test waits for it before tapping
        // Skip.
        waitFor(preload::exists);

        find(guide.getWindow().getDecorView(), guide.getString(com.aajachat.R.string.skip)).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        // Skip must also finish the guide, not only start MainActivity.
        assertTrue(guide.isFinishing());
    }

    @Test
    public void laterRunGoesStraightToMain() {
        // Setting is_first_user to false alone marks this launch as a later run.
        SpUtil.putBoolean(RuntimeEnvironment.getApplication(), "is_first_user", false);
        Activity guide = launch();
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void guestWithDefaultAvatarIsAskedForAProfileOnceOnLaterRuns() {
        Context app = RuntimeEnvironment.getApplication();
        SpUtil.putBoolean(app, "is_first_user", false);
        SpUtil.putBoolean(app, "user_login_flag", true);
        // Both keys are removed so that neither is left over from an earlier test before the first
        // launch.
        SpUtil.getPrefs(app).edit().remove("is_show_register_info_from_start").remove("user_nick_name_empty").commit();
        UserAccountBean guest = new UserAccountBean();
        guest.mNickName = "Guest 4711";
        // The avatar URL ends with chat_default_icon.png, the file name this test uses as the
        // default avatar.
        guest.mAvatar = "http://127.0.0.1/chat_default_icon.png";
        UserAccountManager.getInstance().setAccount(guest);

        Activity first = launch();
        Intent setup = shadowOf(first).getNextStartedActivity(); // the latest first
        assertEquals(RegisterInfoActivity.class.getName(), setup.getComponent().getClassName());
        // The register screen must receive "startup" under the "from" extra.
        assertEquals("startup", setup.getStringExtra("from"));
        // MainActivity was started before RegisterInfoActivity, so it comes out second.
        assertEquals(MainActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());

        Activity second = launch();
        assertEquals(MainActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
        // The second launch starts only MainActivity and no register screen, which shows the
        // prompt appears once.
        assertEquals(null, shadowOf(second).getNextStartedActivity());
    }

    /** Starts the manifest's MAIN/LAUNCHER activity the way the home screen does. */
    private static Activity launch() {
        Context app = RuntimeEnvironment.getApplication();
        // Uses the package manager's launch intent, so the test follows the manifest's launcher
        // entry instead of naming the activity itself.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(WelcomeGuideActivity.class.getName(), intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(WelcomeGuideActivity.class, intent).setup().get();
        // Runs work the activity posted during setup, so intents started from that posted work are
        // recorded before the caller checks them.
        ShadowLooper.idleMainLooper();
        return activity;
    }
}

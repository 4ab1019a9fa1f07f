/*
 * Checks the main screen's tab pager: the tab it starts on, how the tab bar and back key move it,
 * and the tab it shows after results from login and settings. One backend serves the whole class.
 * Before each test the tracked activity stack is cleared and preferences are set so the back key
 * is not taken by the daily offer: the login flag is removed, today's offer flag is set and a
 * ticket value is stored. Positions are read from the ViewPager, where Explore is index 1 and Me
 * is index 3.
 */
package com.elverix.aajachat.business.main;

import static com.elverix.aajachat.ScreenUi.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.prefs.SpUtil;
import app.util.TimeFormatUtils;
import backend.BackendServer;

import com.elverix.aajachat.business.login.dispatch.LoginDispatchActivity;
import com.elverix.aajachat.navigation.ActivityNavigator;
import backend.TestBackend;

import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.base.ActivityTracker;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The main screen: four tabs, the start tab by login state, and the back key's way out. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AajaChatApplication.class)
public class MainScreenTabsTest {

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
    public void noScreensLeftFromOtherTests() {
        ActivityTracker.getActivityStack().clear();
        // The key embeds today's date, so the flag covers only the day the test runs; commit makes
        // the writes land before MainActivity reads them.
        SpUtil.getPrefs(RuntimeEnvironment.getApplication()).edit().remove("user_login_flag")
                // today's back-key group offer already made, tickets left: back goes on to the tabs
                .putBoolean("daily_back_price_" + TimeFormatUtils.getTodayDate(), true).putInt("aaja_value", 5).commit();
    }

    @Test
    public void showsFourTabsStartsOnExploreAndBackLeadsOut() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        // Runs the tasks posted during setup before the pager is inspected.
        ShadowLooper.idleMainLooper();
        Activity main = c.get();
        View root = main.getWindow().getDecorView();
        ViewPager pager = find(root, ViewPager.class);
        for (String tab : new String[]{"Chat", "Explore", "Moments", "Me"}) {
            assertNotNull(tab, find(root, tab));
        }
        // With no login flag the pager starts on index 1, Explore.
        assertEquals(1, pager.getCurrentItem());

        ((View) find(root, "Me").getParent()).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(3, pager.getCurrentItem());

        // The first back from Me returns to Explore instead of leaving.
        main.onBackPressed();
        // Advances 100 ms so a delayed page switch has run before the index is read.
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(1, pager.getCurrentItem());
        assertFalse(main.isFinishing());

        // On Explore the first back only warns with a toast; the second back then finishes the
        // screen.
        main.onBackPressed();
        assertEquals("Press again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
        c.destroy();
    }

    @Test
    public void resultsOfLoginAndLogoutPickTheTab() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        MainActivity main = c.get();
        ViewPager pager = find(main.getWindow().getDecorView(), ViewPager.class);

        // back from the login screen the Me tab opens, now logged in
        main.startActivityForResult(new Intent(main, LoginDispatchActivity.class), 10000);
        // receiveResult matches this intent to the pending request and delivers RESULT_OK with
        // request code 10000.
        Intent login = shadowOf(main).getNextStartedActivity();
        // The flag is flipped before the result is delivered, so the tab chosen reflects the
        // logged-in state: Me, index 3.
        SpUtil.putBoolean(main, "user_login_flag", true);
        shadowOf(main).receiveResult(login, Activity.RESULT_OK, new Intent());
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(3, pager.getCurrentItem());

        // back from settings after logout: explore, and the login screen with the number
        ActivityNavigator.openSetting(main);
        // The settings intent is taken here so receiveResult can match the result to it.
        Intent settings = shadowOf(main).getNextStartedActivity();
        SpUtil.putBoolean(main, "user_login_flag", false);
        // The phone number returned by settings must be handed on to the login screen that main
        // opens next.
        shadowOf(main).receiveResult(settings, Activity.RESULT_OK,
                new Intent().putExtra("phone_number", "91-9876543210"));
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(1, pager.getCurrentItem());
        // This is a second start, the login screen main opened after the settings result, not the
        // one taken earlier.
        login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginDispatchActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("91-9876543210", login.getStringExtra("phone_number"));
        c.destroy();
    }

}

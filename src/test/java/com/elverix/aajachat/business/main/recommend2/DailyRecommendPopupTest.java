/*
 * Drives the daily trending-group card end to end against a local test backend. setUp wipes the
 * stored preferences, re-initialises the user singletons and seeds one public group. openExplore
 * launches Main through the navigator, answers the first-run language dialog and waits until the
 * group is listed. idleOnExplore advances the main looper's clock and returns the card dialog only
 * if one is showing. Both tests take that same path and differ only in the ticket balance left
 * before idling, and tearDown logs out so the next test again starts logged out.
 */
package com.elverix.aajachat.business.main.recommend2;

import static com.elverix.aajachat.ScreenUi.find;
import static com.elverix.aajachat.ScreenUi.waitFor;
import static com.elverix.aajachat.group.GroupUi.logout;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import app.prefs.SpUtil;

import backend.BackendServer;
import backend.GroupBackend;
import backend.TestBackend;

import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.business.main.MainActivity;
import com.elverix.aajachat.common.user.UserManager;
import com.elverix.aajachat.config.AppSettings;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.navigation.ActivityNavigator;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * A logged-out user idling on Explore is offered one trending group a day, only while holding
 * a ticket; tapping the card logs in as guest to join it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AajaChatApplication.class)
public class DailyRecommendPopupTest {

    /**
     * Started fresh for every test on free ports and stopped in tearDown.
     */
    private BackendServer server;
    private MainActivity main;
    /**
     * Group id returned by publicGroup, kept so the guest join can be checked in the server's
     * member list.
     */
    private String cricket;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.startOnFreePorts();
        // a fresh install, started as the application starts it
        SpUtil.getPrefs(AajaChatApplication.getAppContext()).edit().clear().commit();
        // These run after the clear, so they start from empty preferences.
        UserManager.getInstance().init();
        AppSettings.fetchMissingUserInfo();
        int mia = TestBackend.newUser(server, "Mia");
        cricket = TestBackend.publicGroup(server, mia, "Cricket Fans", 1);
    }

    @After
    public void tearDown() {
        logout();
        TestBackend.stopOnFreePorts(server);
    }

    /** Opens Main logged out, takes the first-run language choice (5 tickets) and waits for the trending group. */
    private void openExplore() {
        // A bare host activity exists only so openMain has something to start from; the intent it
        // records is replayed into a real MainActivity, so the navigator's own intent is what gets
        // tested.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.openMain(host);
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class,
                shadowOf(host).getNextStartedActivity()).setup();
        main = screen.get();
        // The language dialog appears asynchronously, so the test polls for up to 20 seconds
        // instead of reading it at once.
        waitFor(20_000, () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog languages = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(languages).clickOnItem(0);
        screen.windowFocusChanged(true); // the window gets the focus back from the closed dialog
        waitFor(20_000, () -> find(main.getWindow().getDecorView(), "Cricket Fans") != null);
    }

    /** The idle time after which Explore offers the group. */
    private static Dialog idleOnExplore() {
        // idleFor moves Robolectric's clock forward 16 seconds and runs every main-thread task
        // that falls due in that span, with no real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        Dialog latest = ShadowDialog.getLatestDialog();
        // A dialog counts only if it is still showing and holds a DailyRecommendCard, so the
        // closed language dialog or any unrelated dialog yields null.
        return latest != null && latest.isShowing() && find(latest.getWindow().getDecorView(), DailyRecommendCard.class) != null
                ? latest : null;
    }

    @Test
    public void cardWithATicketLeadsToGuestJoin() {
        openExplore();
        Dialog card = idleOnExplore();
        assertNotNull(card);
        assertNotNull(find(card.getWindow().getDecorView(), "Cricket Fans"));

        find(card.getWindow().getDecorView(), DailyRecommendCard.class).performClick();
        // The join is proven on the server: the wait ends only once the account storage is ready
        // and the group's member list holds this device's app uid.
        waitFor(20_000, () -> UserAccountManager.getInstance().isStorageReady()
                && GroupBackend.members(server, cricket).contains(UserAccountManager.getInstance().getAppUid()));
    }

    @Test
    public void noCardWithoutTickets() {
        openExplore();
        // Set after Explore has loaded but before the idle, so only the ticket count differs from
        // the first test.
        UserManager.getInstance().setAajaValue(0); // the tickets spent elsewhere
        assertNull(idleOnExplore());
    }
}

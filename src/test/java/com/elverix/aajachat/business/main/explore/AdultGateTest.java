/*
 * Drives the Explore header's 18+ category through its warning dialog twice, once declined and
 * once accepted, and checks the pager position and the "adult_warn_dialog_show" preference after
 * each answer. Each test gets its own BackendServer and a cleared preference store, so the
 * first-run language dialog appears and the warning flag starts unset. MainActivity is built from
 * the intent that ActivityNavigator.openMain starts from a blank host activity. openAdultTab is
 * the shared step that taps the 18+ title and waits until the warning showing the hint text is on
 * screen.
 */
package com.elverix.aajachat.business.main.explore;

import static com.elverix.aajachat.ScreenUi.find;
import static com.elverix.aajachat.ScreenUi.waitFor;
import static com.elverix.aajachat.group.GroupUi.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.prefs.SpUtil;

import backend.BackendServer;
import backend.TestBackend;

import com.aajachat.R;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.business.main.MainActivity;
import com.elverix.aajachat.business.main.explore2.ExploreHeaderView;
import com.elverix.aajachat.common.user.UserManager;
import com.elverix.aajachat.navigation.ActivityNavigator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * Opening the Adult tab asks for 18+; "No" goes back to the previous tab and asks again next
 * time, "I am over 18" stays on the tab and is remembered.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AajaChatApplication.class)
public class AdultGateTest {

    /**
     * Server for one test, set in setUp and stopped in tearDown.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.startOnFreePorts();
        // a fresh install, started as the application starts it
        SpUtil.getPrefs(AajaChatApplication.getAppContext()).edit().clear().commit();
        // Runs after the clear, so anything init reads from preferences comes from the emptied
        // store.
        UserManager.getInstance().init();
    }

    @After
    public void tearDown() {
        TestBackend.stopOnFreePorts(server);
    }

    @Test
    public void adultTabAsksUntilAccepted() {
        // The plain host activity only gives a context to start MainActivity from; the intent it
        // records is replayed below.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.openMain(host);
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // The first-run language choice comes up as an AlertDialog and is answered with item 0
        // before the pager is looked for; the 20 s waits leave room for backend round trips.
        waitFor(20_000, () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // first-run language choice
        View root = main.getWindow().getDecorView();
        // The pager sits inside ExploreHeaderView, and its current item is the category selected
        // in the header.
        ViewPager pager = find(find(root, ExploreHeaderView.class), ViewPager.class);
        waitFor(20_000, () -> find(root, "18+") != null); // the Adult category is shown as 18+

        Dialog warning = openAdultTab(main);
        click(warning.getWindow().getDecorView(), main.getString(R.string.no));
        // Declining must move the pager back to item 0, the tab shown before, and leave the
        // preference false so the next open asks again.
        waitFor(20_000, () -> pager.getCurrentItem() == 0);
        assertFalse(SpUtil.getBoolean(main, "adult_warn_dialog_show", false));

        // The warning must show a second time, which proves the No answer was not remembered.
        warning = openAdultTab(main);
        click(warning.getWindow().getDecorView(), main.getString(R.string.adult_warn_dialog_yes_button_text));
        assertFalse(warning.isShowing());
        // Accepting stores true under the same key and leaves the pager on the page titled Adult.
        assertTrue(SpUtil.getBoolean(main, "adult_warn_dialog_show", false));
        assertEquals("Adult", pager.getAdapter().getPageTitle(pager.getCurrentItem()));
    }

    /**
     * Taps the 18+ header item and waits up to 20 s for the newest dialog to be showing with the
     * warning hint inside, then returns it; checking for the hint keeps an earlier dialog from
     * being taken for the warning.
     */
    private static Dialog openAdultTab(MainActivity main) {
        click(main.getWindow().getDecorView(), "18+");
        String hint = main.getString(R.string.adult_warn_dialog_hint);
        waitFor(20_000, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), hint) != null);
        return ShadowDialog.getLatestDialog();
    }
}

/*
 * Checks two country pickers in Robolectric. The first test logs a user in locally, opens profile
 * editing through the navigator, follows the for-result intent into the location picker, picks a
 * country once the server's list has loaded, feeds the picker's result back into the editor and
 * waits for the backend to record the new country. The second test taps a row on the
 * country-select screen and checks both the result intent and the int written to shared
 * preferences. A fresh backend is started before each test and stopped after it, with logout run
 * first in teardown.
 */
package com.elverix.aajachat.business.loctionchoose;

import static com.elverix.aajachat.ScreenUi.find;
import static com.elverix.aajachat.ScreenUi.waitFor;
import static com.elverix.aajachat.group.GroupUi.click;
import static com.elverix.aajachat.group.GroupUi.logout;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import app.prefs.SpUtil;

import backend.BackendServer;
import backend.ProfileBackend;
import backend.TestBackend;

import com.aajachat.R;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.business.country.CountrySelectActivity;
import com.elverix.aajachat.business.profile.edit.ProfileEditActivity;
import com.elverix.aajachat.common.user.account.UserAccountBean;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.navigation.ActivityNavigator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** The region picker lists the server's countries by region; the picked one becomes the profile region. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AajaChatApplication.class)
public class RegionPickerTest {

    /**
     * Set in setUp and stopped in tearDown, so each test gets its own backend.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.startOnFreePorts();
    }

    @After
    public void tearDown() {
        logout();
        TestBackend.stopOnFreePorts(server);
    }

    @Test
    public void pickedCityBecomesTheProfileRegion() {
        // The returned uid is used both for the local login and for the backend lookup at the end.
        int ann = TestBackend.newUser(server, "Ann");
        UserAccountBean account = new UserAccountBean(); // as the server's login answer leaves it
        account.mAppUid = ann;
        account.mNickName = "Ann";
        account.signature = "";
        UserAccountManager.getInstance().login(account);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.openProfileEdit(host);
        ProfileEditActivity edit = Robolectric.buildActivity(ProfileEditActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        click(edit.getWindow().getDecorView(), edit.getString(R.string.country));
        // Keeps the request code with the intent; receiveResult later matches the picker's result
        // to the editor's request through this same intent.
        ShadowActivity.IntentForResult opened = shadowOf(edit).getNextStartedActivityForResult();
        LocationChooseActivity picker = Robolectric.buildActivity(LocationChooseActivity.class, opened.intent)
                .setup().get();
        View root = picker.getWindow().getDecorView();
        // The country list comes from the server, so the test polls up to 20 seconds for the
        // Afghanistan row before asserting.
        waitFor(20_000, () -> find(root, "Afghanistan(AF)") != null);

        // The bare letter A must appear as its own text, as a heading over the countries listed by
        // region.
        assertNotNull(find(root, "A"));
        click(root, "Afghanistan(AF)");
        // Picking a row finishes the picker within the click itself.
        assertTrue(picker.isFinishing());
        // Robolectric does not deliver a finished activity's result by itself; receiveResult
        // passes the picker's result code and data into the editor.
        shadowOf(edit).receiveResult(opened.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The backend stores the name without the "(AF)" shown in the row: "Afghanistan(AF)" is
        // tapped and "Afghanistan" is awaited.
        waitFor(20_000, () -> "Afghanistan".equals(ProfileBackend.country(server, ann)));
    }

    @Test
    public void groupCountryPickKeepsTheChosenRow() {
        ActivityController<CountrySelectActivity> screen = Robolectric.buildActivity(CountrySelectActivity.class).setup();
        String pakistan = screen.get().getString(R.string.pakistan);
        click(screen.get().getWindow().getDecorView(), pakistan);
        // The result intent and the preference are read only after pause, so the test requires
        // both to be in place by then.
        screen.pause();

        assertEquals(pakistan, shadowOf(screen.get()).getResultIntent().getStringExtra("select_country"));
        // Picking Pakistan must store 1 under selected_country; getInt returns the default 0 if
        // nothing was written.
        assertEquals(1, SpUtil.getInt(AajaChatApplication.getAppContext(), "selected_country", 0));
    }
}

/*
 * Tests the status editor against a backend started on free ports before each test and stopped
 * after it, with a logout first. openEditLabel logs Ann in and builds EditLabelActivity from the
 * for-result intent ActivityNavigator starts. One test picks the second preset and saves,
 * expecting RESULT_OK and the preset stored both on the server and in the local account. The other
 * presses back without edits and expects the screen to finish at once.
 */
package com.elverix.aajachat.business.editlabel;

import static com.elverix.aajachat.ScreenUi.waitFor;
import static com.elverix.aajachat.group.GroupUi.click;
import static com.elverix.aajachat.group.GroupUi.login;
import static com.elverix.aajachat.group.GroupUi.logout;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import backend.BackendServer;
import backend.ProfileBackend;
import backend.TestBackend;

import com.aajachat.R;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.navigation.ActivityNavigator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** The status screen fills the input with a picked preset; Save sends it as the signature. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AajaChatApplication.class)
public class EditStatusTest {

    /**
     * Each test gets its own server, so users made in one test are not seen by the next.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.startOnFreePorts();
    }

    @After
    public void tearDown() {
        // Logging out runs while the server is still up.
        logout();
        TestBackend.stopOnFreePorts(server);
    }

    @Test
    public void pickedStatusIsSavedAsSignature() {
        int ann = TestBackend.newUser(server, "Ann");
        EditLabelActivity screen = openEditLabel(ann);
        View root = screen.getWindow().getDecorView();

        String busy = screen.getResources().getStringArray(R.array.recommend_status_array)[1];
        click(root, busy);
        click(root, screen.getString(R.string.save));
        // The screen finishes once the save is done, so isFinishing is the signal to check the
        // results.
        waitFor(20_000, screen::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(busy, ProfileBackend.signature(server, ann));
        assertEquals(busy, UserAccountManager.getInstance().getAccountRaw().signature);
    }

    @Test
    public void backLeavesUntouchedStatusWithoutAsking() {
        EditLabelActivity screen = openEditLabel(TestBackend.newUser(server, "Ann"));

        screen.onBackPressed();
        // Checked right after onBackPressed: when nothing was changed, no confirmation dialog
        // stands between back and finishing.
        assertTrue(screen.isFinishing());
    }

    /** Logs Ann in and opens her status editor as the profile page does. */
    private static EditLabelActivity openEditLabel(int ann) {
        login(ann, "Ann");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.openEditLabel(host, ann, 30);
        // The editor is opened for a result, so it is found among the for-result starts, and its
        // intent builds the screen.
        ShadowActivity.IntentForResult opened = shadowOf(host).getNextStartedActivityForResult();
        return Robolectric.buildActivity(EditLabelActivity.class, opened.intent).setup().get();
    }
}

/*
 * Checks the category screen against a test backend that setUp starts and tearDown stops for each
 * test. Each test starts from a bare host activity and asks ActivityNavigator to open the screen
 * for a category. It then builds WhatsAppClassifyActivity from the intent the host recorded as
 * started, and searches that screen's decor view. One test seeds groups in two categories, expects
 * only the "Pets" group listed, and expects a tap on it to show a dialog holding a
 * GroupCardContainer. The other seeds nothing and expects the loading view to come and go, leaving
 * the empty hint.
 */
package com.elverix.aajachat.business.whatsappclassify;

import static com.elverix.aajachat.ScreenUi.find;
import static com.elverix.aajachat.ScreenUi.waitFor;
import static com.elverix.aajachat.group.GroupUi.click;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import backend.BackendServer;
import backend.TestBackend;

import com.aajachat.R;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.common.ui.LoadingView;
import com.elverix.aajachat.groupcard.GroupCardContainer;
import com.elverix.aajachat.navigation.ActivityNavigator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The groups of one category are listed from the server; a tap offers the group's card. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AajaChatApplication.class)
public class CategoryGroupsTest {

    /**
     * A new server for each test, shared by setUp, the test and tearDown.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listsTheCategorysGroups() {
        TestBackend.officialGroup(server, "Cat lovers", "Pets", "");
        TestBackend.officialGroup(server, "Goal!", "Sports", "");
        // Navigation needs an activity to start from; under Robolectric nothing launches, so the
        // intent is taken back with getNextStartedActivity.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.openWhatsAppClassify(host, "Pets", "8");
        WhatsAppClassifyActivity screen = Robolectric.buildActivity(WhatsAppClassifyActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        View root = screen.getWindow().getDecorView();

        // The groups load from the server asynchronously, so this waits up to 20 s; checking that
        // "Goal!" is absent before the list has loaded would pass without proving anything.
        waitFor(20_000, () -> find(root, "Cat lovers") != null);
        assertNull(find(root, "Goal!"));
        click(root, "Cat lovers");
        // The card is looked for in the newest dialog, since the tap opens it outside the screen's
        // own window.
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), GroupCardContainer.class));
    }

    @Test
    public void anEmptyCategoryEndsInTheEmptyHintNotASpinner() {
        // No group is seeded, so the "Music" category comes back empty.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.openWhatsAppClassify(host, "Music", "8");
        WhatsAppClassifyActivity screen = Robolectric.buildActivity(WhatsAppClassifyActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        View root = screen.getWindow().getDecorView();

        // the spinner came and went
        waitFor(20_000, () -> find(root, LoadingView.class) != null && find(root, v -> v instanceof LoadingView).isEmpty());
        // The hint text is looked up from the string resource, so the check follows the app's
        // wording.
        assertNotNull(find(root, screen.getString(R.string.empty_hint)));
    }
}

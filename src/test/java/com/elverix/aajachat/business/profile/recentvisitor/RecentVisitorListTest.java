/*
 * Drives the recent-visitor screen against a backend server that setUp starts for each test. One
 * user's visit to another is recorded on the server, the visited user logs in, and the screen is
 * reached through ActivityNavigator from a bare host activity. The test waits for the visitor's
 * name, checks that a "Today" heading is present, then taps the name. The tap must start
 * FriendProfileActivity with the visitor's ChatUser under "user_info". tearDown logs out and stops
 * the server, so every test ends logged out.
 */
package com.elverix.aajachat.business.profile.recentvisitor;

import static com.elverix.aajachat.ScreenUi.find;
import static com.elverix.aajachat.ScreenUi.waitFor;
import static com.elverix.aajachat.group.GroupUi.click;
import static com.elverix.aajachat.group.GroupUi.login;
import static com.elverix.aajachat.group.GroupUi.logout;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import backend.BackendServer;
import backend.ProfileBackend;
import backend.TestBackend;

import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.business.profile.friend.FriendProfileActivity;
import com.elverix.aajachat.common.dao.ChatUser;
import com.elverix.aajachat.navigation.ActivityNavigator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Recent visitors come from the server grouped under their day; a visitor row opens that user. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AajaChatApplication.class)
public class RecentVisitorListTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.startOnFreePorts();
    }

    @After
    public void tearDown() {
        // Logs out while this test's server is still running, before it is stopped; the next test
        // starts its own server.
        logout();
        TestBackend.stopOnFreePorts(server);
    }

    @Test
    public void visitorsAreListedUnderTheirDay() {
        int ann = TestBackend.newUser(server, "Ann");
        int bob = TestBackend.newUser(server, "Bob");
        // The visit time is the current epoch time in seconds (milliseconds divided by 1000), so
        // it falls on today's date and Bob is expected under the "Today" heading.
        ProfileBackend.visit(server, bob, ann, System.currentTimeMillis() / 1000);
        login(ann, "Ann");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Under Robolectric the navigator call only records the started intent on the host; the
        // next statement builds the screen from that recorded intent.
        ActivityNavigator.openRecentVisitor(host, true);
        RecentVisitorActivity screen = Robolectric.buildActivity(RecentVisitorActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        View root = screen.getWindow().getDecorView();
        // The list fills from the server after setup, so the test waits, with a 20_000 limit,
        // until Bob's row appears before asserting anything.
        waitFor(20_000, () -> find(root, "Bob") != null);

        assertNotNull(find(root, "Today"));
        click(root, "Bob");
        Intent profile = shadowOf(screen).getNextStartedActivity();
        assertEquals(FriendProfileActivity.class.getName(), profile.getComponent().getClassName());
        // The profile opened is the visitor's, not the logged-in user's, so the id in the ChatUser
        // must be Bob's.
        assertEquals(bob, ((ChatUser) profile.getSerializableExtra("user_info")).getUserId());
    }
}

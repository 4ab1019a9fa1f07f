/*
 * Exercises the add-post entry on MainActivity's tab 2 in two states. Logged in as guest, the
 * entry starts MomentPostActivity, and typing text then tapping post publishes it, finishes that
 * screen and puts the text with a one-minute-ago time into the main feed. Logged out, the same
 * entry starts LoginDispatchActivity and nothing after it. Each test starts its own BackendServer
 * in setUp and stops it in tearDown.
 */
package com.elverix.aajachat.business.main.momentfeed;

import static com.elverix.aajachat.ScreenUi.click;
import static com.elverix.aajachat.ScreenUi.find;
import static com.elverix.aajachat.ScreenUi.idle;
import static com.elverix.aajachat.ScreenUi.pauseForDoubleTapGuard;
import static com.elverix.aajachat.ScreenUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import backend.BackendServer;
import backend.TestBackend;

import com.aajachat.R;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.business.login.dispatch.LoginDispatchActivity;
import com.elverix.aajachat.business.main.MainActivity;
import com.elverix.aajachat.business.main.moment.post.MomentPostActivity;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.login.guest.GuestLogin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Moments tab: a logged-in user writes a text moment, it is published to the server and shows at
 * the top of the feed, posted a minute ago at most; a logged-out user is sent to login only.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AajaChatApplication.class)
public class MomentPostFeedTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.startOnFreePorts();
    }

    @After
    public void tearDown() {
        TestBackend.stopOnFreePorts(server);
    }

    @Test
    public void textMomentIsPublishedAndShownInFeed() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GuestLogin.loginAsGuest(main, "login");
        // Storage must be ready before the tab switch, so the entry sees a logged-in account,
        // unlike in the second test.
        waitFor(20_000, () -> UserAccountManager.getInstance().isStorageReady());
        main.selectTab(2);
        // Gives the tab a second of looper time before the entry is clicked.
        idle(1000);

        click(main, R.string.add_new_post);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(MomentPostActivity.class.getName(), started.getComponent().getClassName());
        MomentPostActivity post = Robolectric.buildActivity(MomentPostActivity.class, started).setup().get();
        ((EditText) find(post.getWindow().getDecorView(), EditText.class)).setText("First moment here");
        idle(1000);
        // Spaces this tap from the earlier one, so the double-tap guard does not drop it.
        pauseForDoubleTapGuard();
        click(post, R.string.post);
        // The post screen finishing marks the publish as done; the feed is checked only after
        // that.
        waitFor(20_000, post::isFinishing);

        assertNotNull(find(main.getWindow().getDecorView(), "First moment here"));
        // the server's create time reads as just posted
        assertNotNull(find(main.getWindow().getDecorView(), main.getString(R.string.min_ago, 1)));
    }

    @Test
    public void loggedOutPostEntryOpensOnlyLogin() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.selectTab(2);
        idle(1000);
        pauseForDoubleTapGuard();

        click(main, R.string.add_new_post);
        // Logged out, the first intent started must be the login dispatch screen.
        assertEquals(LoginDispatchActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The queue must be empty after the login intent, so MomentPostActivity was not started
        // behind it.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}

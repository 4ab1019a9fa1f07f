package com.elverix.aajachat.business.main.momentfeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendServer;

import com.aajachat.R;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.business.login.dispatch.LoginDispatchActivity;
import com.elverix.aajachat.business.main.MainActivity;
import com.elverix.aajachat.business.main.moment.post.MomentPostActivity;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.login.guest.GuestLogin;

import java.time.Duration;
import java.util.function.BooleanSupplier;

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
    private String oldServer;
    private String oldSocket;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer().start(0);
        oldServer = System.setProperty("aajachat.server", server.httpUrl());
        oldSocket = System.setProperty("aajachat.socket", server.wsUrl());
    }

    @After
    public void tearDown() {
        server.stop();
        restore("aajachat.server", oldServer);
        restore("aajachat.socket", oldSocket);
    }

    @Test
    public void textMomentIsPublishedAndShownInFeed() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GuestLogin.loginAsGuest(main, "login");
        waitFor(() -> UserAccountManager.getInstance().isStorageReady());
        main.selectTab(2);
        idle(1000);

        click(main, R.string.add_new_post);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(MomentPostActivity.class.getName(), started.getComponent().getClassName());
        MomentPostActivity post = Robolectric.buildActivity(MomentPostActivity.class, started).setup().get();
        ((EditText) find(post.getWindow().getDecorView(), EditText.class, null)).setText("First moment here");
        idle(1000);
        pauseForDoubleTapGuard();
        click(post, R.string.post);
        waitFor(post::isFinishing);

        assertNotNull(find(main.getWindow().getDecorView(), TextView.class, "First moment here"));
        // the server's create time reads as just posted
        assertNotNull(find(main.getWindow().getDecorView(), TextView.class, main.getString(R.string.min_ago, 1)));
    }

    @Test
    public void loggedOutPostEntryOpensOnlyLogin() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.selectTab(2);
        idle(1000);
        pauseForDoubleTapGuard();

        click(main, R.string.add_new_post);
        assertEquals(LoginDispatchActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    private static void click(Activity activity, int textId) {
        View text = find(activity.getWindow().getDecorView(), TextView.class, activity.getString(textId));
        assertNotNull(activity.getString(textId), text);
        View target = text;
        while (!target.isClickable()) {
            target = (View) target.getParent();
        }
        target.performClick();
        idle(0);
    }

    /** The first shown view of the type (with the text, when given), depth first. */
    private static View find(View v, Class<?> type, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (type.isInstance(v) && (text == null || text.contentEquals(((TextView) v).getText()))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), type, text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** Taps closer than 400 ms to the previous one are ignored (ViewUtils2.isFastClick). */
    private static void pauseForDoubleTapGuard() {
        try {
            Thread.sleep(410);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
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

    private static void restore(String key, String value) {
        if (value == null) {
            System.clearProperty(key);
        } else {
            System.setProperty(key, value);
        }
    }
}

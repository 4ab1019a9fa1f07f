package com.elverix.aajachat.notification;

import static com.elverix.aajachat.ScreenUi.find;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import app.prefs.SpUtil;

import backend.StandInRule;
import backend.TestBackend;

import com.aajachat.R;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.business.main.MainActivity;
import com.elverix.aajachat.chat.init.ChatManager;
import com.elverix.aajachat.common.user.account.UserAccountBean;
import com.elverix.aajachat.common.user.account.UserAccountManager;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A friend request fetched while the app is in front (after the account's first fetch)
 * shows a banner over the screen; its Accept button makes the two friends on the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AajaChatApplication.class)
public class FriendRequestPopupTest {

    @Rule
    public final StandInRule standIn = new StandInRule(() -> ChatManager.getInstance().release());

    @Test
    public void requestArrivingInForegroundShowsBannerThatAccepts() throws Exception {
        int ann = TestBackend.newUser(standIn.server, "Ann");
        int bob = TestBackend.newUser(standIn.server, "Bob");
        UserAccountBean account = new UserAccountBean();
        account.mAppUid = ann;
        account.mNickName = "Ann";
        // Logged in before MainActivity is built.
        UserAccountManager.getInstance().login(account);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The chat connection must be ready before fetches count.
        waitFor(TestBackend::chatReady);
        // the first answer for an account is taken silently
        waitFor(() -> SpUtil.getInt(main, "firend_request_state_" + ann, 0) >= 1);

        // Sent only after the silent first fetch, so it is handled as a new request.
        TestBackend.friendRequest(standIn.server, bob, ann, "hello");
        waitFor(() -> popup() != null && popup().isShowing());
        View banner = popup().getContentView();
        assertNotNull(find(banner, "Bob"));
        // The tip is formatted with the sender's name.
        assertNotNull(find(banner, main.getString(R.string.friend_request_tip, "Bob")));

        Thread.sleep(410); // taps closer than 400 ms are ignored (ViewUtils.isFastClick)
        find(banner, main.getString(R.string.accept)).performClick();
        // A remark for Bob exists only once the server has made them friends.
        waitFor(() -> TestBackend.remark(standIn.server, ann, bob) != null);
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Lets app time pass two seconds at a time (requests are fetched once a minute). */
    private static void waitFor(BooleanSupplier condition) {
        // 40 s of real time. Each pass moves app time 2 s, so a once-a-minute fetch needs about 30
        // passes.
        long deadline = System.currentTimeMillis() + 40_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            try {
                // A short real sleep lets background threads answer.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interruption fails the test.
                throw new AssertionError(e);
            }
        }
    }
}

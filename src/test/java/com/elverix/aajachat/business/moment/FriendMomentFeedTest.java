/*
 * Logs in as a guest from MainActivity, makes a second user a friend on the test backend and posts
 * one moment as each of them. It then drains the intents recorded so far, opens the friend's
 * moment screen through the navigator and builds that activity from the recorded intent. The
 * friend's post must appear and the user's own post must not.
 */
package com.elverix.aajachat.business.moment;

import static com.elverix.aajachat.ScreenUi.find;
import static com.elverix.aajachat.ScreenUi.pauseForDoubleTapGuard;
import static com.elverix.aajachat.ScreenUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import backend.MomentBackend;
import backend.StandInRule;
import backend.TestBackend;

import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.business.main.MainActivity;
import com.elverix.aajachat.chat.init.ChatManager;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.login.guest.GuestLogin;
import com.elverix.aajachat.navigation.ActivityNavigator;

import java.util.function.Predicate;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A friend's moments ("zone"): only that user's posts are listed, not mine. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AajaChatApplication.class)
public class FriendMomentFeedTest {

    @Rule
    public final StandInRule standIn = new StandInRule(() -> ChatManager.getInstance().release());

    @Test
    public void friendZoneShowsOnlyTheFriendsPosts() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GuestLogin.loginAsGuest(main, "login");
        // Guest login finishes asynchronously; the uid is read only after the account storage
        // reports ready.
        waitFor(() -> UserAccountManager.getInstance().isStorageReady());
        int me = UserAccountManager.getInstance().getAccountRaw().mAppUid;
        int friend = TestBackend.newUser(standIn.server, "Maya");
        TestBackend.befriend(standIn.server, me, friend);
        MomentBackend.post(standIn.server, friend, "Maya at the market");
        MomentBackend.post(standIn.server, me, "My own breakfast");
        // Empties the queue of recorded intents so the next getNextStartedActivity returns the one
        // from openFriendMoment, not a screen opened during login.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // screens opened before the step under test
        }
        // Waits out the repeat-tap guard so the navigation call that follows is not dropped as a
        // second tap.
        pauseForDoubleTapGuard();

        ActivityNavigator.openFriendMoment(main, friend);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(FriendMomentActivity.class.getName(), started.getComponent().getClassName());
        FriendMomentActivity zone = Robolectric.buildActivity(FriendMomentActivity.class, started).setup().get();
        View root = zone.getWindow().getDecorView();
        // Waiting for the friend's post first matters: without it, the absence check below could
        // pass only because the feed had not loaded yet.
        waitFor(() -> !find(root, text("Maya at the market")).isEmpty());

        assertTrue(find(root, text("My own breakfast")).isEmpty());
    }

    /**
     * contentEquals compares the text by content, so a Spannable or other CharSequence matches;
     * views that are not TextViews are rejected.
     */
    private static Predicate<View> text(String text) {
        return v -> v instanceof TextView && text.contentEquals(((TextView) v).getText());
    }
}

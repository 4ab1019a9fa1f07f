/*
 * Has a second user, created as Maya, comment on a moment posted for the logged-in guest, then
 * opens the moment-notification screen and checks the entry's text, author and relative time
 * before tapping it. The tap must start MomentDetailActivity with the post id under
 * "moment_post_id" and a "moment_comment" extra. The text helper builds exact-match TextView
 * predicates for ScreenUi.find. Started intents are drained before navigating, so the next one
 * read belongs to the screen under test.
 */
package com.elverix.aajachat.business.main.moment.msg;

import static com.elverix.aajachat.ScreenUi.find;
import static com.elverix.aajachat.ScreenUi.pauseForDoubleTapGuard;
import static com.elverix.aajachat.ScreenUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import backend.MomentBackend;
import backend.StandInRule;
import backend.TestBackend;

import com.aajachat.R;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.business.main.MainActivity;
import com.elverix.aajachat.business.main.moment.detail.MomentDetailActivity;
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

/** Moment notifications: a friend's comment on my post is listed with its time, and tapping it opens that post's detail. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AajaChatApplication.class)
public class MomentNotificationTest {

    @Rule
    public final StandInRule standIn = new StandInRule(() -> ChatManager.getInstance().release());

    @Test
    public void commentOnMyPostIsListedAndOpensDetail() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GuestLogin.loginAsGuest(main, "login");
        waitFor(() -> UserAccountManager.getInstance().isStorageReady());
        String postId = MomentBackend.post(standIn.server, UserAccountManager.getInstance().getAccountRaw().mAppUid,
                "Sunset walk");
        // The comment comes from a different user, so the notification is about someone else
        // acting on this account's post.
        MomentBackend.comment(standIn.server, TestBackend.newUser(standIn.server, "Maya"), postId, "Beautiful colours");
        // getNextStartedActivity removes each intent it returns, so the empty loop clears screens
        // opened during login.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // screens opened before the step under test
        }
        pauseForDoubleTapGuard();

        // openMomentMsg must start MomentMsgActivity directly, which the next assertion checks.
        ActivityNavigator.openMomentMsg(main);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(MomentMsgActivity.class.getName(), started.getComponent().getClassName());
        MomentMsgActivity news = Robolectric.buildActivity(MomentMsgActivity.class, started).setup().get();
        View root = news.getWindow().getDecorView();
        waitFor(() -> !find(root, text("Beautiful colours")).isEmpty());
        assertTrue(!find(root, text("Maya")).isEmpty());
        // The expected time text is R.string.min_ago formatted with 1, matching a comment made
        // moments before.
        assertTrue(!find(root, text(news.getString(R.string.min_ago, 1))).isEmpty()); // the comment is new
        pauseForDoubleTapGuard();

        // The first MomentMsgItemView is taken; this test creates a single comment.
        find(root, v -> v instanceof MomentMsgItemView).get(0).performClick();
        Intent detail = shadowOf(news).getNextStartedActivity();
        assertEquals(MomentDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(postId, detail.getStringExtra("moment_post_id"));
        // Only the presence of the comment extra is checked, not its content.
        assertNotNull(detail.getExtras().get("moment_comment"));
    }

    /**
     * Matches TextViews whose text equals the given string exactly; contentEquals compares it with
     * the view's CharSequence directly.
     */
    private static Predicate<View> text(String text) {
        return v -> v instanceof TextView && text.contentEquals(((TextView) v).getText());
    }
}

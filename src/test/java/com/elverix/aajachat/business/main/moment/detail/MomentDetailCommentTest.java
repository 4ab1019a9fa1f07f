/*
 * Posts a moment for a freshly logged-in guest through MomentBackend, opens its detail screen by
 * id and adds a comment, then checks the comment both on screen and on the server. The StandInRule
 * supplies the server and is built with a lambda that releases ChatManager. Started intents are
 * drained before the navigation step, so getNextStartedActivity returns the detail intent, and
 * pauseForDoubleTapGuard spaces the taps. The comment entry and the send button are found by type
 * and position rather than by id.
 */
package com.elverix.aajachat.business.main.moment.detail;

import static com.elverix.aajachat.ScreenUi.find;
import static com.elverix.aajachat.ScreenUi.idle;
import static com.elverix.aajachat.ScreenUi.pauseForDoubleTapGuard;
import static com.elverix.aajachat.ScreenUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import backend.MomentBackend;
import backend.StandInRule;

import com.aajachat.R;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.business.main.MainActivity;
import com.elverix.aajachat.chat.init.ChatManager;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.login.guest.GuestLogin;
import com.elverix.aajachat.moment.comment.MomentCommentInput;
import com.elverix.aajachat.navigation.ActivityNavigator;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Moment detail: the post opened by id shows its text; a comment typed there shows and reaches the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AajaChatApplication.class)
public class MomentDetailCommentTest {

    @Rule
    public final StandInRule standIn = new StandInRule(() -> ChatManager.getInstance().release());

    @Test
    public void commentIsShownAndSent() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GuestLogin.loginAsGuest(main, "login");
        // The post is created only after storage is ready, because its owner is read from the
        // logged-in account's mAppUid.
        waitFor(20_000, () -> UserAccountManager.getInstance().isStorageReady());
        String postId = MomentBackend.post(standIn.server, UserAccountManager.getInstance().getAccountRaw().mAppUid,
                "Sunny day at the lake");
        // getNextStartedActivity removes each intent it returns, so this loop with an empty body
        // empties the queue.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // screens opened before the step under test
        }
        pauseForDoubleTapGuard();

        ActivityNavigator.openMomentDetail(main, postId);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(MomentDetailActivity.class.getName(), started.getComponent().getClassName());
        MomentDetailActivity detail = Robolectric.buildActivity(MomentDetailActivity.class, started).setup().get();
        View root = detail.getWindow().getDecorView();
        // The detail screen loads the post asynchronously; the wait ends when a TextView shows
        // exactly the posted text.
        waitFor(20_000, () -> !find(root, v -> v instanceof TextView
                && "Sunny day at the lake".contentEquals(((TextView) v).getText())).isEmpty());

        // Takes the first TextView reading the localised comment label; the click goes to its
        // nearest clickable ancestor.
        View entry = find(root, v -> v instanceof TextView
                && detail.getString(R.string.comment).contentEquals(((TextView) v).getText())).get(0);
        while (!entry.isClickable()) {
            entry = (View) entry.getParent();
        }
        entry.performClick();
        idle(100);
        // The input is looked up after the entry click and 100 ms of looper time.
        View input = find(root, v -> v instanceof MomentCommentInput).get(0);
        ((EditText) find(input, v -> v instanceof EditText).get(0)).setText("Lovely view");
        List<View> buttons = find(input, v -> v instanceof ImageView);
        // The last ImageView inside the input is taken as the send button.
        buttons.get(buttons.size() - 1).performClick();
        idle(100);

        // Leaving out EditText makes sure the match is the posted comment, not the text still
        // typed in the field.
        assertNotNull(find(root, v -> v instanceof TextView && ((TextView) v).getText().toString().contains("Lovely view")
                && !(v instanceof EditText)).get(0));
        // The server side is checked on its own, with up to 20 s for the comment to arrive.
        waitFor(20_000, () -> MomentBackend.comments(standIn.server, postId).contains("Lovely view"));
    }
}

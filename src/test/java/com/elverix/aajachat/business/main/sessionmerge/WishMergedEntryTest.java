/*
 * Seeds a wish chat from one user to another, logs in as the recipient and builds MainActivity,
 * then waits for the merged row whose label comes from the wish_from_name string formatted with
 * the sender's nickname. It clicks the nearest clickable ancestor of that label and checks which
 * activity was started.
 */
package com.elverix.aajachat.business.main.sessionmerge;

import static com.elverix.aajachat.ScreenUi.find;
import static com.elverix.aajachat.ScreenUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import backend.StandInRule;
import backend.TestBackend;

import com.aajachat.R;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.business.main.MainActivity;
import com.elverix.aajachat.business.wishingtree.session.WishingTreeSessionListActivity;
import com.elverix.aajachat.chat.init.ChatManager;
import com.elverix.aajachat.group.GroupUi;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The wishing-tree chats show as one merged row in the chat list; a tap opens the wish inbox. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AajaChatApplication.class)
public class WishMergedEntryTest {

    /**
     * The rule supplies the server used below; the lambda handed to it releases the ChatManager
     * singleton.
     */
    @Rule
    public final StandInRule standIn = new StandInRule(() -> ChatManager.getInstance().release());

    @Test
    public void wishChatsShowAsOneRowThatOpensTheInbox() {
        int ann = TestBackend.newUser(standIn.server, "Ann");
        int bob = TestBackend.newUser(standIn.server, "Bob");
        TestBackend.wishChat(standIn.server, bob, ann, "Someone to talk cricket with");
        GroupUi.login(ann, "Ann");

        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = main.getWindow().getDecorView();
        // Formatting the same resource keeps the match correct whatever wording the string
        // resource holds.
        String name = main.getString(R.string.wish_from_name, "Bob");
        waitFor(20_000, () -> find(root, name) != null);

        View row = find(root, name);
        // find returns the label view, but the click listener sits on an enclosing row, so the
        // loop climbs parents until it reaches a view that has one.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        // Robolectric records started activities instead of launching them; this pops the one the
        // row click produced.
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(WishingTreeSessionListActivity.class.getName(), open.getComponent().getClassName());
    }
}

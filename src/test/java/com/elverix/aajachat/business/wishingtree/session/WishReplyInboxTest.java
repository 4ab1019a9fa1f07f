/*
 * Drives two accounts through the wish flow against the test backend, switching the logged-in user
 * with GroupUi.login. In the first test, a wish chat from Bob to Ann is seeded and Bob is logged
 * in; Ann's reply is then posted on the server, and Bob's inbox must show it prefixed with her
 * name. In the second, Bob makes a wish through the tree's input dialog; Ann shakes the bell and
 * answers from the envelope. Her inbox must then list one "Ann: " row, even after a second reply
 * sent from the reopened chat. reply() types into a chat and blocks until the server holds the
 * text.
 */
package com.elverix.aajachat.business.wishingtree.session;

import static com.elverix.aajachat.ScreenUi.find;
import static com.elverix.aajachat.ScreenUi.pauseForDoubleTapGuard;
import static com.elverix.aajachat.ScreenUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.StandInRule;
import backend.TestBackend;

import com.aajachat.R;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.business.chat.basechat.ChatNavigateBean;
import com.elverix.aajachat.business.chat.wishchat.WishChatActivity;
import com.elverix.aajachat.business.main.MainActivity;
import com.elverix.aajachat.business.wishingtree.WishUtils;
import com.elverix.aajachat.business.wishingtree.WishingTreeMainActivity;
import com.elverix.aajachat.business.wishingtree.avatar.WishBellDialog;
import com.elverix.aajachat.business.wishingtree.avatar.WishEnvelopeDialog;
import com.elverix.aajachat.group.GroupUi;
import com.elverix.aajachat.navigation.ActivityNavigator;

import org.junit.FixMethodOrder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The first reply to a user's wish shows in that wisher's inbox under the name of the user who replied; the user
 * who took the wish from the tree and replied finds it in their own inbox, once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AajaChatApplication.class)
// the wisher's inbox waits for the wish-chat sync, which skips a call within 10 s of the last one (of any login
// in this JVM): that test runs first
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class WishReplyInboxTest {

    /**
     * The rule is built with GroupUi::logout as its cleanup, and its server is the one every call
     * below talks to.
     */
    @Rule
    public final StandInRule standIn = new StandInRule(GroupUi::logout);

    @Test
    public void firstReplyShowsUnderTheRepliersName() {
        int ann = TestBackend.newUser(standIn.server, "Ann");
        int bob = TestBackend.newUser(standIn.server, "Bob");
        // Bob is the wisher and Ann the other member, matching the order the wish inbox is later
        // checked from.
        String chatId = TestBackend.wishChat(standIn.server, bob, ann, "Someone to talk cricket with");
        GroupUi.login(bob, "Bob");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The reply is posted only once Bob's chat reports ready.
        waitFor(TestBackend::chatReady);
        TestBackend.say(standIn.server, ann, chatId, "I love cricket too");

        ActivityNavigator.openWishingTreeSessions(main);
        Activity inbox = Robolectric.buildActivity(WishingTreeSessionListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The row text is the replier's name, a colon and the message, so this checks both the
        // name and the content.
        waitFor(() -> find(inbox.getWindow().getDecorView(), "Ann: I love cricket too") != null);
    }

    @Test
    public void repliersInboxListsTheAnsweredWishOnce() {
        int ann = TestBackend.newUser(standIn.server, "Ann");
        int bob = TestBackend.newUser(standIn.server, "Bob");
        // Bob makes a wish on the tree
        GroupUi.login(bob, "Bob");
        Activity bobsTree = Robolectric.buildActivity(WishingTreeMainActivity.class).setup().get();
        GroupUi.click(bobsTree.getWindow().getDecorView(), bobsTree.getString(R.string.wish_mask));
        View wishInput = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        find(wishInput, EditText.class).setText("Someone to talk cricket with");
        GroupUi.click(wishInput, bobsTree.getString(R.string.send));
        // Waits until WishUtils reports 9 wishes remaining, the point at which the sent wish has
        // been counted.
        waitFor(() -> WishUtils.getWishRemain() == 9);
        pauseForDoubleTapGuard();

        // Logging Ann in replaces Bob as the current account for everything that follows.
        GroupUi.login(ann, "Ann");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(TestBackend::chatReady);

        // Ann shakes Bob's wish from the tree and replies to it
        Activity tree = Robolectric.buildActivity(WishingTreeMainActivity.class).setup().get();
        // The bell button opens a WishBellDialog; the cast on the next step would throw a
        // ClassCastException if a different dialog were latest.
        GroupUi.click(tree.getWindow().getDecorView(), tree.getString(R.string.wish_find_ring));
        ((WishBellDialog) ShadowDialog.getLatestDialog()).onShake();
        // The envelope dialog and its reply button must both be present before the tap; the dialog
        // alone may not have its content yet.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof WishEnvelopeDialog
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                        tree.getString(R.string.chat_menu_reply)) != null);
        pauseForDoubleTapGuard();
        GroupUi.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                tree.getString(R.string.chat_menu_reply));
        // A one-slot array lets the lambda store the intent it found, since a lambda can only use
        // effectively final locals.
        Intent[] open = new Intent[1];
        // (the tree may ask for the storage permission first)
        waitFor(() -> (open[0] = shadowOf(tree).getNextStartedActivity()) != null
                && open[0].hasExtra("chat_navigate_bean"));
        Activity chat = Robolectric.buildActivity(WishChatActivity.class, open[0]).setup().get();
        // The chat id comes from the navigation extra, so reply() waits on the same chat on the
        // server.
        String chatId =
                ((ChatNavigateBean) open[0].getSerializableExtra("chat_navigate_bean")).group.mChatId;
        reply(chat, chatId, "Count me in");

        ActivityNavigator.openWishingTreeSessions(main);
        Activity inbox = Robolectric.buildActivity(WishingTreeSessionListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView list = find(inbox.getWindow().getDecorView(), RecyclerView.class);
        // Waits for the inbox to show Ann's reply under her name before the row is reopened.
        waitFor(() -> find(list, "Ann: Count me in") != null);

        // reopened from the inbox, the chat takes a second reply; the wish stays listed once
        list.getChildAt(list.getChildCount() - 1).performClick();
        // Clicking the last row starts the chat, whose intent is taken back from the inbox to
        // build the activity.
        reply(Robolectric.buildActivity(WishChatActivity.class, shadowOf(inbox).getNextStartedActivity()).setup().get(),
                chatId, "When do we play?");
        // Waiting for the animations to finish matters because a row leaving during an animation
        // can still be a child of the list and be counted.
        waitFor(() -> find(list, "Ann: When do we play?") != null && !list.isAnimating());
        // Exactly one TextView starting with "Ann: " means the answered wish appears once, not
        // once for each reply.
        assertEquals(1, find(list, v -> v instanceof TextView
                && ((TextView) v).getText().toString().startsWith("Ann: ")).size());
    }

    /**
     * Sends through the view just after the input in the same parent. It returns only when the
     * server's contents for the chat include the text, so the next step sees the stored message.
     */
    private void reply(Activity chat, String chatId, String text) {
        EditText input = find(chat.getWindow().getDecorView(), EditText.class);
        input.setText(text);
        ViewGroup bar = (ViewGroup) input.getParent();
        bar.getChildAt(bar.indexOfChild(input) + 1).performClick();
        waitFor(() -> TestBackend.contents(standIn.server, chatId).contains(text));
    }
}

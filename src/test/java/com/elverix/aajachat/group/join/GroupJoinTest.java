/*
 * Checks joining an official group from its card dialog. Each test runs against a fresh
 * TestBackend server, with Ann logged in and a bare Activity as the host. With five tickets, the
 * JoinButton adds Ann to the group on the server, creates a local chat session, starts
 * GroupChatActivity for that chat id and lowers the balance by one. With zero tickets, the card
 * hides JoinButton, shows ShareTicketView, and tapping the group name does not join.
 * GroupJoiner.handleGroupClick is also checked refusing a full group, a group that banned Ann and
 * a dismissed group, each with its own dialog text.
 */
package com.elverix.aajachat.group.join;

import static com.elverix.aajachat.ScreenUi.find;
import static com.elverix.aajachat.ScreenUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import backend.BackendServer;
import backend.GroupBackend;
import backend.TestBackend;

import com.aajachat.R;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.chat.session2.ChatSessionManager;
import com.elverix.aajachat.business.chat.groupchat.GroupChatActivity;
import com.elverix.aajachat.business.chat.basechat.ChatNavigateBean;
import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.common.ui.GroupActions;
import com.elverix.aajachat.common.user.UserManager;
import com.elverix.aajachat.common.user.reward.DailyRewardAction;
import com.elverix.aajachat.group.GroupUi;
import com.elverix.aajachat.groupcard.JoinButton;
import com.elverix.aajachat.groupcard.ShareTicketView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Tapping a group shows its card; joining spends a ticket and opens the group chat. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AajaChatApplication.class)
public class GroupJoinTest {

    private BackendServer server;
    private int me;
    /**
     * Dialogs attach to this activity, and its recorded started activities are what the tests
     * inspect.
     */
    private Activity host;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        me = TestBackend.newUser(server, "Ann");
        GroupUi.login(me, "Ann");
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Logout runs while the server is still up and waits for the chat database to close before
        // the server stops.
        GroupUi.logout();
        server.stop();
    }

    @Test
    public void joinFromTheCardSpendsATicketAndOpensTheChat() {
        // officialGroup returns the chat id that the server assigned.
        String chatId = TestBackend.officialGroup(server, "Movies", "HD Movie", "");
        new DailyRewardAction(5, true); // what UserManager sets up on a new day
        // The balance reads 5 here, so the end of the test expects 4.
        int tickets = UserManager.getInstance().getAajaValue();
        assertEquals(5, tickets);

        // With 10 members the card offers joining; the same group with 1000 members gets the
        // group-full hint in the refusal test.
        GroupActions.joinOrInvite(host, group(chatId, 10));
        find(cardView(), JoinButton.class).performClick();

        // The join completes asynchronously; a started activity marks its end. peek leaves that
        // activity in place for getNextStartedActivity below.
        waitFor(20_000, () -> shadowOf(host).peekNextStartedActivity() != null);
        assertTrue(GroupBackend.members(server, chatId).contains(me));
        assertTrue(ChatSessionManager.getInstance().hasSession(chatId));
        Intent chat = shadowOf(host).getNextStartedActivity();
        assertEquals(GroupChatActivity.class.getName(), chat.getComponent().getClassName());
        // The group inside chat_navigate_bean must carry the joined chat id.
        assertEquals(chatId, ((ChatNavigateBean) chat.getSerializableExtra("chat_navigate_bean")).group.mChatId);
        assertEquals(tickets - 1, UserManager.getInstance().getAajaValue());
    }

    @Test
    public void withoutTicketsTheCardOffersSharingAndDoesNotJoin() {
        String chatId = TestBackend.officialGroup(server, "Movies", "HD Movie", "");
        // Zero tickets selects the card's refusal layout.
        UserManager.getInstance().setAajaValue(0);

        GroupActions.joinOrInvite(host, group(chatId, 10));
        View card = cardView();
        // isShown also requires every ancestor to be visible, so this checks what the user
        // actually sees on the card.
        assertFalse(find(card, JoinButton.class).isShown());
        assertTrue(find(card, ShareTicketView.class).isShown());
        find(card, "Movies").performClick(); // the name also joins when tickets allow

        // Waiting for the card to close gives any join request time to reach the server before
        // membership is checked.
        waitFor(20_000, () -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(GroupBackend.members(server, chatId).contains(me));
    }

    @Test
    public void refusedJoinsShowTheirReason() {
        String full = TestBackend.officialGroup(server, "Full", "Status", "");
        // The full hint is asserted with no wait, so it appears from the member count alone; the
        // banned and dismissed cases depend on server answers and are polled.
        GroupJoiner.handleGroupClick(host, group(full, 1000));
        assertShown(R.string.group_full_hint);
        assertFalse(GroupBackend.members(server, full).contains(me));

        String banned = TestBackend.officialGroup(server, "Banned", "Status", "");
        GroupBackend.ban(server, banned, me);
        GroupJoiner.handleGroupClick(host, group(banned, 10));
        waitFor(20_000, () -> isShown(R.string.remove_banned_member_msg));
        assertFalse(GroupBackend.members(server, banned).contains(me));

        String gone = TestBackend.officialGroup(server, "Gone", "Status", "");
        GroupBackend.dismiss(server, gone);
        GroupJoiner.handleGroupClick(host, group(gone, 10));
        waitFor(20_000, () -> isShown(R.string.dismiss_group_im_msg));
    }

    /**
     * Builds the bean the card shows: chat type 2, official, always named Movies; only the chat id
     * and the member count vary.
     */
    private static GroupBean group(String chatId, int people) {
        GroupBean bean = new GroupBean();
        bean.mChatId = chatId;
        bean.mGroupName = "Movies";
        bean.mChatType = 2;
        bean.mIsOfficial = 1;
        bean.mPeople = people;
        return bean;
    }

    /**
     * The card is the latest dialog; its decor view is the root that find searches.
     */
    private static View cardView() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        return dialog.getWindow().getDecorView();
    }

    /**
     * True only when the latest dialog is showing and contains the string for that resource id.
     */
    private boolean isShown(int text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing()
                && find(dialog.getWindow().getDecorView(), host.getString(text)) != null;
    }

    private void assertShown(int text) {
        // The expected text doubles as the failure message.
        assertTrue(host.getString(text), isShown(text));
    }
}

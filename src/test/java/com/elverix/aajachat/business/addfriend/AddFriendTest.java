/*
 * Drives one user through sending a friend request end to end against a backend started on free
 * ports, with preferences cleared and the user manager re-initialised before each test. The test
 * logs Ann in, starts the main screen and waits for chat to be ready. It then follows each screen
 * the previous one started: Bob's profile, the language dialog that grants tickets, and the
 * add-friend screen where the greeting is sent. After the ticket count and the server's pending
 * request are checked, the server accepts on Bob's behalf and the single chat is opened to look
 * for the first-friend tip. The server field links setUp, the test and tearDown.
 */
package com.elverix.aajachat.business.addfriend;

import static com.elverix.aajachat.ScreenUi.waitFor;
import static com.elverix.aajachat.ScreenUi.find;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import app.prefs.SpUtil;

import backend.BackendServer;
import backend.TestBackend;

import com.aajachat.R;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.business.chat.singlechat.SingleChatActivity;
import com.elverix.aajachat.business.main.MainActivity;
import com.elverix.aajachat.business.profile.friend.FriendProfileActivity;
import com.elverix.aajachat.chat.init.ChatManager;
import com.elverix.aajachat.common.user.UserManager;
import com.elverix.aajachat.common.user.account.UserAccountBean;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.navigation.ActivityNavigator;
import com.elverix.aajachat.navigation.ChatNavigator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * With the tickets a fresh install earns, "Add friend" on a stranger's profile opens the request screen;
 * sending spends a ticket and the server keeps the request with its greeting; once the stranger accepts,
 * their chat opens with the tip naming the new friend.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AajaChatApplication.class)
public class AddFriendTest {

    /**
     * Backend for the current test, started in setUp and stopped in tearDown; the user ids and
     * chat id the test uses all come from it.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.startOnFreePorts();
        // commit writes synchronously, so UserManager.init below reads the emptied store and none
        // of an earlier test's values.
        SpUtil.getPrefs(AajaChatApplication.getAppContext()).edit().clear().commit();
        UserManager.getInstance().init();
    }

    @After
    public void tearDown() {
        // The chat connection is released before its server is stopped.
        ChatManager.getInstance().release();
        TestBackend.stopOnFreePorts(server);
    }

    @Test
    public void requestFromProfileSpendsATicketAndReachesTheServer() throws Exception {
        int ann = TestBackend.newUser(server, "Ann");
        int bob = TestBackend.newUser(server, "Bob");
        UserAccountBean account = new UserAccountBean();
        account.mAppUid = ann;
        account.mNickName = "Ann";
        UserAccountManager.getInstance().login(account);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(TestBackend::chatReady);
        // Drains every intent already queued on the main screen, so the next
        // getNextStartedActivity call returns the one that openProfile starts.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // screens the start itself opened
        }

        Thread.sleep(410); // taps closer than 400 ms are ignored (ViewUtils.isFastClick)
        ActivityNavigator.openProfile(main, bob);
        // The profile screen is built from the intent the main screen just started, carrying Bob's
        // id.
        ActivityController<FriendProfileActivity> screen = Robolectric.buildActivity(FriendProfileActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        Activity profile = screen.get();
        // the first screen showing reward popups offers the first-run language choice: 5 tickets
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog languages = ShadowAlertDialog.getLatestAlertDialog();
        // Choosing the first language is what brings the ticket balance to the 5 asserted next.
        shadowOf(languages).clickOnItem(0);
        assertEquals(5, UserManager.getInstance().getAajaValue());
        screen.pause().resume();
        waitFor(() -> find(profile.getWindow().getDecorView(), profile.getString(R.string.add_friend)) != null);
        // The local click helper climbs from the label to the view that actually holds the
        // listener.
        click(find(profile.getWindow().getDecorView(), profile.getString(R.string.add_friend)));

        // Tapping "Add friend" must start AddFriendActivity, checked by the component's class name
        // before that screen is built from the same intent.
        Intent open = shadowOf(profile).getNextStartedActivity();
        assertEquals(AddFriendActivity.class.getName(), open.getComponent().getClassName());
        Activity add = Robolectric.buildActivity(AddFriendActivity.class, open).setup().get();
        View root = add.getWindow().getDecorView();
        find(root, EditText.class).setText("Hi Bob, it's Ann");
        click(find(root, add.getString(R.string.send)));
        // the ticket dialog takes one ticket when its flip animation ends, then sends the request
        waitFor(add::isFinishing);
        // 5 before sending minus the one ticket the dialog takes gives 4.
        assertEquals(4, UserManager.getInstance().getAajaValue());
        // The server stores the request for the sender–receiver pair with the greeting text
        // exactly as typed.
        assertEquals("Hi Bob, it's Ann", TestBackend.pendingRequest(server, ann, bob));
        // The default 0 makes a missing friend_relation extra fail; the screen must report 6.
        assertEquals(6, shadowOf(add).getResultIntent().getIntExtra("friend_relation", 0));

        // Bob accepts: the friends' chat opens with the tip naming him
        TestBackend.acceptRequest(server, ann, bob);
        UserAccountBean friend = new UserAccountBean();
        friend.mAppUid = bob;
        friend.mNickName = "Bob";
        // The chat id is the one the server holds for the Ann–Bob pair after the accept, and Bob's
        // account bean supplies the name the tip shows.
        ChatNavigator.openSingleChatWithUser(main, TestBackend.friendChat(server, ann, bob), friend);
        Intent chatOpen = shadowOf(main).getNextStartedActivity();
        assertEquals(SingleChatActivity.class.getName(), chatOpen.getComponent().getClassName());
        Activity chat = Robolectric.buildActivity(SingleChatActivity.class, chatOpen).setup().get();
        // Bob's name is passed as the format argument, so the tip is compared as the screen would
        // render it.
        String tip = chat.getString(R.string.chat_friend_first_tips, "Bob");
        waitFor(() -> find(chat.getWindow().getDecorView(), tip) != null);
    }

    /**
     * Walks up from the given view until one has a click listener, so a tap on a text inside a
     * clickable row reaches the row; if no ancestor has one, the cast or the null parent ends in
     * an exception.
     */
    private static void click(View v) {
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

}

/*
 * Checks the ticket balance that UserManager keeps, using a local BackendServer. In the first
 * test, the first-run language dialog raises the balance from 0 to 5 and a friend request lowers
 * it by one. In the second, a friend request with no tickets is refused with a dialog whose button
 * starts TaskCenterActivity. setUp points the app at the server through the aajachat.server system
 * property, wipes the preferences, re-runs UserManager init and then logs Ann in; tearDown stops
 * the server and restores the property. The helpers click views by their visible text and then
 * drain the main looper, so posted UI work runs before the next assertion.
 */
package com.elverix.aajachat.common.user;

import static com.elverix.aajachat.ScreenUi.find;
import static com.elverix.aajachat.ScreenUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.prefs.SpUtil;

import backend.BackendServer;
import backend.TestBackend;

import com.aajachat.R;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.business.addfriend.AddFriendActivity;
import com.elverix.aajachat.business.friendrequest.FriendRequest;
import com.elverix.aajachat.business.setting.SettingActivity;
import com.elverix.aajachat.business.taskcenter.TaskCenterActivity;
import com.elverix.aajachat.common.user.account.UserAccountBean;
import com.elverix.aajachat.common.user.account.UserAccountManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * Tickets ("Aaja value"): a fresh install earns 5 with the first-run language choice; adding a
 * friend costs one, and without tickets the request is refused with an offer of the task center.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AajaChatApplication.class)
public class TicketRewardAndSpendTest {

    private BackendServer server;
    /**
     * Holds the value that setProperty replaced, or null if there was none, so tearDown can put
     * back exactly what was there.
     */
    private String oldServer;
    private int bob;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer().start(0);
        oldServer = System.setProperty("aajachat.server", server.httpUrl());
        // a fresh install, started as the application starts it
        SpUtil.getPrefs(AajaChatApplication.getAppContext()).edit().clear().commit();
        // init runs after the clear, so UserManager reads the emptied preferences; this order is
        // what lets the first test expect a balance of 0.
        UserManager.getInstance().init();
        int ann = TestBackend.newUser(server, "Ann");
        bob = TestBackend.newUser(server, "Bob");
        // The account is built by hand from the uid the server issued, so from here on the app
        // acts as Ann.
        UserAccountBean bean = new UserAccountBean();
        bean.mAppUid = ann;
        bean.mNickName = "Ann";
        UserAccountManager.getInstance().login(bean);
    }

    @After
    public void tearDown() {
        server.stop();
        if (oldServer == null) {
            System.clearProperty("aajachat.server");
        } else {
            System.setProperty("aajachat.server", oldServer);
        }
    }

    /** The first screen that shows reward popups offers the language choice; choosing earns 5. */
    private static void chooseFirstRunLanguage() {
        // setup drives the activity through create, start and resume; the dialog can appear later,
        // so the next line polls for up to 20 s instead of asserting at once.
        Robolectric.buildActivity(SettingActivity.class).setup();
        waitFor(20_000, () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog languages = ShadowAlertDialog.getLatestAlertDialog();
        // Item 0 is the first entry in the language list; idle then runs whatever the click posted
        // to the main thread before the balance is read.
        shadowOf(languages).clickOnItem(0);
        idle();
    }

    private AddFriendActivity openAddBob() {
        FriendRequest request = new FriendRequest();
        request.otherAppUid = bob;
        request.otherAppUidNickname = "Bob";
        // The request reaches AddFriendActivity as the friend_request_bean extra, with Bob as the
        // other side.
        Intent intent = new Intent().putExtra("friend_request_bean", request);
        AddFriendActivity screen = Robolectric.buildActivity(AddFriendActivity.class, intent).setup().get();
        // The Send button is found by its localized text; the method returns right after the
        // click, so each caller decides what to wait for.
        click(screen.getWindow().getDecorView(), screen.getString(R.string.send));
        return screen;
    }

    @Test
    public void firstRunLanguageChoiceEarnsFiveAndAFriendRequestSpendsOne() {
        // Worked sequence: 0 before the choice, 5 after choosing, and 4 once one request has been
        // sent.
        assertEquals(0, UserManager.getInstance().getAajaValue());
        chooseFirstRunLanguage();
        assertEquals(5, UserManager.getInstance().getAajaValue());

        openAddBob();
        // the ticket dialog takes one ticket when its flip animation ends, then sends the request
        waitFor(20_000, () -> UserManager.getInstance().getAajaValue() == 4);
    }

    @Test
    public void friendRequestWithoutTicketsOffersTheTaskCenter() {
        // No language was chosen here, so the balance is still 0 and the send click leaves a
        // refusal as the latest dialog.
        AddFriendActivity screen = openAddBob();
        Dialog refusal = ShadowDialog.getLatestDialog();
        assertNotNull(refusal);
        // Clicking get_it on the refusal records a started activity on the screen instead of
        // launching it.
        click(refusal.getWindow().getDecorView(), screen.getString(R.string.get_it));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(TaskCenterActivity.class.getName(), next.getComponent().getClassName());
        // The balance stays at 0, so a refused request spends nothing.
        assertEquals(0, UserManager.getInstance().getAajaValue());
    }

    private static void click(View root, String text) {
        // find searches the views under root for that text; a null result fails with the missing
        // text named.
        TextView t = find(root, text);
        assertNotNull("nothing shows " + text, t);
        t.performClick();
        idle();
    }

    private static void idle() {
        // idle runs every task already queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }
}

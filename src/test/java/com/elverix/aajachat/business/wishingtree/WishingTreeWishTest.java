/*
 * Robolectric tests of the wishing tree screen and its daily quotas. Unlike the other tests, this
 * class starts its own backend server for each test and points the aajachat.server system property
 * at it. It also clears the preference store so the quota counters in WishUtils start from their
 * defaults, and logs in a fresh user. Each test then either uses up quota directly through
 * WishUtils or sends wishes through the UI, taps a bottom button found by its label, and checks
 * the counters or the latest dialog. After each test the server is stopped and the property is
 * restored.
 */
package com.elverix.aajachat.business.wishingtree;

import static com.elverix.aajachat.ScreenUi.all;
import static com.elverix.aajachat.ScreenUi.find;
import static com.elverix.aajachat.ScreenUi.idle;
import static com.elverix.aajachat.ScreenUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendServer;

import backend.TestBackend;

import app.prefs.SpUtil;

import com.aajachat.R;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.business.wishingtree.avatar.WishBellDialog;
import com.elverix.aajachat.business.wishingtree.avatar.WishEnvelopeDialog;
import com.elverix.aajachat.business.wishingtree.avatar.WishInputDialog;
import com.elverix.aajachat.business.wishingtree.avatar.WishSuccessDialog;
import com.elverix.aajachat.common.user.account.UserAccountBean;
import com.elverix.aajachat.common.user.account.UserAccountManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Wishing tree: a wish is written and sent to the server, a shake fetches another user's wish; the
 * daily quotas (10 wishes, 5 shakes, +5 shakes for each of the first three wishes) decide which
 * dialog a tap opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AajaChatApplication.class)
public class WishingTreeWishTest {

    /**
     * A server of this class's own, started in setUp and stopped in tearDown, so no state passes
     * between tests.
     */
    private BackendServer server;
    /**
     * The property's value before the test, or null if it was unset; tearDown puts it back.
     */
    private String oldServer;
    /**
     * The activity under test; set by open() and read by tap().
     */
    private WishingTreeMainActivity tree;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer().start(0);
        // setProperty returns the previous value, which is saved so tearDown can restore it.
        oldServer = System.setProperty("aajachat.server", server.httpUrl());
        // a fresh install: the app's preference store keeps no counts of an earlier test
        SpUtil.getPrefs(AajaChatApplication.getAppContext()).edit().clear().commit();
        // A new server user per test, logged in with a wish avatar already set.
        login(TestBackend.newUser(server, "Ann"));
        // the buttons ignore a tap within 400 ms of the last one (ViewUtils.isFastClick, on the wall clock, in a
        // static that outlives a test): let the previous test's tap fall out of that window
        Thread.sleep(400);
    }

    /** An account that has chosen its wish avatar already (no avatar tip on opening). */
    private void login(int uid) {
        // Each login replaces the current account, which the shake test uses to post as one user
        // and read as another.
        UserAccountBean bean = new UserAccountBean();
        bean.mAppUid = uid;
        bean.mNickName = "user" + uid;
        bean.mWishAvatar = server.httpUrl() + "/media/none.png";
        UserAccountManager.getInstance().login(bean);
    }

    @After
    public void tearDown() {
        server.stop();
        // With no earlier value, the property is cleared so later tests are not pointed at this
        // test's stopped server.
        if (oldServer == null) {
            System.clearProperty("aajachat.server");
        } else {
            System.setProperty("aajachat.server", oldServer);
        }
    }

    private void open() {
        // setup() runs the activity through create, start and resume so its buttons are laid out
        // and tappable.
        tree = Robolectric.buildActivity(WishingTreeMainActivity.class).setup().get();
    }

    @Test
    public void wishIsSentAndEarnsShakes() {
        open();
        sendWish("May it rain soon");
        // One wish sent: the wish quota falls from 10 to 9 once the server answer is handled.
        waitFor(20_000, () -> WishUtils.getWishRemain() == 9);
        // The first wish of the day adds 5 shakes to the starting 5, so 10.
        assertEquals(10, WishUtils.getFindRingRemain());
    }

    @Test
    public void shakeFindsAnotherUsersWish() {
        int bob = TestBackend.newUser(server, "Bob");
        int ann = UserAccountManager.getInstance().getAppUid();
        login(bob);
        // A one-element array lets the anonymous callback write the result that the wait below
        // reads.
        int[] posted = {0};
        new WishingTreeApi(new WishingTreeApi.Callback2() {
            @Override
            public void onWishResult(int result, WishItem item) {
                posted[0] = result;
            }

            @Override
            public void onFetchResult(int result, WishItem item) {
            }
        }).postWish("Someone to talk cricket with");
        // A result of 1 is what the test waits for before switching back to the reader.
        waitFor(20_000, () -> posted[0] == 1);
        login(ann);

        open();
        tap(R.string.wish_find_ring);
        Dialog bell = ShadowDialog.getLatestDialog();
        // With shakes left, the shake button must open the bell dialog.
        assertTrue(bell instanceof WishBellDialog);
        ((WishBellDialog) bell).onShake();
        // the bell rings for six one-second ticks before the fetched wish is shown
        waitFor(20_000, () -> ShadowDialog.getLatestDialog() instanceof WishEnvelopeDialog);
        assertNotNull(text(ShadowDialog.getLatestDialog(), "Someone to talk cricket with"));
        // One shake is taken from the starting 5, leaving 4.
        assertEquals(4, WishUtils.getFindRingRemain());
    }

    @Test
    public void fourthWishOfTheDayEarnsNoShakes() {
        // Three wishes are used up beforehand, so the next one is the fourth of the day and is
        // past the bonus.
        for (int i = 0; i < 3; i++) {
            WishUtils.consumeWish();
        }
        open();
        sendWish("One more wish today");
        // 10 minus the 3 consumed minus the one sent is 6.
        waitFor(20_000, () -> WishUtils.getWishRemain() == 6);
        // No bonus for a fourth wish, so shakes stay at the default 5.
        assertEquals(5, WishUtils.getFindRingRemain());
    }

    @Test
    public void sentNoteClosesWhenTheTreeIsLeftBeforeIt() {
        for (int i = 0; i < 3; i++) {
            WishUtils.consumeWish();
        }
        open();
        sendWish("One more wish today");
        waitFor(20_000, () -> ShadowDialog.getLatestDialog() instanceof WishSuccessDialog);
        Dialog sent = ShadowDialog.getLatestDialog();
        // The tree is finished while the success note is still showing, before its own timer
        // closes it.
        tree.finish();
        idle(2_000); // the note closes itself after 2 seconds
        // The note must be closed even though the screen that opened it is gone.
        assertFalse(sent.isShowing());
    }

    @Test
    public void noWishesLeftShowsTheLimitInsteadOfTheInput() {
        // All 10 daily wishes are used up before the screen opens.
        for (int i = 0; i < 10; i++) {
            WishUtils.consumeWish();
        }
        open();
        tap(R.string.wish_mask);
        Dialog shown = ShadowDialog.getLatestDialog();
        assertFalse(shown instanceof WishInputDialog);
        assertNotNull(text(shown, R.string.wish_limit_count_msg));
    }

    @Test
    public void noShakesLeftOffersAWishWhileWishesRemain() {
        // All 5 shakes are used up while all 10 wishes remain, so the shake button should point
        // the user to wishing.
        for (int i = 0; i < 5; i++) {
            WishUtils.consumeFindRing();
        }
        open();
        tap(R.string.wish_find_ring);
        assertNotNull(text(ShadowDialog.getLatestDialog(), R.string.wish_for_get_find_ring_count_msg));
    }

    private void sendWish(String wish) {
        tap(R.string.wish_mask);
        Dialog input = ShadowDialog.getLatestDialog();
        assertTrue(input instanceof WishInputDialog);
        View root = input.getWindow().getDecorView();
        // The first EditText in the dialog is taken to be the wish text field.
        all(root, EditText.class).get(0).setText(wish);
        text(input, R.string.send).performClick();
    }

    /** Taps the label of the tree's bottom button that carries it. */
    private void tap(int label) {
        String wanted = tree.getString(label);
        for (WishTreeEntranceView button : all(tree.getWindow().getDecorView(), WishTreeEntranceView.class)) {
            for (TextView t : all(button, TextView.class)) {
                // contentEquals compares against the CharSequence from getText, which need not be
                // a String.
                if (wanted.contentEquals(t.getText())) {
                    t.performClick();
                    // Idling the main looper lets the click's posted work run, so the dialog it
                    // opens is the latest one on return.
                    shadowOf(Looper.getMainLooper()).idle();
                    return;
                }
            }
        }
        // Fails the test loudly when no bottom button carries the label, rather than leaving a
        // later dialog check to fail.
        throw new AssertionError("no button " + wanted);
    }

    private static TextView text(Dialog dialog, int res) {
        return text(dialog, dialog.getContext().getString(res));
    }

    private static TextView text(Dialog dialog, String wanted) {
        // Searches the whole decor view of the dialog, so any nested text view with the exact text
        // is found.
        return find(dialog.getWindow().getDecorView(), wanted);
    }
}

/*
 * Checks the confirmation word for dismissing a group and the owner-only rule. setUp creates Ann
 * as owner, Bob as a member and the group, and keeps them in fields that both tests share. Each
 * test logs one of them in, opens the dismiss screen and calls confirm with a word. A wrong word
 * leaves the group in place, while "ByeBye" from the owner dismisses it. The same word from Bob
 * brings the join_action_fail toast and no change on the server.
 */
package com.elverix.aajachat.business.chat.group.dismiss;

import static com.elverix.aajachat.ScreenUi.find;
import static com.elverix.aajachat.ScreenUi.waitFor;
import static com.elverix.aajachat.group.GroupUi.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import backend.BackendServer;
import backend.GroupBackend;
import backend.TestBackend;

import com.aajachat.R;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.group.GroupUi;
import com.elverix.aajachat.navigation.ActivityNavigator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The owner dismisses a group by typing "byebye"; other words and non-owners are refused. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AajaChatApplication.class)
public class DismissGroupTest {

    /**
     * Created in setUp for each test and stopped in tearDown.
     */
    private BackendServer server;
    private int owner;
    private int member;
    private String chatId;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        owner = TestBackend.newUser(server, "Ann");
        member = TestBackend.newUser(server, "Bob");
        chatId = GroupBackend.userGroup(server, owner, "Ann's group", 4);
        GroupBackend.addMember(server, chatId, member);
    }

    @After
    public void tearDown() {
        GroupUi.logout();
        server.stop();
    }

    @Test
    public void ownerDismissesByTypingByebye() {
        GroupUi.login(owner, "Ann");
        DismissGroupActivity screen = open();

        // A wrong word must leave the group on the server.
        confirm(screen, "hello");
        assertFalse(GroupBackend.dismissed(server, chatId));

        // Mixed case is expected to pass, so the word is not matched case-sensitively; the
        // dismissal reaches the server asynchronously, hence the wait.
        confirm(screen, "ByeBye");
        waitFor(20_000, () -> GroupBackend.dismissed(server, chatId));
    }

    @Test
    public void memberWhoIsNotTheOwnerIsRefused() {
        GroupUi.login(member, "Bob");
        DismissGroupActivity screen = open();
        confirm(screen, "byebye");
        // Refusal comes back from the server asynchronously, so the toast is awaited before its
        // text is read.
        waitFor(20_000, () -> ShadowToast.getLatestToast() != null);
        assertEquals(screen.getString(R.string.join_action_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(GroupBackend.dismissed(server, chatId));
    }

    private DismissGroupActivity open() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.openDismissGroup(host, chatId);
        return Robolectric.buildActivity(DismissGroupActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
    }

    /**
     * Taps "dismiss", types the word into the dialog's field and taps "sure", then idles the main
     * looper so work posted by the tap runs before the caller checks.
     */
    private static void confirm(DismissGroupActivity screen, String word) {
        click(screen.getWindow().getDecorView(), screen.getString(R.string.dismiss));
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        find(root, EditText.class).setText(word);
        click(root, screen.getString(R.string.sure));
        shadowOf(Looper.getMainLooper()).idle();
    }
}

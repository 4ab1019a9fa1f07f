/*
 * Exercises the group info page and the notice screens against a backend created per test, logging
 * out in tearDown. One test has Bob, a member, leave Ann's group and checks the server's member
 * list and the OK result with chat_exit set. Another has Ann post a notice through page, history
 * and edit screens and expects today's date in the history. The last clears a notice, cancels the
 * confirmation and expects a fresh dialog on the next tap. openDetail registers the group as a
 * chat session before building the page from the intent the navigator starts.
 */
package com.elverix.aajachat.business.chat.group.detail;

import static com.elverix.aajachat.ScreenUi.find;
import static com.elverix.aajachat.ScreenUi.texts;
import static com.elverix.aajachat.ScreenUi.waitFor;
import static com.elverix.aajachat.group.GroupUi.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import backend.BackendServer;
import backend.GroupBackend;
import backend.TestBackend;

import com.aajachat.R;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.business.chat.group.selfbuild.notice.EditGroupNoticeActivity;
import com.elverix.aajachat.business.chat.group.selfbuild.notice.NoticeHistoryActivity;
import com.elverix.aajachat.chat.session2.ChatSessionManager;
import com.elverix.aajachat.chat.session2.ChatSessionUtil;
import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.group.GroupUi;
import com.elverix.aajachat.navigation.ActivityNavigator;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * A member leaves a group from its info page; the server drops the member and the page closes.
 * The owner posts a notice from it; the notice history dates it today. Clearing a notice asks
 * first, again after a cancel.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AajaChatApplication.class)
public class GroupDetailExitTest {

    /**
     * Backend for one test, started in setUp and stopped in tearDown.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
    }

    @After
    public void tearDown() {
        // Logs out before the server stops.
        GroupUi.logout();
        server.stop();
    }

    @Test
    public void memberLeavesTheGroup() {
        int ann = TestBackend.newUser(server, "Ann");
        int bob = TestBackend.newUser(server, "Bob");
        // The chat type given here, 7, is passed to openDetail as well, so the local session and
        // the server's group carry the same type.
        String chatId = GroupBackend.userGroup(server, ann, "Ann's group", 7);
        GroupBackend.addMember(server, chatId, bob);
        GroupUi.login(bob, "Bob");
        ChatGroupDetailActivity page = openDetail(chatId, 7, ann);
        View root = page.getWindow().getDecorView();
        // "2 members" counts Ann and Bob, so seeing it means the page has the server's view of the
        // group.
        waitFor(20_000, () -> find(root, "2 members") != null); // the group's info from the server

        click(root, page.getString(R.string.chat_group_exit_button));
        // The exit only goes through after the "delete" button in the confirmation dialog is
        // tapped.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), page.getString(R.string.delete));

        // Leaving is asynchronous; the page finishing is the signal that the server replied.
        waitFor(20_000, page::isFinishing);
        assertFalse(GroupBackend.members(server, chatId).contains(bob));
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // The false default makes a missing chat_exit extra fail.
        assertTrue(shadowOf(page).getResultIntent().getBooleanExtra("chat_exit", false));
    }

    @Test
    public void noticeHistoryDatesANewNoticeToday() {
        int ann = TestBackend.newUser(server, "Ann");
        String chatId = GroupBackend.userGroup(server, ann, "Ann's group", 4);
        GroupUi.login(ann, "Ann");
        ChatGroupDetailActivity page = openDetail(chatId, 4, ann);
        View root = page.getWindow().getDecorView();
        // This label showing is taken as the sign that the page has loaded the group for its
        // owner.
        waitFor(20_000, () -> find(root, page.getString(R.string.group_detail_no_add)) != null);

        // Each screen is built from the intent the previous one started: info page, then notice
        // history, then editor.
        click(root, page.getString(R.string.group_notice));
        Activity history = Robolectric.buildActivity(NoticeHistoryActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        click(history.getWindow().getDecorView(), page.getString(R.string.edit));
        Activity edit = Robolectric.buildActivity(EditGroupNoticeActivity.class,
                shadowOf(history).getNextStartedActivity()).setup().get();
        find(edit.getWindow().getDecorView(), EditText.class).setText("Be kind");
        click(edit.getWindow().getDecorView(), page.getString(R.string.post));

        // The date pattern and default locale yield values such as 2024-05-01, the form the
        // history is expected to contain.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        // Posting returns to the already built history screen, so its text is polled until the new
        // notice shows.
        waitFor(20_000, () -> texts(history.getWindow().getDecorView()).contains("Be kind"));
        String shown = texts(history.getWindow().getDecorView());
        // On failure the message shows all of the history's text.
        assertTrue(shown, shown.contains(today));
    }

    @Test
    public void clearingTheNoticeAsksAgainAfterACancel() {
        int ann = TestBackend.newUser(server, "Ann");
        String chatId = GroupBackend.userGroup(server, ann, "Ann's group", 4);
        GroupUi.login(ann, "Ann");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The editor opens with "Be kind" as the existing notice.
        ActivityNavigator.openEditGroupNotice(host, chatId, "Be kind");
        Activity edit = Robolectric.buildActivity(EditGroupNoticeActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        View root = edit.getWindow().getDecorView();
        // Emptying the text turns "post" into a request to clear the notice, which asks for
        // confirmation.
        find(root, EditText.class).setText("");
        click(root, edit.getString(R.string.post));
        Dialog first = ShadowDialog.getLatestDialog();
        click(first.getWindow().getDecorView(), edit.getString(R.string.cancel));

        click(root, edit.getString(R.string.post)); // the notice is still "Be kind": ask again
        Dialog second = ShadowDialog.getLatestDialog();
        // The second confirmation must be a new dialog, not the cancelled one.
        assertNotSame(first, second);
        assertTrue(texts(second.getWindow().getDecorView()).contains(edit.getString(R.string.group_clear_notice_msg)));
    }

    /**
     * Stores the group as a chat session before the page exists, then builds the page from the
     * intent the navigator starts for that group.
     */
    private static ChatGroupDetailActivity openDetail(String chatId, int type, int master) {
        GroupBean group = new GroupBean();
        group.mChatId = chatId;
        group.mGroupName = "Ann's group";
        group.mChatType = type;
        group.mMasterUid = master;
        ChatSessionManager.getInstance().updateSession(ChatSessionUtil.toChatSession(group));

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.openChatGroupDetail(host, group);
        return Robolectric.buildActivity(ChatGroupDetailActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
    }
}

/*
 * Robolectric tests of joining a voice room and of the room's member strip. In the first test, a
 * room owned by a second user is opened through GroupChatEntry.openGroup. The test checks that the
 * floating room bubble is showing and that the RoomChatActivity intent was started, and that a
 * line the owner says on the server later appears in that screen. The second test opens an unknown
 * room id: the loading dialog must show at once, and after the network error toast it must be
 * gone. The third test builds a MemberPanel directly from eleven members and checks that, after
 * one member's status update, the next member takes that member's slot.
 */
package com.elverix.aajachat.business.roomchat.chat;

import static com.elverix.aajachat.ScreenUi.texts;
import static com.elverix.aajachat.ScreenUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import backend.StandInRule;
import backend.TestBackend;

import com.aajachat.R;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.business.roomchat.chat.member.MemberPanel;
import com.elverix.aajachat.business.main.MainActivity;
import com.elverix.aajachat.chat.init.ChatManager;
import com.elverix.aajachat.chat.user.ChatUserFactory;
import com.elverix.aajachat.common.dao.ChatMessage;
import com.elverix.aajachat.common.dao.ChatUser;
import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.common.ui.GroupChatEntry;
import com.elverix.aajachat.common.user.account.UserAccountBean;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.floating.window.FloatingManager;

import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Tapping a room card joins the room, shows the floating room bubble and opens the room chat,
 * where what another member says appears.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AajaChatApplication.class)
public class RoomChatJoinTest {

    @Rule
    public final StandInRule standIn = new StandInRule(() -> ChatManager.getInstance().release());

    @Test
    public void roomCardJoinsShowsBubbleAndOpensRoom() {
        int ann = TestBackend.newUser(standIn.server, "Ann");
        int raj = TestBackend.newUser(standIn.server, "Raj");
        // The room is created on the server with the second user as its member, which is who later
        // speaks in it.
        String roomId = TestBackend.room(standIn.server, "Late night talk", "India", raj);
        UserAccountBean account = new UserAccountBean();
        account.mAppUid = ann;
        account.mNickName = "Ann";
        UserAccountManager.getInstance().login(account);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> TestBackend.chatReady());

        GroupBean room = new GroupBean();
        room.mChatId = roomId;
        room.mGroupName = "Late night talk";
        // Chat type 6 is the value these tests use for rooms; only the id, name and type are
        // filled, so the rest must come from the join.
        room.mChatType = 6;
        GroupChatEntry.openGroup(main, room);

        // peek does not consume the intent, so the getNextStartedActivity call below still returns
        // it.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        // The bubble must already be up by the time the chat screen is being opened.
        assertTrue(FloatingManager.getInstance().isShowing());
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(RoomChatActivity.class.getName(), open.getComponent().getClassName());
        Activity chat = Robolectric.buildActivity(RoomChatActivity.class, open).setup().get();

        // The message is injected server-side, so it can only appear if the room screen is
        // subscribed to live updates.
        TestBackend.say(standIn.server, raj, roomId, "anyone awake?");
        waitFor(() -> texts(chat.getWindow().getDecorView()).contains("anyone awake?"));
    }

    @Test
    public void failedJoinClosesTheLoadingDialog() {
        UserAccountBean account = new UserAccountBean();
        account.mAppUid = TestBackend.newUser(standIn.server, "Ann");
        account.mNickName = "Ann";
        UserAccountManager.getInstance().login(account);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> TestBackend.chatReady());

        GroupBean room = new GroupBean();
        // No room with this id exists on the server, so the join request fails.
        room.mChatId = "no-such-room";
        room.mChatType = 6;
        GroupChatEntry.openGroup(main, room);
        // Checked right after openGroup with no waiting, so the loading dialog must be shown
        // synchronously before the request returns.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        String failed = main.getString(R.string.net_error_toast);
        // The error toast is the signal that the failure has been handled; only then is the dialog
        // state meaningful.
        waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void memberLeavingMovesTheNextMemberIntoTheFreedSlot() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        GroupBean room = new GroupBean();
        room.mChatId = "room-strip";
        room.mChatType = 6;
        room.mUserList = new ArrayList<>();
        // Members 101 to 111 are added in order, eleven in all, so the row slot at index 2 starts
        // out holding 103.
        for (int uid = 101; uid <= 111; uid++) {
            GroupBean.UserInfo user = new GroupBean.UserInfo();
            user.mUserId = uid;
            user.mUserName = "User " + uid;
            room.mUserList.add(user);
        }
        // Built on a bare activity with a no-op callback, so no server or chat connection is
        // involved.
        MemberPanel panel = new MemberPanel(host, room, () -> { });

        ChatMessage left = new ChatMessage();
        left.setUser(ChatUserFactory.fromIdNameAvatar(103, "User 103", null));
        // Status 8 with a message from user 103 is the update this test treats as 103 leaving the
        // room.
        panel.updateStatus(8, left);

        ViewGroup strip = (ViewGroup) panel.getView();
        LinearLayout row = null;
        // Keeps the last LinearLayout child of the strip, which is taken to be the row of member
        // avatars.
        for (int i = 0; i < strip.getChildCount(); i++) {
            if (strip.getChildAt(i) instanceof LinearLayout) row = (LinearLayout) strip.getChildAt(i);
        }
        // Index 2 is the slot 103 held; after 103 leaves, the assertion expects 104 to have moved
        // into it.
        row.getChildAt(2).performClick();
        Intent profile = shadowOf(host).getNextStartedActivity();
        // The profile intent carries the member as a serialized ChatUser under user_info.
        assertEquals(104, ((ChatUser) profile.getSerializableExtra("user_info")).getUserId());
    }
}

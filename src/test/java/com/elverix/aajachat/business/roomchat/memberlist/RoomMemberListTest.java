/*
 * Exercises the room member list. Five users are created and put into a room on the server, and a
 * sixth user, Ann, logs in directly through UserAccountManager. MainActivity then opens the room
 * via GroupChatEntry. Once the room chat shows "More >", a seventh user is added on the server
 * only, and the test taps the link and builds RoomChatMemberListActivity from the started intent.
 * It waits for both an original member and the late joiner. Tapping Priya's row must then start
 * FriendProfileActivity with her ChatUser.
 */
package com.elverix.aajachat.business.roomchat.memberlist;

import static com.elverix.aajachat.ScreenUi.waitFor;
import static com.elverix.aajachat.ScreenUi.find;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import backend.StandInRule;
import backend.TestBackend;

import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.business.main.MainActivity;
import com.elverix.aajachat.business.profile.friend.FriendProfileActivity;
import com.elverix.aajachat.business.roomchat.chat.RoomChatActivity;
import com.elverix.aajachat.chat.init.ChatManager;
import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.common.dao.ChatUser;
import com.elverix.aajachat.common.ui.GroupChatEntry;
import com.elverix.aajachat.common.user.account.UserAccountBean;
import com.elverix.aajachat.common.user.account.UserAccountManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** "More" on a crowded room's member strip lists the room's members as the server has them; tapping one opens their profile. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AajaChatApplication.class)
public class RoomMemberListTest {

    @Rule
    public final StandInRule standIn = new StandInRule(() -> ChatManager.getInstance().release());

    @Test
    public void moreListsMembersAndOpensProfile() throws Exception {
        String[] names = {"Raj", "Priya", "Dev", "Meena", "Arjun"};
        // uids keeps the same order as names, so uids[1] is Priya's id, which the last assertion
        // checks.
        int[] uids = new int[names.length];
        for (int i = 0; i < names.length; i++) {
            uids[i] = TestBackend.newUser(standIn.server, names[i]);
        }
        String roomId = TestBackend.room(standIn.server, "Late night talk", "India", uids);
        UserAccountBean account = new UserAccountBean();
        // Ann is created on the server but is not passed to room(), so she opens the room without
        // being one of its five members.
        account.mAppUid = TestBackend.newUser(standIn.server, "Ann");
        account.mNickName = "Ann";
        UserAccountManager.getInstance().login(account);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The chat connection must be ready before the room is opened.
        waitFor(TestBackend::chatReady);

        GroupBean room = new GroupBean();
        room.mChatId = roomId;
        room.mGroupName = "Late night talk";
        // The test expects this chat type, passed to GroupChatEntry.openGroup, to lead to
        // RoomChatActivity.
        room.mChatType = 6;
        GroupChatEntry.openGroup(main, room);
        // The next screen may be started after openGroup returns, so the test peeks without
        // consuming until an intent is recorded, then takes it with getNextStartedActivity.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Activity chat = Robolectric.buildActivity(RoomChatActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().get();
        // Zara is added only after this wait, so she can appear on the next screen only through
        // the server's member list.
        waitFor(() -> find(chat.getWindow().getDecorView(), "More >") != null);
        // someone who came in after the strip was filled, known only to the server's member list
        TestBackend.addMember(standIn.server, roomId, TestBackend.newUser(standIn.server, "Zara"));
        find(chat.getWindow().getDecorView(), "More >").performClick();

        Intent open = shadowOf(chat).getNextStartedActivity();
        assertEquals(RoomChatMemberListActivity.class.getName(), open.getComponent().getClassName());
        Activity list = Robolectric.buildActivity(RoomChatMemberListActivity.class, open).setup().get();
        View root = list.getWindow().getDecorView();
        // Both names must show: Raj shows the original members were loaded, and Zara shows the
        // list reflects the server after the strip was built.
        waitFor(() -> find(root, "Raj") != null && find(root, "Zara") != null);

        Thread.sleep(410); // taps closer than 400 ms are ignored (ViewUtils.isFastClick)
        View row = find(root, "Priya");
        // The name text has no click listener of its own, so the loop climbs parents to the
        // nearest ancestor that has one and treats it as the row.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent profile = shadowOf(list).getNextStartedActivity();
        assertEquals(FriendProfileActivity.class.getName(), profile.getComponent().getClassName());
        // uids[1] is Priya, so the profile must be hers rather than the first member's or the
        // logged-in user's.
        assertEquals(uids[1], ((ChatUser) profile.getSerializableExtra("user_info")).getUserId());
    }

}

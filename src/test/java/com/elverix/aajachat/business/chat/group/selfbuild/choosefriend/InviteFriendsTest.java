package com.elverix.aajachat.business.chat.group.selfbuild.choosefriend;

import static com.elverix.aajachat.ScreenUi.find;
import static com.elverix.aajachat.ScreenUi.waitFor;
import static com.elverix.aajachat.group.GroupUi.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import backend.BackendServer;
import backend.GroupBackend;
import backend.TestBackend;

import com.aajachat.R;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.chat.user.ChatUserFactory;
import com.elverix.aajachat.chat.user.ChatUserManager;
import com.elverix.aajachat.business.chat.bean.InviteIntoGroupBean;
import com.elverix.aajachat.business.chat.group.detail.ChatGroupDetailActivity;
import com.elverix.aajachat.business.main.MainActivity;
import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.group.setting.GroupMemberView;
import com.elverix.aajachat.group.GroupUi;
import com.elverix.aajachat.navigation.ActivityNavigator;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Inviting to a group: from the group info page the owner of a group of two invites three contacts; the two
 * friends join and the page shows the group's new total of four, the one who is no friend comes back listed.
 * A user invited by a friend finds the group by its name on the chat tab at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AajaChatApplication.class)
public class InviteFriendsTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // one port pair for the class: the app's socket keeps the address it first connected to
        server = TestBackend.start();
    }

    @After
    public void tearDown() {
        GroupUi.logout();
        server.stop();
    }

    @Test
    public void friendsJoinAndNonFriendIsReported() {
        // Four users: Bob and Eve become Ann's friends, Dan does not.
        int ann = TestBackend.newUser(server, "Ann");
        int bob = TestBackend.newUser(server, "Bob");
        int dan = TestBackend.newUser(server, "Dan");
        int eve = TestBackend.newUser(server, "Eve");
        GroupBackend.makeFriends(server, ann, bob);
        GroupBackend.makeFriends(server, ann, eve);
        String chatId = GroupBackend.userGroup(server, ann, "Ann's group", 4);
        // Cai joins, so the group starts at two, Ann and Cai; two friends joining gives the 4
        // checked below.
        GroupBackend.addMember(server, chatId, TestBackend.newUser(server, "Cai"));
        GroupUi.login(ann, "Ann");
        // The three contacts are cached with names before any screen opens; the chooser below is
        // searched by these names.
        ChatUserManager.getInstance().cacheUser(ChatUserFactory.fromIdNameAvatar(bob, "Bob", ""));
        ChatUserManager.getInstance().cacheUser(ChatUserFactory.fromIdNameAvatar(dan, "Dan", ""));
        ChatUserManager.getInstance().cacheUser(ChatUserFactory.fromIdNameAvatar(eve, "Eve", ""));

        GroupBean group = new GroupBean();
        group.mChatId = chatId;
        group.mGroupName = "Ann's group";
        // Same type the group was made with on the server.
        group.mChatType = 4;
        group.mMasterUid = ann;
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.openChatGroupDetail(host, group);
        ChatGroupDetailActivity page = Robolectric.buildActivity(ChatGroupDetailActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        View pageRoot = page.getWindow().getDecorView();
        // the info page's member strip: Ann, then the invite cell
        waitFor(() -> find(pageRoot, page.getString(R.string.invite)) != null);
        View cell = find(pageRoot, page.getString(R.string.invite));
        // find returns the text inside the invite cell, and the cell is clicked as a whole, so the
        // loop climbs to the enclosing GroupMemberView. If no ancestor is one, the cast fails with
        // an exception at the top of the view tree.
        while (!(cell instanceof GroupMemberView)) {
            cell = (View) cell.getParent();
        }
        cell.performClick();
        Intent invite = shadowOf(page).getNextStartedActivity();
        ChooseFriendActivity screen = Robolectric.buildActivity(ChooseFriendActivity.class, invite).setup().get();
        View root = screen.getWindow().getDecorView();
        // Dan, the non-friend, is waited for as a listed contact; all three are then picked before
        // next.
        waitFor(20_000, () -> find(root, "Dan") != null);

        click(root, "Bob");
        click(root, "Dan");
        click(root, "Eve");
        click(root, screen.getString(R.string.next));

        // The chooser finishes once the invite result is back from the server.
        waitFor(20_000, screen::isFinishing);
        assertTrue(GroupBackend.members(server, chatId).contains(bob));
        assertTrue(GroupBackend.members(server, chatId).contains(eve));
        // Dan is not Ann's friend, so he must stay out of the group.
        assertFalse(GroupBackend.members(server, chatId).contains(dan));
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals(4, result.getIntExtra("group_members", 0)); // the group's new total, as the group info page shows it
        List<InviteIntoGroupBean.User> strangers =
                (List<InviteIntoGroupBean.User>) result.getSerializableExtra("group_invite_unfriend_users");
        // The non-friend comes back as the only entry of "group_invite_unfriend_users".
        assertEquals(1, strangers.size());
        assertEquals(dan, strangers.get(0).userId);

        // back on the info page: the new count, and the notice naming the one who is no friend
        shadowOf(page).receiveResult(invite, shadowOf(screen).getResultCode(), result);
        // Robolectric does not pass the result back between built activities by itself; once it is
        // handed over, the page must show 4 members and a dialog naming Dan.
        waitFor(() -> find(pageRoot, "4 members") != null);
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                "Could not invite Dan because you are not friends."));
    }

    @Test
    public void invitedGroupIsOnTheChatTabWithItsName() {
        int ann = TestBackend.newUser(server, "Ann");
        int bob = TestBackend.newUser(server, "Bob");
        GroupBackend.makeFriends(server, ann, bob);
        // Bob owns this group; Ann is not in it and can learn of it only through the invite.
        String chatId = GroupBackend.userGroup(server, bob, "Bob's group", 4);
        // the server tells only open sockets of an invite, so Bob invites once Ann's socket is open
        boolean[] online = new boolean[1];
        // Records when the socket state broadcast reports 1. The array lets the anonymous class
        // set a flag the test reads, and with |= the flag stays true once set, whatever later
        // broadcasts report.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                online[0] |= intent.getIntExtra("websocket_state", -1) == 1;
            }
        }, new IntentFilter("com.elverix.aajachat.websocket_state_change"));
        GroupUi.login(ann, "Ann");
        // The chat tab searched at the end lies in this activity's view tree.
        View root = Robolectric.buildActivity(MainActivity.class).setup().get().getWindow().getDecorView();
        waitFor(() -> online[0]);

        // Bob invites Ann from his phone (chat event type 12 to Ann)
        GroupApi.create().inviteFriends(chatId, bob, String.valueOf(ann), new GroupApi.InviteCallback() {
            @Override
            public void onInviteResult(int status, int people, List<InviteIntoGroupBean.User> banned,
                    List<InviteIntoGroupBean.User> strangers) {
            }

            @Override
            public void onInviteError(String msg) {
            }
        });
        // The callbacks are left empty: what is checked is Ann's chat tab showing the group's
        // name, not the invite's reply.
        waitFor(20_000, () -> find(root, "Bob's group") != null);
    }
}

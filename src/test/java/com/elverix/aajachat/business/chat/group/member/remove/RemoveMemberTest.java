/*
 * The owner removes one member of a three-person group through the member operation screen. Ann,
 * Bob and Cat are created, the group is opened in "group_member_del" mode, Bob is selected, and
 * removal is confirmed in the dialog. The test then checks that only Bob left on the server and
 * that the screen's result lists exactly his uid.
 */
package com.elverix.aajachat.business.chat.group.member.remove;

import static com.elverix.aajachat.ScreenUi.find;
import static com.elverix.aajachat.ScreenUi.waitFor;
import static com.elverix.aajachat.group.GroupUi.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import backend.BackendServer;
import backend.GroupBackend;
import backend.TestBackend;

import com.aajachat.R;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.business.chat.group.member.choose.GroupMemberOperateActivity;
import com.elverix.aajachat.group.GroupUi;
import com.elverix.aajachat.navigation.ActivityNavigator;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The owner picks a member and removes them; the kicked uid goes back to the caller. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AajaChatApplication.class)
public class RemoveMemberTest {

    /**
     * Backend for one test, started in setUp and stopped in tearDown after logout.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
    }

    @After
    public void tearDown() {
        GroupUi.logout();
        server.stop();
    }

    @Test
    public void ownerRemovesAMember() {
        int ann = TestBackend.newUser(server, "Ann");
        int bob = TestBackend.newUser(server, "Bob");
        int cat = TestBackend.newUser(server, "Cat");
        String chatId = GroupBackend.userGroup(server, ann, "Ann's group", 4);
        GroupBackend.addMember(server, chatId, bob);
        GroupBackend.addMember(server, chatId, cat);
        GroupUi.login(ann, "Ann");

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The mode string picks the member-removal form of the shared operation screen.
        ActivityNavigator.openGroupMemberOperate(host, chatId, "group_member_del");
        GroupMemberOperateActivity screen = Robolectric.buildActivity(GroupMemberOperateActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        View root = screen.getWindow().getDecorView();
        // Bob's name showing means the member list has loaded from the server.
        waitFor(20_000, () -> find(root, "Bob") != null);

        // Selects Bob, taps "remove", then confirms with "ok" in the dialog.
        click(root, "Bob");
        click(root, screen.getString(R.string.remove));
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), screen.getString(R.string.ok));

        // Removal is asynchronous; finishing marks the server's reply.
        waitFor(20_000, screen::isFinishing);
        assertFalse(GroupBackend.members(server, chatId).contains(bob));
        // Cat staying proves that only the selected member was removed.
        assertTrue(GroupBackend.members(server, chatId).contains(cat));
        // The removed uids come back as an integer list under app_uid_list, here exactly one
        // entry: Bob's.
        ArrayList<Integer> kicked = shadowOf(screen).getResultIntent().getIntegerArrayListExtra("app_uid_list");
        assertEquals(1, kicked.size());
        assertEquals(bob, (int) kicked.get(0));
    }
}

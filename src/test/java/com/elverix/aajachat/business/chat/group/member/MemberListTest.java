/*
 * Checks that the group member list shows a member from the server and opens that member's
 * profile. The rule provides the backend and logs out afterwards. The test builds Ann's group with
 * Bob added and opens the list screen through the navigator. Tapping Bob must start
 * FriendProfileActivity with Bob's user id in the user_info extra.
 */
package com.elverix.aajachat.business.chat.group.member;

import static com.elverix.aajachat.ScreenUi.find;
import static com.elverix.aajachat.ScreenUi.waitFor;
import static com.elverix.aajachat.group.GroupUi.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import backend.GroupBackend;
import backend.StandInRule;
import backend.TestBackend;

import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.common.dao.ChatUser;
import com.elverix.aajachat.group.GroupUi;
import com.elverix.aajachat.navigation.ActivityNavigator;
import com.elverix.aajachat.business.profile.friend.FriendProfileActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The member list shows the group's members from the server; tapping one opens their profile. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AajaChatApplication.class)
public class MemberListTest {

    /**
     * Public as JUnit requires; supplies the server and runs GroupUi.logout as cleanup.
     */
    @Rule
    public final StandInRule standIn = new StandInRule(GroupUi::logout);

    @Test
    public void showsMembersAndOpensAProfile() {
        int ann = TestBackend.newUser(standIn.server, "Ann");
        int bob = TestBackend.newUser(standIn.server, "Bob");
        GroupBean group = new GroupBean();
        // The chat id comes from the server, so the local bean and the server refer to the same
        // group.
        group.mChatId = GroupBackend.userGroup(standIn.server, ann, "Ann's group", 4);
        group.mGroupName = "Ann's group";
        group.mMasterUid = ann;
        // Two people: Ann as owner plus Bob, added below.
        group.mPeople = 2;
        GroupBackend.addMember(standIn.server, group.mChatId, bob);
        GroupUi.login(ann, "Ann");

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.openChatGroupMore(host, group);
        ChatGroupMoreActivity screen = Robolectric.buildActivity(ChatGroupMoreActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        View root = screen.getWindow().getDecorView();
        // Bob's name showing means the list has come back from the server.
        waitFor(20_000, () -> find(root, "Bob") != null);

        click(root, "Bob");
        Intent profile = shadowOf(screen).getNextStartedActivity();
        assertEquals(FriendProfileActivity.class.getName(), profile.getComponent().getClassName());
        // The profile intent carries a ChatUser under user_info whose id must be Bob's.
        assertEquals(bob, ((ChatUser) profile.getSerializableExtra("user_info")).getUserId());
    }
}

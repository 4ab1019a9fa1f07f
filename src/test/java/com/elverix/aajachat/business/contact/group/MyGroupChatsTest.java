/*
 * Checks My group chats without a backend. Ann is logged in under a fixed uid, and an official
 * group session is written to ChatSessionManager as joining would write it. The list screen is
 * built from the intent ActivityNavigator starts from a bare host activity. The group's row must
 * appear, a click on it must start GroupChatActivity, and Ann is logged out at the end.
 */
package com.elverix.aajachat.business.contact.group;

import static com.elverix.aajachat.ScreenUi.find;
import static com.elverix.aajachat.ScreenUi.waitFor;
import static com.elverix.aajachat.group.GroupUi.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.business.chat.groupchat.GroupChatActivity;
import com.elverix.aajachat.chat.session2.ChatSessionManager;
import com.elverix.aajachat.chat.session2.ChatSessionUtil;
import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.group.GroupUi;
import com.elverix.aajachat.navigation.ActivityNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** "My group chats" lists the groups joined and a tap opens the group chat. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AajaChatApplication.class)
public class MyGroupChatsTest {

    @Test
    public void listsJoinedGroupAndOpensIt() {
        GroupUi.login(10001, "Ann");
        GroupBean group = new GroupBean();
        group.mChatId = "300001";
        group.mGroupName = "Cricket Fans";
        group.mChatType = 2;
        group.mIsOfficial = 1;
        // what joining stores (GroupJoiner.saveGroupChat)
        ChatSessionManager.getInstance().updateSession(ChatSessionUtil.toChatSession(group));

        // A plain Activity is enough to receive the navigator's startActivity call, whose intent
        // is read back from its shadow.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.openMyGroupChats(host);
        Activity list = Robolectric.buildActivity(MyGroupChatsActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        View root = list.getWindow().getDecorView();
        // The row is polled for because the list can fill after setup returns.
        waitFor(20_000, () -> find(root, "Cricket Fans") != null);

        click(root, "Cricket Fans");
        assertEquals(GroupChatActivity.class.getName(),
                shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        GroupUi.logout();
    }
}

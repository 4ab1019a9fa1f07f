package com.elverix.aajachat.group.join;

import static com.elverix.aajachat.ScreenUi.texts;
import static com.elverix.aajachat.ScreenUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import backend.BackendServer;
import backend.TestBackend;

import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.business.chat.groupchat.GroupChatActivity;
import com.elverix.aajachat.business.main.MainActivity;
import com.elverix.aajachat.chat.init.ChatManager;
import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.common.ui.GroupActions;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A logged-out user taps a group; the app logs in as a guest through its own login code,
 * joins the group on the server and the group chat it opens shows the history written before.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AajaChatApplication.class)
public class GuestJoinGroupHistoryTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.startOnFreePorts();
    }

    @After
    public void tearDown() {
        ChatManager.getInstance().release();
        TestBackend.stopOnFreePorts(server);
    }

    @Test
    public void guestJoinsGroupAndReadsItsHistory() {
        int owner = TestBackend.newUser(server, "Owner");
        String chatId = TestBackend.publicGroup(server, owner, "Cricket fans", 14);
        TestBackend.say(server, owner, chatId, "welcome to the group");

        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GroupBean group = new GroupBean();
        group.mChatId = chatId;
        group.mGroupName = "Cricket fans";
        group.mChatType = 7;
        GroupActions.routeToGroup(main, "explore_trending", group);

        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(GroupChatActivity.class.getName(), open.getComponent().getClassName());
        Activity chat = Robolectric.buildActivity(GroupChatActivity.class, open).setup().get();
        waitFor(() -> texts(chat.getWindow().getDecorView()).contains("welcome to the group"));
    }
}

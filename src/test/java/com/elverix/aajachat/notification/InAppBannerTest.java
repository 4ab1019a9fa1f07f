/*
 * Follows a message from a newly accepted friend into the in-app banner. Ann logs in with Cat as
 * an existing friend and a pending request from Bob. She accepts the request through
 * FriendRequestUtil, waits for the local session of the Bob chat, turns system notifications off
 * and opens her chat with Cat. A message from Bob then shows a popup banner with the message text
 * and no Check or Accept buttons, vibrates, and tapping it starts SingleChatActivity for Bob's
 * chat. setUp empties ActivityTracker's stack, and tearDown releases the chat manager before
 * stopping the server.
 */
package com.elverix.aajachat.notification;

import static com.elverix.aajachat.ScreenUi.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.widget.PopupWindow;
import android.widget.TextView;

import backend.BackendServer;
import backend.TestBackend;

import com.aajachat.R;
import com.elverix.aajachat.ScreenUi;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.base.ActivityTracker;
import com.elverix.aajachat.business.chat.singlechat.SingleChatActivity;
import com.elverix.aajachat.business.main.MainActivity;
import com.elverix.aajachat.chat.init.ChatManager;
import com.elverix.aajachat.business.friendinteract.FriendRequestUtil;
import com.elverix.aajachat.business.friendrequest.FriendRequest;
import com.elverix.aajachat.chat.session2.ChatSessionManager;
import com.elverix.aajachat.business.chat.basechat.ChatNavigateBean;
import com.elverix.aajachat.common.user.account.UserAccountBean;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.navigation.ChatNavigator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A friend's message while the user is on another screen shows the top banner (and vibrates); tap opens that chat. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AajaChatApplication.class)
public class InAppBannerTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.startOnFreePorts();
        // The stack is static, so clearing it drops activities left over from earlier tests in the
        // same process.
        ActivityTracker.getActivityStack().clear();
    }

    @After
    public void tearDown() {
        // Chat is released while the server is still reachable.
        ChatManager.getInstance().release();
        TestBackend.stopOnFreePorts(server);
    }

    @Test
    public void messageOnAnotherScreenShowsBannerThatOpensTheChat() {
        int ann = TestBackend.newUser(server, "Ann");
        int bob = TestBackend.newUser(server, "Bob");
        int cat = TestBackend.newUser(server, "Cat");
        // Ann and Cat already share a chat; Bob only has a pending request to Ann.
        String catChat = TestBackend.friendChat(server, ann, cat);
        TestBackend.friendRequest(server, bob, ann, "hi");
        UserAccountBean account = new UserAccountBean();
        account.mAppUid = ann;
        account.mNickName = "Ann";
        UserAccountManager.getInstance().login(account);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The request is accepted only after chatReady reports the chat side is up.
        waitFor(TestBackend::chatReady);
        // Ann accepts Bob's friend request (as its Accept button does): their chat is now known
        FriendRequest request = new FriendRequest();
        request.appUid = ann;
        request.otherAppUid = bob;
        request.otherAppUidNickname = "Bob";
        // State 1 is passed as acceptance; after this, friendChat on the next line finds an
        // Ann–Bob chat on the server.
        FriendRequestUtil.modifyRequestState(main, request, 1, null, false);
        String bobChat = TestBackend.friendChat(server, ann, bob);
        // The banner is tested only once the local session for Bob's chat exists.
        waitFor(() -> ChatSessionManager.getInstance().getSession(bobChat) != null);
        // system notifications are off, so the in-app banner is used; Ann is chatting with Cat
        shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        UserAccountBean friend = new UserAccountBean();
        friend.mAppUid = cat;
        friend.mNickName = "Cat";
        // Opening Cat's chat records an intent on main; building SingleChatActivity from that
        // intent puts Cat's chat screen in front.
        ChatNavigator.openSingleChatWithUser(main, catChat, friend);
        Activity chat = Robolectric.buildActivity(SingleChatActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();

        // Bob writes into a chat other than the one on screen, which is the case the banner
        // covers.
        TestBackend.say(server, bob, bobChat, "lunch tomorrow?");
        waitFor(() -> banner() != null && banner().isShowing());
        TextView content = banner().getContentView().findViewById(R.id.tvContent);
        assertEquals("lunch tomorrow?", content.getText().toString());
        // a message banner has no friend-request buttons
        assertNull(ScreenUi.find(banner().getContentView(), main.getString(R.string.check)));
        assertNull(ScreenUi.find(banner().getContentView(), main.getString(R.string.accept)));
        // The pattern reads as a wait of 0 ms, a 200 ms buzz, a 200 ms pause and another 200 ms
        // buzz.
        assertArrayEquals(new long[] {0, 200, 200, 200},
                shadowOf((Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE)).getPattern());

        // The tap goes to flContent, and the started activity is recorded on chat, the activity in
        // front.
        banner().getContentView().findViewById(R.id.flContent).performClick();
        Intent open = shadowOf(chat).getNextStartedActivity();
        assertEquals(SingleChatActivity.class.getName(), open.getComponent().getClassName());
        ChatNavigateBean bean = (ChatNavigateBean) open.getSerializableExtra("chat_navigate_bean");
        assertEquals(bobChat, bean.group.mChatId);
    }

    private static PopupWindow banner() {
        // This is the PopupWindow that the app showed most recently, or null if none was shown.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

}

package com.elverix.aajachat.business.wishingtree.session;

import static com.elverix.aajachat.ScreenUi.find;
import static com.elverix.aajachat.ScreenUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import backend.BackendServer;
import backend.TestBackend;

import com.aajachat.R;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.business.chat.basechat.ChatNavigateBean;
import com.elverix.aajachat.business.chat.wishchat.WishChatActivity;
import com.elverix.aajachat.chat.init.ChatManager;
import com.elverix.aajachat.group.GroupUi;
import com.elverix.aajachat.navigation.ActivityNavigator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The wish inbox lists the stranger chats from /v1/chat/strangerchatlist; a tap opens the wish chat. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AajaChatApplication.class)
public class WishInboxTest {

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
    public void strangerChatIsListedAndOpens() {
        int ann = TestBackend.newUser(server, "Ann");
        int bob = TestBackend.newUser(server, "Bob");
        String chatId = TestBackend.wishChat(server, bob, ann, "Someone to talk cricket with");
        GroupUi.login(ann, "Ann");

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.openWishingTreeSessions(host);
        Activity inbox = Robolectric.buildActivity(WishingTreeSessionListActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        View root = inbox.getWindow().getDecorView();
        String name = inbox.getString(R.string.wish_from_name, "Bob");
        waitFor(20_000, () -> find(root, name) != null);

        View row = find(root, name);
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent open = shadowOf(inbox).getNextStartedActivity();
        assertEquals(WishChatActivity.class.getName(), open.getComponent().getClassName());
        ChatNavigateBean bean = (ChatNavigateBean) open.getSerializableExtra("chat_navigate_bean");
        assertEquals(chatId, bean.group.mChatId);
    }
}

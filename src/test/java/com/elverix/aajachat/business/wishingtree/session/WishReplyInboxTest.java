package com.elverix.aajachat.business.wishingtree.session;

import static com.elverix.aajachat.ScreenUi.find;
import static com.elverix.aajachat.ScreenUi.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import backend.BackendServer;
import backend.TestBackend;

import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.business.main.MainActivity;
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

/** The first reply to a user's wish shows in that wisher's inbox under the name of the user who replied. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AajaChatApplication.class)
public class WishReplyInboxTest {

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
    public void firstReplyShowsUnderTheRepliersName() {
        int ann = TestBackend.newUser(server, "Ann");
        int bob = TestBackend.newUser(server, "Bob");
        String chatId = TestBackend.wishChat(server, bob, ann, "Someone to talk cricket with");
        GroupUi.login(bob, "Bob");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(TestBackend::chatReady);
        TestBackend.say(server, ann, chatId, "I love cricket too");

        ActivityNavigator.openWishingTreeSessions(main);
        Activity inbox = Robolectric.buildActivity(WishingTreeSessionListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        waitFor(() -> find(inbox.getWindow().getDecorView(), "Ann: I love cricket too") != null);
    }
}

package com.elverix.aajachat.business.main.chatlist;

import static com.elverix.aajachat.ScreenUi.find;
import static com.elverix.aajachat.ScreenUi.texts;
import static com.elverix.aajachat.ScreenUi.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;
import backend.TestBackend;

import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.business.main.MainActivity;
import com.elverix.aajachat.chat.session2.ChatSessionManager;
import com.elverix.aajachat.common.dao.ChatSession;
import com.elverix.aajachat.common.user.account.UserAccountBean;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.group.GroupUi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

/** The long-press menu of a conversation in the chat tab: pin to top, then delete; a chat hidden elsewhere leaves the list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AajaChatApplication.class)
public class ChatSessionMenuTest {

    private BackendServer server;
    private View root;
    private View list;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.startOnFreePorts();
        int ann = TestBackend.newUser(server, "Ann");
        int bob = TestBackend.newUser(server, "Bob");
        for (String name : new String[] {"Old club", "New club"}) {
            String chatId = TestBackend.publicGroup(server, bob, name, 10);
            TestBackend.addMember(server, chatId, ann);
            TestBackend.say(server, bob, chatId, "hello from " + name);
            sleep(20); // "New club" has the newer last message
        }
        UserAccountBean account = new UserAccountBean();
        account.mAppUid = ann;
        account.mNickName = "Ann";
        UserAccountManager.getInstance().login(account);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        root = main.getWindow().getDecorView();
        waitFor(() -> texts(root).contains("hello from Old club") && texts(root).contains("hello from New club"));
        // the conversation list (other tabs show the same group names)
        list = find(root, "Bob: hello from Old club");
        while (!(list instanceof RecyclerView)) {
            list = (View) list.getParent();
        }
    }

    @After
    public void tearDown() {
        GroupUi.logout();
        TestBackend.stopOnFreePorts(server);
        // the next test's login asks for the chat list, which ServerSessionSync skips within 10 s of the last ask
        sleep(10_000);
    }

    @Test
    public void pinnedChatMovesToTheTopAndDeletedChatLeavesTheList() {
        assertTrue(texts(list).indexOf("New club") < texts(list).indexOf("Old club"));
        choose("Old club", "Pin to top");
        waitFor(() -> texts(list).indexOf("Old club") < texts(list).indexOf("New club"));

        choose("Old club", "Delete chat");
        waitFor(() -> !texts(list).contains("Old club"));
        assertTrue(texts(list).contains("New club"));
    }

    /** A chat hidden while the list shows it (as the group screen's delete-chat dialog does) leaves; the chat above it stays. */
    @Test
    public void hiddenChatLeavesTheListAndTheChatAboveItStays() {
        for (ChatSession session : ChatSessionManager.getInstance().getSessionList()) {
            if ("Old club".equals(session.getName())) {
                ChatSessionManager.getInstance().hideSession(session.getChatId());
            }
        }
        waitFor(() -> !texts(list).contains("Old club"));
        assertTrue(texts(list).contains("New club"));
    }

    /** A chat deleted while the list shows it (as leaving or dismissing the group does) leaves; the other chat stays. */
    @Test
    public void deletedChatLeavesTheList() {
        for (ChatSession session : ChatSessionManager.getInstance().getSessionList()) {
            if ("Old club".equals(session.getName())) {
                ChatSessionManager.getInstance().deleteSession(session.getChatId());
            }
        }
        waitFor(() -> !texts(list).contains("Old club"));
        assertTrue(texts(list).contains("New club"));
    }

    /** Long-presses the conversation's row and taps the menu entry. */
    private void choose(String chat, String entry) {
        View row = find(list, chat);
        while (!row.isLongClickable()) {
            row = (View) row.getParent();
        }
        row.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View item = find(menu.getContentView(), entry);
        while (!item.hasOnClickListeners()) {
            item = (View) item.getParent();
        }
        item.performClick();
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}

/*
 * Drives the group-creation form end to end against a backend that each test starts fresh, with
 * Ann already logged in. open() starts the form through ActivityNavigator from a bare host
 * activity and builds the real form from the intent it captured. submit() goes one step further
 * and also taps done. The tests then check what follows: the group chat that opens, the creation
 * card in that chat and its link to the group info page, or the toast shown when the name is
 * empty. Every test needs setUp to have run, because the friend users are created on its server.
 */
package com.elverix.aajachat.business.chat.group.selfbuild;

import static com.elverix.aajachat.ScreenUi.find;
import static com.elverix.aajachat.ScreenUi.texts;
import static com.elverix.aajachat.ScreenUi.waitFor;
import static com.elverix.aajachat.group.GroupUi.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import backend.BackendServer;
import backend.GroupBackend;
import backend.TestBackend;

import com.aajachat.R;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.business.chat.basechat.ChatNavigateBean;
import com.elverix.aajachat.business.chat.group.detail.ChatGroupDetailActivity;
import com.elverix.aajachat.business.chat.group.selfbuild.choosefriend.ChooseFriendItemBean;
import com.elverix.aajachat.business.chat.groupchat.GroupChatActivity;
import com.elverix.aajachat.chat.group.item.GroupCreateTipView;
import com.elverix.aajachat.chat.media.ChatTimeFormatter;
import com.elverix.aajachat.chat.session2.ChatSessionManager;
import com.elverix.aajachat.common.bean.CategoryBean;
import com.elverix.aajachat.group.GroupUi;
import com.elverix.aajachat.navigation.ActivityNavigator;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** A private group made from chosen friends opens its chat; a group needs a name. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AajaChatApplication.class)
public class CreateGroupTest {

    /**
     * The server and Ann's user id come from setUp. host only supplies a context whose started
     * intents can be read back. screen stays null until open() runs.
     */
    private BackendServer server;
    private int ann;
    private Activity host;
    private EditGroupInfoActivity screen;

    @Before
    public void setUp() throws Exception {
        // The server must be up before users are created and before Ann logs in.
        server = TestBackend.start();
        ann = TestBackend.newUser(server, "Ann");
        GroupUi.login(ann, "Ann");
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Logs out before the server stops so the next test starts with no signed-in user.
        GroupUi.logout();
        server.stop();
    }

    @Test
    public void privateGroupWithAFriendOpensItsChat() {
        int bob = TestBackend.newUser(server, "Bob");
        GroupBackend.makeFriends(server, ann, bob);
        submit(friend(bob, "Bob"));

        // Creating the group is a backend round trip, so the test allows up to 20 seconds. peek
        // does not consume the intent, so the get on the next line still returns it.
        waitFor(20_000, () -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertEquals(GroupChatActivity.class.getName(), chat.getComponent().getClassName());
        String chatId = ((ChatNavigateBean) chat.getSerializableExtra("chat_navigate_bean")).group.mChatId;
        // No name is typed in this test, so the asserted name is the one the form already held.
        assertEquals("Ann's Group", ((ChatNavigateBean) chat.getSerializableExtra("chat_navigate_bean")).group.mGroupName);
        assertTrue(GroupBackend.members(server, chatId).contains(bob));
        // Beyond the server's membership list, the app must also hold a local session for the new
        // chat id.
        assertNotNull(ChatSessionManager.getInstance().getSession(chatId));
    }

    @Test
    public void newGroupCardDetailsOpensGroupInfo() {
        int bob = TestBackend.newUser(server, "Bob");
        GroupBackend.makeFriends(server, ann, bob);
        // made is read before submitting. The card may format either the creation time or the
        // current time, and the assertion accepts both. If the clock crosses a minute between the
        // two, say 10:59:59 and 11:00:01, the card still passes.
        long made = System.currentTimeMillis();
        submit(friend(bob, "Bob"));
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        // The chat is built from the captured intent, so the real chat screen loads the new group.
        Activity chat = Robolectric.buildActivity(GroupChatActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        View root = chat.getWindow().getDecorView();
        String details = chat.getString(R.string.group_to_detail);
        waitFor(() -> find(root, details) != null);
        String card = texts(find(root, GroupCreateTipView.class)); // dated today: the clock time
        assertTrue(card, card.contains(ChatTimeFormatter.formatChatTime(chat, made))
                || card.contains(ChatTimeFormatter.formatChatTime(chat, System.currentTimeMillis())));

        click(root, details);
        Intent info = shadowOf(chat).getNextStartedActivity();
        assertEquals(ChatGroupDetailActivity.class.getName(), info.getComponent().getClassName());
    }

    @Test
    public void emptyNameIsRefused() {
        // Uses open instead of submit so the name can be cleared before done is tapped.
        open(friend(TestBackend.newUser(server, "Bob"), "Bob"));
        View root = screen.getWindow().getDecorView();
        find(root, EditText.class).setText("");
        click(root, screen.getString(R.string.done));
        // Runs the main-looper work posted by the tap so the toast exists before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(screen.getString(R.string.build_group_name_empty), ShadowToast.getTextOfLatestToast());
        // A null next activity means the form opened no chat after refusing the name.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    private void submit(ChooseFriendItemBean... friends) {
        open(friends);
        click(screen.getWindow().getDecorView(), screen.getString(R.string.done));
    }

    /**
     * Each call consumes the host's next started intent, so the screen always matches the latest
     * open. The varargs are copied into a list for the navigator, and the Pets category with id 8
     * goes with them.
     */
    private void open(ChooseFriendItemBean... friends) {
        List<ChooseFriendItemBean> chosen = new ArrayList<>();
        for (ChooseFriendItemBean f : friends) {
            chosen.add(f);
        }
        CategoryBean category = new CategoryBean();
        category.categoryId = 8;
        category.categoryName = "Pets";
        ActivityNavigator.openEditGroupInfo(host, chosen, category, true);
        screen = Robolectric.buildActivity(EditGroupInfoActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
    }

    /**
     * Only the user id and name are set on the bean. The bean carries nothing else into the form.
     */
    private static ChooseFriendItemBean friend(int uid, String name) {
        ChooseFriendItemBean bean = new ChooseFriendItemBean();
        bean.userId = uid;
        bean.name = name;
        return bean;
    }
}

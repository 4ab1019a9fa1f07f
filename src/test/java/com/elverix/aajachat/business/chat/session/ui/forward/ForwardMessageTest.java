/*
 * Forwards a long-pressed group message to another recent chat. Bob's two public groups each get a
 * message and Ann joins both. After Ann is logged in, MainActivity is built and the test waits for
 * "Book club" to appear. The Hikers chat then opens from a GroupBean, and its message is
 * long-pressed. The forward item in the popup menu starts ChatForwardActivity, where "Book club"
 * is picked and sent. The test requires the text in the other group's server contents and the
 * picker to be finishing. The local click helper climbs to a clickable ancestor and runs the main
 * looper after each tap.
 */
package com.elverix.aajachat.business.chat.session.ui.forward;

import static com.elverix.aajachat.ScreenUi.find;
import static com.elverix.aajachat.ScreenUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import backend.StandInRule;
import backend.TestBackend;

import com.aajachat.R;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.business.chat.groupchat.GroupChatActivity;
import com.elverix.aajachat.business.main.MainActivity;
import com.elverix.aajachat.chat.init.ChatManager;
import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.common.user.account.UserAccountBean;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.navigation.ChatNavigator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A long-pressed group message is forwarded from the menu to another recent chat. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AajaChatApplication.class)
public class ForwardMessageTest {

    /**
     * The rule supplies the server and is handed the chat manager's release call.
     */
    @Rule
    public final StandInRule standIn = new StandInRule(() -> ChatManager.getInstance().release());

    @Test
    public void longPressedMessageIsForwardedToAnotherChat() {
        int ann = TestBackend.newUser(standIn.server, "Ann");
        int bob = TestBackend.newUser(standIn.server, "Book club");
        String group = TestBackend.publicGroup(standIn.server, bob, "Hikers", 9);
        String other = TestBackend.publicGroup(standIn.server, bob, "Book club", 10);
        TestBackend.addMember(standIn.server, group, ann);
        TestBackend.addMember(standIn.server, other, ann);
        // Each group gets a message from Bob, so both hold history before Ann logs in.
        TestBackend.say(standIn.server, bob, other, "see you at six");
        TestBackend.say(standIn.server, bob, group, "trail at dawn");
        UserAccountBean account = new UserAccountBean();
        account.mAppUid = ann;
        account.mNickName = "Ann";
        UserAccountManager.getInstance().login(account);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Showing "Book club" on the main screen is the test's signal that it is ready to open the
        // group chat.
        waitFor(() -> find(main.getWindow().getDecorView(), "Book club") != null);

        GroupBean bean = new GroupBean();
        bean.mChatId = group;
        bean.mGroupName = "Hikers";
        bean.mChatType = 7;
        bean.mMasterUid = bob;
        ChatNavigator.openGroupChat(main, bean);
        Activity chat = Robolectric.buildActivity(GroupChatActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().get();
        // The long press below needs the message view to exist first, so the test waits for it.
        waitFor(() -> find(chat.getWindow().getDecorView(), "trail at dawn") != null);

        find(chat.getWindow().getDecorView(), "trail at dawn").performLongClick();
        // The message menu is a popup window, and the test reads its content through the
        // application shadow.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        click(find(menu, chat.getString(R.string.chat_menu_forward)));
        Intent forward = shadowOf(chat).getNextStartedActivity();
        // Tapping forward must start the forward picker and no other screen.
        assertEquals(ChatForwardActivity.class.getName(), forward.getComponent().getClassName());

        Activity picker = Robolectric.buildActivity(ChatForwardActivity.class, forward).setup().get();
        waitFor(() -> find(picker.getWindow().getDecorView(), "Book club") != null);
        click(find(picker.getWindow().getDecorView(), "Book club"));
        click(find(picker.getWindow().getDecorView(), picker.getString(R.string.chat_send)));
        // The forward counts as sent only once the server holds the text in the other group.
        waitFor(() -> TestBackend.contents(standIn.server, other).contains("trail at dawn"));
        assertTrue(picker.isFinishing());
    }

    /**
     * Fails at once with a null view rather than failing later inside the loop. Found views are
     * often text inside a row, so the loop climbs parents until one is clickable and clicks that.
     * It then runs the main looper so posted work, such as starting an activity, has happened
     * before the next step.
     */
    private static void click(View v) {
        assertNotNull(v);
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

}

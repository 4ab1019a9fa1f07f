package com.elverix.aajachat.business.main.chatlist;

import static com.elverix.aajachat.ScreenUi.find;
import static com.elverix.aajachat.ScreenUi.texts;
import static com.elverix.aajachat.ScreenUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import backend.StandInRule;
import backend.TestBackend;

import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.business.chat.groupchat.GroupChatActivity;
import com.elverix.aajachat.business.chat.session.ui.forward.ChatForwardActivity;
import com.elverix.aajachat.business.main.MainActivity;
import com.elverix.aajachat.common.dao.ChatMessage;
import com.elverix.aajachat.common.user.account.UserAccountBean;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.group.GroupUi;
import com.elverix.aajachat.navigation.ActivityNavigator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The chat tab lists the groups the user is in with their last message; a tap opens the group. A group joined
 * elsewhere is listed, and offered for forwarding, once the app is back in the foreground.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AajaChatApplication.class)
public class ChatTabListTest {

    @Rule
    public final StandInRule standIn = new StandInRule(GroupUi::logout);

    @Test
    public void joinedGroupIsListedWithItsLastMessageAndOpens() {
        int ann = TestBackend.newUser(standIn.server, "Ann");
        int bob = TestBackend.newUser(standIn.server, "Bob");
        String chatId = TestBackend.publicGroup(standIn.server, bob, "Book club", 10);
        TestBackend.addMember(standIn.server, chatId, ann);
        // Bob writes the last message, so the preview should carry his name.
        TestBackend.say(standIn.server, bob, chatId, "see you at six");

        UserAccountBean account = new UserAccountBean();
        account.mAppUid = ann;
        account.mNickName = "Ann";
        UserAccountManager.getInstance().login(account);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = main.getWindow().getDecorView();
        // the preview names who wrote the last message
        waitFor(() -> texts(root).contains("see you at six"));
        // All screen text is passed as the failure message.
        assertTrue(texts(root), texts(root).contains("Bob: see you at six"));

        // The group name is a label inside the row. The click listener is on an ancestor.
        View row = find(root, "Book club");
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        // Robolectric only records the start. The intent names GroupChatActivity.
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(GroupChatActivity.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void groupJoinedElsewhereIsListedBackInTheForegroundAndInTheForwardPicker() throws Exception {
        int ann = TestBackend.newUser(standIn.server, "Ann");
        int bob = TestBackend.newUser(standIn.server, "Bob");
        // Hikers exists before login. Seeing it shows the first list load has finished before the
        // app goes to the background.
        TestBackend.addMember(standIn.server, TestBackend.publicGroup(standIn.server, bob, "Hikers", 9), ann);
        GroupUi.login(ann, "Ann");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        View root = main.get().getWindow().getDecorView();
        waitFor(() -> find(root, "Hikers") != null);

        main.pause().stop(); // the app goes to the background
        // Joined while the app is stopped, so Book club may appear only after the resume below.
        TestBackend.addMember(standIn.server, TestBackend.publicGroup(standIn.server, bob, "Book club", 10), ann);
        // ServerSessionSync asks for the chat list at most once in 10 s (of the clock, not the looper's)
        Thread.sleep(10_000);
        // Coming back to the foreground makes the list fetch again, now more than 10 s after the
        // first.
        main.start().resume();
        waitFor(() -> find(root, "Book club") != null);

        // The picker is opened with no message. Its intent is then used to build the picker for
        // real.
        ActivityNavigator.openChatForward(main.get(), (ChatMessage) null);
        Activity picker = Robolectric.buildActivity(ChatForwardActivity.class,
                shadowOf(main.get()).getNextStartedActivity()).setup().get();
        waitFor(() -> find(picker.getWindow().getDecorView(), "Book club") != null);
        // ChatSessionManager outlives the test: the next test's login asks for the list under the same 10 s limit
        Thread.sleep(10_000);
    }

}

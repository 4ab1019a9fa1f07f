/*
 * Checks live delivery into an open single chat. Ann is logged in directly through
 * UserAccountManager, main is set up, and the chat socket is waited for. The chat with Bob is then
 * opened from the intent ChatNavigator starts. Only after Bob's name shows does Bob say something
 * on the server, and that text must then appear on the open screen.
 */
package com.elverix.aajachat.business.chat.singlechat;

import static com.elverix.aajachat.ScreenUi.texts;
import static com.elverix.aajachat.ScreenUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import backend.StandInRule;
import backend.TestBackend;

import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.business.main.MainActivity;
import com.elverix.aajachat.chat.init.ChatManager;
import com.elverix.aajachat.common.user.account.UserAccountBean;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.navigation.ChatNavigator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** With a friend's chat open, what the friend writes arrives over the socket and shows at once. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AajaChatApplication.class)
public class SingleChatReceiveTest {

    @Rule
    public final StandInRule standIn = new StandInRule(() -> ChatManager.getInstance().release());

    @Test
    public void friendsMessageShowsInTheOpenChat() {
        int ann = TestBackend.newUser(standIn.server, "Ann");
        int bob = TestBackend.newUser(standIn.server, "Bob");
        String chatId = TestBackend.friendChat(standIn.server, ann, bob);
        UserAccountBean account = new UserAccountBean();
        account.mAppUid = ann;
        account.mNickName = "Ann";
        UserAccountManager.getInstance().login(account);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> TestBackend.chatReady());

        UserAccountBean friend = new UserAccountBean();
        friend.mAppUid = bob;
        friend.mNickName = "Bob";
        ChatNavigator.openSingleChatWithUser(main, chatId, friend);
        Intent open = shadowOf(main).getNextStartedActivity();
        // Confirms that the navigator targets SingleChatActivity before that class is built from
        // the intent.
        assertEquals(SingleChatActivity.class.getName(), open.getComponent().getClassName());
        Activity chat = Robolectric.buildActivity(SingleChatActivity.class, open).setup().get();
        // Waiting for the name first means the screen is fully set up before the message is sent,
        // so the text has to arrive on the live screen rather than load with it.
        waitFor(() -> texts(chat.getWindow().getDecorView()).contains("Bob"));

        TestBackend.say(standIn.server, bob, chatId, "lunch tomorrow?");
        waitFor(() -> texts(chat.getWindow().getDecorView()).contains("lunch tomorrow?"));
    }

}

/*
 * Checks that a received reply names the quoted author by the local remark rather than by the
 * nickname sent with it. Ann logs in as Bob's friend and waits for the chat to be ready and for
 * Bob to be known locally, then renames him Bobby and opens the single chat. Bob then replies on
 * the server, quoting his own earlier text under the name Bob, and the quoted-author view must
 * read Bobby.
 */
package com.elverix.aajachat.business.chat.singlechat;

import static com.elverix.aajachat.ScreenUi.find;
import static com.elverix.aajachat.ScreenUi.texts;
import static com.elverix.aajachat.ScreenUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import backend.StandInRule;
import backend.TestBackend;

import com.aajachat.R;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.business.main.MainActivity;
import com.elverix.aajachat.chat.init.ChatManager;
import com.elverix.aajachat.chat.user.ChatUserManager;
import com.elverix.aajachat.common.user.account.UserAccountBean;
import com.elverix.aajachat.group.GroupUi;
import com.elverix.aajachat.navigation.ChatNavigator;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A friend's reply quoting an earlier text shows above it the quoted author, by the remark name kept
 * for him. (A class of its own: a second test in one JVM does not get the socket's messages.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AajaChatApplication.class)
public class ReceivedReplyTest {

    @Rule
    public final StandInRule standIn = new StandInRule(() -> ChatManager.getInstance().release());

    @Test
    public void friendsReplyNamesTheQuotedFriendByRemarkName() {
        int ann = TestBackend.newUser(standIn.server, "Ann");
        int bob = TestBackend.newUser(standIn.server, "Bob");
        TestBackend.befriend(standIn.server, ann, bob);
        String chatId = TestBackend.friendChat(standIn.server, ann, bob);
        GroupUi.login(ann, "Ann");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> TestBackend.chatReady());
        // Bob is waited for so that the remark update lands on a user ChatUserManager already
        // holds.
        waitFor(() -> ChatUserManager.getInstance().hasUser(bob));
        ChatUserManager.getInstance().updateFriendRemark(bob, "Bobby");

        UserAccountBean friend = new UserAccountBean();
        friend.mAppUid = bob;
        friend.mNickName = "Bob";
        ChatNavigator.openSingleChatWithUser(main, chatId, friend);
        // Under Robolectric, openSingleChatWithUser only records a started intent, so the chat
        // screen is built from that intent here.
        Activity chat = Robolectric.buildActivity(SingleChatActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The arguments after the reply text describe the quote: its author's id, the name Bob and
        // the quoted text.
        TestBackend.reply(standIn.server, bob, chatId, "at noon", bob, "Bob", "lunch tomorrow?");
        waitFor(() -> texts(chat.getWindow().getDecorView()).contains("at noon"));

        // Filtering on isShown leaves out reply-name views in hidden or non-reply rows, so exactly
        // one visible view is expected.
        List<View> quoted = find(chat.getWindow().getDecorView(),
                v -> v.getId() == R.id.tv_reply_user_name && v.isShown());
        assertEquals(1, quoted.size());
        assertEquals("Bobby", ((TextView) quoted.get(0)).getText().toString());
    }
}

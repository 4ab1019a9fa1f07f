/*
 * Checks the wish chat end to end. Bob's wish chat with Ann is made on the server, Ann logs in,
 * and the chat is opened through ChatNavigator.openWishChat with a WishItem for Bob. Text typed in
 * the input is sent with the first visible button after it; it must reach the chat's contents on
 * the server and clear the field. The add-friend bar must then start AddFriendActivity carrying a
 * FriendRequest addressed to Bob.
 */
package com.elverix.aajachat.business.chat.wishchat;

import static com.elverix.aajachat.ScreenUi.find;
import static com.elverix.aajachat.ScreenUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import backend.StandInRule;
import backend.TestBackend;

import com.aajachat.R;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.business.addfriend.AddFriendActivity;
import com.elverix.aajachat.business.friendrequest.FriendRequest;
import com.elverix.aajachat.business.main.MainActivity;
import com.elverix.aajachat.business.wishingtree.WishItem;
import com.elverix.aajachat.chat.init.ChatManager;
import com.elverix.aajachat.group.GroupUi;
import com.elverix.aajachat.navigation.ChatNavigator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The chat with a wisher (ChatNavigator.openWishChat) sends what the user types to the wisher's chat. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AajaChatApplication.class)
public class WishChatSendTest {

    @Rule
    public final StandInRule standIn = new StandInRule(() -> ChatManager.getInstance().release());

    @Test
    public void replyToAWishReachesTheServer() {
        int ann = TestBackend.newUser(standIn.server, "Ann");
        int bob = TestBackend.newUser(standIn.server, "Bob");
        // Bob is passed before Ann, matching the WishItem below, where Bob is the wisher the chat
        // belongs to.
        String chatId = TestBackend.wishChat(standIn.server, bob, ann, "Someone to talk cricket with");
        GroupUi.login(ann, "Ann");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(20_000, TestBackend::chatReady);

        WishItem wish = new WishItem();
        wish.appUid = bob;
        wish.nickname = "Bob";
        wish.chatId = chatId;
        ChatNavigator.openWishChat(main, chatId, "A wish from Bob", wish);
        Activity chat = Robolectric.buildActivity(WishChatActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        View root = chat.getWindow().getDecorView();
        // The title given to openWishChat shows on the chat screen.
        assertNotNull(find(root, "A wish from Bob"));

        EditText input = find(root, EditText.class);
        input.setText("I love cricket too");
        ViewGroup row = (ViewGroup) input.getParent();
        // the send button: the shown button after the field
        for (int i = row.indexOfChild(input) + 1; i < row.getChildCount(); i++) {
            // Hidden siblings are skipped, so a button shown only in another state is not clicked;
            // the loop stops at the first visible one.
            if (row.getChildAt(i).getVisibility() == View.VISIBLE) {
                row.getChildAt(i).performClick();
                break;
            }
        }
        waitFor(20_000, () -> TestBackend.contents(standIn.server, chatId).contains("I love cricket too"));
        // An emptied input shows that the screen treated the text as sent.
        assertEquals("", input.getText().toString());

        // the add-friend bar asks the wisher for friendship
        GroupUi.click(root, chat.getString(R.string.add_friend));
        // A one-slot array lets the polling lambda keep the intent it pops, since a lambda cannot
        // assign a local variable.
        Intent[] request = new Intent[1];
        waitFor(20_000, () -> (request[0] = shadowOf(chat).getNextStartedActivity()) != null);
        assertEquals(AddFriendActivity.class.getName(), request[0].getComponent().getClassName());
        // The request travels as a serializable extra under friend_request_bean, filled from the
        // wisher's id and nickname.
        FriendRequest sent = (FriendRequest) request[0].getSerializableExtra("friend_request_bean");
        assertEquals(bob, sent.otherAppUid);
        assertEquals("Bob", sent.otherAppUidNickname);
    }
}

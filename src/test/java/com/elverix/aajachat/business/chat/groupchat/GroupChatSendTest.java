/*
 * Sends a typed message in a group chat. Ann joins Bob's public group on the backend and is logged
 * in through UserAccountManager. MainActivity is built, and the test waits until TestBackend
 * reports the chat as ready. The group chat opens from a GroupBean through ChatNavigator. Once no
 * loading view is shown, the test types the text and clicks the first visible button after the
 * field. It then requires the text on the server, on screen, and an emptied field.
 */
package com.elverix.aajachat.business.chat.groupchat;

import static com.elverix.aajachat.ScreenUi.find;
import static com.elverix.aajachat.ScreenUi.texts;
import static com.elverix.aajachat.ScreenUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import backend.StandInRule;
import backend.TestBackend;

import com.elverix.aajachat.base.AajaChatApplication;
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
import org.robolectric.annotation.Config;

/** In a group chat the user types a text and taps send: the server takes it and the chat shows it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AajaChatApplication.class)
public class GroupChatSendTest {

    /**
     * The rule provides the server and is handed the chat manager's release call.
     */
    @Rule
    public final StandInRule standIn = new StandInRule(() -> ChatManager.getInstance().release());

    @Test
    public void typedTextIsSentAndShown() {
        int ann = TestBackend.newUser(standIn.server, "Ann");
        int bob = TestBackend.newUser(standIn.server, "Bob");
        String chatId = TestBackend.publicGroup(standIn.server, bob, "Hikers", 9);
        // Ann must be a member of Bob's group before the app logs in as her.
        TestBackend.addMember(standIn.server, chatId, ann);
        UserAccountBean account = new UserAccountBean();
        account.mAppUid = ann;
        account.mNickName = "Ann";
        UserAccountManager.getInstance().login(account);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Building MainActivity comes first, and nothing opens until TestBackend.chatReady()
        // holds.
        waitFor(() -> TestBackend.chatReady());

        GroupBean group = new GroupBean();
        group.mChatId = chatId;
        group.mGroupName = "Hikers";
        group.mChatType = 7;
        group.mMasterUid = bob;
        ChatNavigator.openGroupChat(main, group);
        Intent open = shadowOf(main).getNextStartedActivity();
        Activity chat = Robolectric.buildActivity(GroupChatActivity.class, open).setup().get();
        View root = chat.getWindow().getDecorView();

        // the history has loaded (what is sent meanwhile joins the list after it)
        waitFor(() -> !loadingShown(root));
        EditText input = find(root, EditText.class);
        input.setText("trail at dawn");
        // The send button is searched among the field's siblings in this row.
        ViewGroup row = (ViewGroup) input.getParent();
        // the send button: the shown button after the field (camera and gallery hide while typing)
        for (int i = row.indexOfChild(input) + 1; i < row.getChildCount(); i++) {
            // The loop starts just after the field and clicks only the first visible child, then
            // stops. If the field is at index 0 and children 1 and 2 are gone, child 3 is clicked.
            // If no later child is visible, nothing is clicked.
            if (row.getChildAt(i).getVisibility() == View.VISIBLE) {
                row.getChildAt(i).performClick();
                break;
            }
        }
        // The server must have the text first, and then the chat list must show it.
        waitFor(() -> TestBackend.contents(standIn.server, chatId).contains("trail at dawn"));
        waitFor(() -> texts(root).contains("trail at dawn"));
        // A successful send leaves the input empty.
        assertEquals("", input.getText().toString());
    }

    /**
     * Walks the view tree depth first and matches the loading view by its simple class name. For a
     * match it returns isShown(), which is false if the view or any ancestor is hidden, and the
     * search then goes on through the remaining siblings. A group with no children, or a tree with
     * no match, gives false.
     */
    private static boolean loadingShown(View v) {
        if ("LoadingView".equals(v.getClass().getSimpleName())) {
            return v.isShown();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (loadingShown(((ViewGroup) v).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

}

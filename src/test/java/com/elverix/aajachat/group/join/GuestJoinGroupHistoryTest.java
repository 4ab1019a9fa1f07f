package com.elverix.aajachat.group.join;

import static com.elverix.aajachat.ScreenUi.find;
import static com.elverix.aajachat.ScreenUi.texts;
import static com.elverix.aajachat.ScreenUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import backend.StandInRule;
import backend.TestBackend;

import com.aajachat.R;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.business.chat.groupchat.GroupChatActivity;
import com.elverix.aajachat.business.main.MainActivity;
import com.elverix.aajachat.chat.init.ChatManager;
import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.common.ui.GroupActions;
import com.elverix.aajachat.common.user.account.UserAccountManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * A logged-out user taps a group; the app logs in as a guest through its own login code,
 * joins the group on the server, asks the new guest for a name, and the group chat it opens shows the
 * history written before.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AajaChatApplication.class)
public class GuestJoinGroupHistoryTest {

    @Rule
    public final StandInRule standIn = new StandInRule(() -> ChatManager.getInstance().release());

    @Test
    public void guestJoinsGroupAndReadsItsHistory() {
        int owner = TestBackend.newUser(standIn.server, "Owner");
        String chatId = TestBackend.publicGroup(standIn.server, owner, "Cricket fans", 14);
        // Written before the guest exists, so it can only reach the chat as history.
        TestBackend.say(standIn.server, owner, chatId, "welcome to the group");

        // No login happens first: the user is logged out when the group is tapped.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GroupBean group = new GroupBean();
        group.mChatId = chatId;
        group.mGroupName = "Cricket fans";
        group.mChatType = 7;
        GroupActions.routeToGroup(main, "explore_trending", group);

        // the new guest is asked for a name first; the chat opens once the prompt is confirmed
        waitFor(() -> prompt(main) != null);
        View prompt = prompt(main);
        // This name must end up as the account nickname checked below.
        find(prompt, EditText.class).setText("Ann");
        find(prompt, main.getString(R.string.chat_now)).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals("Ann", UserAccountManager.getInstance().getAccountRaw().mNickName);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(GroupChatActivity.class.getName(), open.getComponent().getClassName());
        // Built from the started intent, so the screen opens the chat named in it.
        Activity chat = Robolectric.buildActivity(GroupChatActivity.class, open).setup().get();
        // The history is looked for among all texts on the chat screen.
        waitFor(() -> texts(chat.getWindow().getDecorView()).contains("welcome to the group"));
    }

    /** The shown guest name prompt (GuestUpdateDialog), or null. */
    private static View prompt(Activity activity) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        View root = dialog.getWindow().getDecorView();
        // The title string tells this prompt apart from other dialogs.
        return find(root, activity.getString(R.string.update_name_title_after_login)) == null ? null : root;
    }
}

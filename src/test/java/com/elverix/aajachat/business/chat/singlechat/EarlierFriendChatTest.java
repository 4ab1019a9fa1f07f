package com.elverix.aajachat.business.chat.singlechat;

import static com.elverix.aajachat.ScreenUi.find;
import static com.elverix.aajachat.ScreenUi.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;

import backend.StandInRule;
import backend.TestBackend;

import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.business.main.MainActivity;
import com.elverix.aajachat.chat.init.ChatManager;
import com.elverix.aajachat.group.GroupUi;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A friend made before this install (or on another phone): the chat list the server keeps brings the
 * friend's chat, so it has a row on the chat tab and the friend's new message is notified.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AajaChatApplication.class)
public class EarlierFriendChatTest {

    @Rule
    public final StandInRule standIn = new StandInRule(() -> ChatManager.getInstance().release());

    @Test
    public void friendOfAnEarlierInstallGetsARowAndANotification() {
        int ann = TestBackend.newUser(standIn.server, "Ann");
        int bob = TestBackend.newUser(standIn.server, "Bob");
        // Friendship and chat are made on the server before login. The app can learn of them only
        // from the server's chat list.
        TestBackend.befriend(standIn.server, ann, bob);
        String chatId = TestBackend.friendChat(standIn.server, ann, bob);
        GroupUi.login(ann, "Ann");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View chatTab = main.getWindow().getDecorView();
        waitFor(() -> find(chatTab, "Bob") != null);

        Robolectric.buildActivity(Activity.class).setup(); // Ann is on another screen
        TestBackend.say(standIn.server, bob, chatId, "lunch tomorrow?");
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // Title must be the sender's name and text the bare message. String.valueOf turns a
        // missing extra into "null", which never matches, instead of throwing.
        waitFor(() -> shadowOf(notifications).getAllNotifications().stream().anyMatch(n ->
                "Bob".equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))
                        && "lunch tomorrow?".equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))));
        // The row shows the latest message as "name: text".
        waitFor(() -> find(chatTab, "Bob: lunch tomorrow?") != null); // and its row shows it
    }
}

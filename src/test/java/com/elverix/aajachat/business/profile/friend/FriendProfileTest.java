package com.elverix.aajachat.business.profile.friend;

import static com.elverix.aajachat.ScreenUi.waitFor;
import static com.elverix.aajachat.ScreenUi.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import backend.StandInRule;
import backend.TestBackend;

import com.aajachat.R;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.business.chat.singlechat.SingleChatActivity;
import com.elverix.aajachat.business.main.MainActivity;
import com.elverix.aajachat.chat.init.ChatManager;
import com.elverix.aajachat.common.user.account.UserAccountBean;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.navigation.ActivityNavigator;
import com.elverix.aajachat.business.chat.basechat.ChatNavigateBean;
import com.elverix.aajachat.common.bean.HomeBean;

import lib.json.core.JsonUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A friend's profile, opened by uid alone, shows the server's name and opens the friends' chat. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AajaChatApplication.class)
public class FriendProfileTest {

    @Rule
    public final StandInRule standIn = new StandInRule(() -> ChatManager.getInstance().release());

    @Test
    public void friendProfileShowsNameAndOpensChat() throws Exception {
        int ann = TestBackend.newUser(standIn.server, "Ann");
        int bob = TestBackend.newUser(standIn.server, "Bob");
        TestBackend.befriend(standIn.server, ann, bob);
        // The chat id the server created for the pair, kept to check that the profile opens this
        // chat and not a new one.
        String chatId = TestBackend.friendChat(standIn.server, ann, bob);
        UserAccountBean account = new UserAccountBean();
        account.mAppUid = ann;
        account.mNickName = "Ann";
        // Only the uid and nickname are set locally, so everything else about the friend must come
        // from the server.
        UserAccountManager.getInstance().login(account);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The profile flow needs a connected chat layer, so nothing is tapped until the backend
        // reports it ready.
        waitFor(TestBackend::chatReady);
        // Drains every intent the main screen queued while starting, so the next
        // getNextStartedActivity call returns the profile intent.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // screens the start itself opened
        }

        Thread.sleep(410); // taps closer than 400 ms are ignored (ViewUtils.isFastClick)
        // Only the uid is passed, which forces the profile screen to fetch the friend's name
        // itself.
        ActivityNavigator.openProfile(main, bob);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(FriendProfileActivity.class.getName(), open.getComponent().getClassName());
        // The activity is built from the captured intent so it receives the uid extra the
        // navigator put in.
        Activity profile = Robolectric.buildActivity(FriendProfileActivity.class, open).setup().get();
        View root = profile.getWindow().getDecorView();
        // The name arrives asynchronously from the server, so the test polls until both the name
        // and the send button's label are on screen.
        waitFor(() -> find(root, "Bob") != null && find(root, profile.getString(R.string.send_msg)) != null);

        View button = find(root, profile.getString(R.string.send_msg));
        // The found view is the label text, which may not carry the listener itself; the loop
        // climbs to the first ancestor that has one.
        while (!button.hasOnClickListeners()) {
            button = (View) button.getParent();
        }
        button.performClick();
        Intent chat = shadowOf(profile).getNextStartedActivity();
        assertEquals(SingleChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat id inside the serialized navigate bean must equal the server's friend chat,
        // proving the existing conversation is reused.
        assertEquals(chatId, ((ChatNavigateBean) chat.getSerializableExtra("chat_navigate_bean")).group.mChatId);
    }

    @Test
    public void profileWithAGamePlayedIsRead() {
        // A minimal home payload: one game record plus a user object, enough to exercise the
        // nested list mapping.
        HomeBean profile = JsonUtils.fromJson("{\"game_record\":[{\"game_id\":2,\"name\":\"plane\",\"score\":40}],"
                + "\"user\":{\"app_uid\":7}}", HomeBean.class);
        assertNotNull(profile);
        // game_id 2 in the JSON must land in mGameId of the first record.
        assertEquals(2, profile.gameRecords.get(0).mGameId);
    }

}

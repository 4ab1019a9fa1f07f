/*
 * Covers three flows around the settings screen, with MainActivity or SettingActivity built by
 * Robolectric and the server supplied by StandInRule. For logout, after a guest login the settings
 * row on tab 3 starts SettingActivity for a result. Logging out there finishes it and clears
 * account storage, and feeding its result back to MainActivity must start LoginDispatchActivity.
 * For Feedback, the row must start GroupChatActivity for the feedback group and add the user to it
 * on the server. For debug, ten title taps start nothing, and the eleventh opens DebugActivity.
 */
package com.elverix.aajachat.business.setting;

import static com.elverix.aajachat.ScreenUi.find;
import static com.elverix.aajachat.ScreenUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import backend.GroupBackend;
import backend.StandInRule;
import backend.TestBackend;

import com.aajachat.R;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.business.chat.basechat.ChatNavigateBean;
import com.elverix.aajachat.business.chat.groupchat.GroupChatActivity;
import com.elverix.aajachat.business.debug.DebugActivity;
import com.elverix.aajachat.business.login.dispatch.LoginDispatchActivity;
import com.elverix.aajachat.business.main.MainActivity;
import com.elverix.aajachat.chat.init.ChatManager;
import com.elverix.aajachat.common.ui.TitleBar;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.config.AppSettings;
import com.elverix.aajachat.login.guest.GuestLogin;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * Settings from the Me tab: a logged-in user logs out there and MainActivity then offers the login
 * screen with the phone number; Feedback joins and opens the official feedback group; more than ten
 * taps on the title open the debug screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AajaChatApplication.class)
public class SettingsLogoutTest {

    @Rule
    public final StandInRule standIn = new StandInRule(() -> ChatManager.getInstance().release());

    @Test
    public void logoutFromSettingsOffersLogin() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GuestLogin.loginAsGuest(main, "login");
        waitFor(20_000, () -> UserAccountManager.getInstance().isStorageReady());
        // idle() runs the work queued by the tab switch, so the tab's views exist before clickRow
        // searches for the settings text.
        main.selectTab(3);
        idle();

        clickRow(main, R.string.setting);
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // Settings must be started for a result with request code 4; receiveResult below replays
        // its result to MainActivity with that same intent.
        assertEquals(4, started.requestCode);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, started.intent).setup().get();
        clickRow(settings, R.string.logout_upper);
        assertTrue(settings.isFinishing());
        // Account storage no longer being ready is how the test sees that logout cleared the local
        // account.
        assertFalse(UserAccountManager.getInstance().isStorageReady());

        Thread.sleep(410); // taps closer than 400 ms apart are dropped (ViewUtils.isFastClick)
        // Hands SettingActivity's recorded result code and data back to MainActivity as if
        // settings had returned; after this, MainActivity must start the login screen.
        shadowOf(main).receiveResult(started.intent, shadowOf(settings).getResultCode(),
                shadowOf(settings).getResultIntent());
        ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
        // The login screen is expected to be started for a result with request code 10003.
        assertEquals(10003, login.requestCode);
        assertEquals(LoginDispatchActivity.class.getName(), login.intent.getComponent().getClassName());
    }

    @Test
    public void feedbackJoinsAndOpensTheFeedbackGroup() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GuestLogin.loginAsGuest(main, "login");
        waitFor(() -> UserAccountManager.getInstance().isStorageReady() && TestBackend.chatReady());
        // The expected chat id comes from FeedbackGroupUtil.createFeedbackGroup() and is compared
        // with the group id in the opened chat's ChatNavigateBean.
        String feedback = FeedbackGroupUtil.createFeedbackGroup().mChatId;

        // Built with no intent, because this flow does not depend on how settings was reached.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        clickRow(settings, R.string.feedback);
        // The chat may be started after the click returns, so the test waits until an intent is
        // recorded before reading it.
        waitFor(() -> shadowOf(settings).peekNextStartedActivity() != null);
        Intent chat = shadowOf(settings).getNextStartedActivity();
        assertEquals(GroupChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(feedback, ((ChatNavigateBean) chat.getSerializableExtra("chat_navigate_bean")).group.mChatId);
        // Membership is checked on the server, using the logged-in user's app uid.
        assertTrue(GroupBackend.members(standIn.server, feedback).contains(UserAccountManager.getInstance().getAppUid()));
    }

    @Test
    public void elevenTitleTapsOpenDebugScreenThatSwitchesServer() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View title = find(settings.getWindow().getDecorView(), TitleBar.class);
        // Ten quick taps in a row, with no pause between them, must start nothing.
        for (int i = 0; i < 10; i++) {
            title.performClick();
        }
        assertEquals(null, shadowOf(settings).getNextStartedActivity());
        title.performClick();
        Intent debug = shadowOf(settings).getNextStartedActivity();
        assertEquals(DebugActivity.class.getName(), debug.getComponent().getClassName());

        DebugActivity screen = Robolectric.buildActivity(DebugActivity.class, debug).setup().get();
        find(screen.getWindow().getDecorView(), "Pre-release").performClick();
        // Choosing "Pre-release" must store network config 1, read back through AppSettings.
        assertEquals(1, AppSettings.getNetworkConfig());
    }

    private static void clickRow(android.app.Activity activity, int textId) {
        View text = find(activity.getWindow().getDecorView(), activity.getString(textId));
        // Uses the text view itself if it is clickable, otherwise its direct parent; only one
        // level is climbed, so a listener placed higher up would not be reached.
        View row = text.isClickable() ? text : (View) text.getParent();
        row.performClick();
        // Runs queued main-looper work so the click's effects, such as started activities or
        // finishing, are visible to the caller's assertions.
        idle();
    }

    private static void idle() {
        // Runs every task currently queued on the Robolectric main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }
}

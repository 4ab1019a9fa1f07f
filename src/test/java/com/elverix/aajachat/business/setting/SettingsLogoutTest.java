package com.elverix.aajachat.business.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import backend.BackendServer;
import backend.GroupBackend;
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

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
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

    private BackendServer server;
    private String oldServer;
    private String oldSocket;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer().start(0);
        oldServer = System.setProperty("aajachat.server", server.httpUrl());
        oldSocket = System.setProperty("aajachat.socket", server.wsUrl());
    }

    @After
    public void tearDown() {
        ChatManager.getInstance().release();
        server.stop();
        restore("aajachat.server", oldServer);
        restore("aajachat.socket", oldSocket);
    }

    @Test
    public void logoutFromSettingsOffersLogin() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GuestLogin.loginAsGuest(main, "login");
        waitFor(() -> UserAccountManager.getInstance().isStorageReady());
        main.selectTab(3);
        idle();

        clickRow(main, R.string.setting);
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(4, started.requestCode);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, started.intent).setup().get();
        clickRow(settings, R.string.logout_upper);
        assertTrue(settings.isFinishing());
        assertFalse(UserAccountManager.getInstance().isStorageReady());

        Thread.sleep(410); // taps closer than 400 ms apart are dropped (ViewUtils2.isFastClick)
        shadowOf(main).receiveResult(started.intent, shadowOf(settings).getResultCode(),
                shadowOf(settings).getResultIntent());
        ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(10003, login.requestCode);
        assertEquals(LoginDispatchActivity.class.getName(), login.intent.getComponent().getClassName());
    }

    @Test
    public void feedbackJoinsAndOpensTheFeedbackGroup() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GuestLogin.loginAsGuest(main, "login");
        waitFor(() -> UserAccountManager.getInstance().isStorageReady() && TestBackend.chatReady());
        String feedback = FeedbackGroupUtil.createFeedbackGroup().mChatId;

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        clickRow(settings, R.string.feedback);
        waitFor(() -> shadowOf(settings).peekNextStartedActivity() != null);
        Intent chat = shadowOf(settings).getNextStartedActivity();
        assertEquals(GroupChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(feedback, ((ChatNavigateBean) chat.getSerializableExtra("chat_navigate_bean")).group.mChatId);
        assertTrue(GroupBackend.members(server, feedback).contains(UserAccountManager.getInstance().getAppUid()));
    }

    @Test
    public void elevenTitleTapsOpenDebugScreenThatSwitchesServer() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View title = find(settings.getWindow().getDecorView(), TitleBar.class, null);
        for (int i = 0; i < 10; i++) {
            title.performClick();
        }
        assertEquals(null, shadowOf(settings).getNextStartedActivity());
        title.performClick();
        Intent debug = shadowOf(settings).getNextStartedActivity();
        assertEquals(DebugActivity.class.getName(), debug.getComponent().getClassName());

        DebugActivity screen = Robolectric.buildActivity(DebugActivity.class, debug).setup().get();
        find(screen.getWindow().getDecorView(), RadioButton.class, "Pre-release").performClick();
        assertEquals(1, AppSettings.getNetworkConfig());
    }

    private static void clickRow(android.app.Activity activity, int textId) {
        View text = find(activity.getWindow().getDecorView(), TextView.class, activity.getString(textId));
        View row = text.isClickable() ? text : (View) text.getParent();
        row.performClick();
        idle();
    }

    /** The first view of the type (with the text, when given), depth first. */
    private static View find(View v, Class<?> type, String text) {
        if (type.isInstance(v) && (text == null || text.contentEquals(((TextView) v).getText()))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), type, text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static void restore(String key, String value) {
        if (value == null) {
            System.clearProperty(key);
        } else {
            System.setProperty(key, value);
        }
    }
}

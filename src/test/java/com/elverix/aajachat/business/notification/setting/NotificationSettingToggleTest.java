/*
 * Logs an account in directly, opens the notification settings through the navigator and flips the
 * message vibrate switch. It then checks the per-account preference key, reopens the screen to see
 * both switch states, and calls NotifyManager2 for a single-chat alert and then a group alert,
 * reading the shadow vibrator's pattern after each call. toggles gathers the switches in layout
 * order, so list positions identify the rows.
 */
package com.elverix.aajachat.business.notification.setting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;

import backend.BackendServer;
import backend.TestBackend;

import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.common.user.account.UserAccountBean;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.common.widget.ToggleSwitch;
import com.elverix.aajachat.navigation.ActivityNavigator;
import com.elverix.aajachat.notification.NotifyManager2;

import app.prefs.SpUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Turning message vibration off is stored for this account and silences single-chat, not group, alerts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AajaChatApplication.class)
public class NotificationSettingToggleTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.startOnFreePorts();
    }

    @After
    public void tearDown() {
        TestBackend.stopOnFreePorts(server);
    }

    @Test
    public void messageVibrateOffIsStoredAndReadByTheNotifier() {
        // The account is built by hand and logged in without any login screen; only the uid from
        // the backend and a nickname are set.
        UserAccountBean account = new UserAccountBean();
        account.mAppUid = TestBackend.newUser(server, "Ann");
        account.mNickName = "Ann";
        UserAccountManager.getInstance().login(account);

        // rows: message sound, vibrate, banner; group sound, vibrate, banner
        List<ToggleSwitch> toggles = toggles(open());
        // The six switches come back in depth-first layout order, which the row comment above
        // relies on.
        assertEquals(6, toggles.size());
        // Message vibrate must start on, so the click turns it off.
        assertTrue(toggles.get(1).isChecked());
        toggles.get(1).performClick();

        Context app = AajaChatApplication.getAppContext();
        // The key is the prefix joined to the uid, so it is stored per account; the default of
        // true means this passes only if false was actually written.
        assertFalse(SpUtil.getBoolean(app, "notification_msg_vibrate" + account.mAppUid, true));
        // Each open() builds a new activity, so these switch states are read back from storage and
        // not from the clicked view.
        assertFalse(toggles(open()).get(1).isChecked());
        assertTrue(toggles(open()).get(4).isChecked());

        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        NotifyManager2.notifyByChatType(1); // a single-chat message
        // A null pattern means no pattern vibration was started for the single-chat alert.
        assertNull(shadowOf(vibrator).getPattern());
        NotifyManager2.notifyByChatType(0); // a group message
        // The group alert still vibrates with this pattern: no delay, then 200 ms on, 200 ms off,
        // 200 ms on.
        assertArrayEquals(new long[] {0, 200, 200, 200}, shadowOf(vibrator).getPattern());
    }

    private static View open() {
        Activity start = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.openNotificationSetting(start);
        return Robolectric.buildActivity(NotificationSettingActivity.class, shadowOf(start).getNextStartedActivity())
                .setup().get().getWindow().getDecorView();
    }

    /**
     * Walks depth-first, with children in index order; it does not descend into a ToggleSwitch
     * even if that switch is itself a ViewGroup.
     */
    private static List<ToggleSwitch> toggles(View v) {
        List<ToggleSwitch> found = new ArrayList<>();
        if (v instanceof ToggleSwitch) {
            found.add((ToggleSwitch) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                found.addAll(toggles(((ViewGroup) v).getChildAt(i)));
            }
        }
        return found;
    }
}

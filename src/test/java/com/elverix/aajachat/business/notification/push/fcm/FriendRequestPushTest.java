/*
 * Checks two paths that end in a posted notification. The first test logs in as a guest against a
 * backend started per test, destroys its only activity so the app is in the background, then hands
 * an FCM data message straight to the messaging service. The second calls NotificationHelper
 * directly with the badge feature flag forced on through reflection. Both poll the
 * NotificationManager shadow until a notification appears and compare its title.
 */
package com.elverix.aajachat.business.notification.push.fcm;

import static com.elverix.aajachat.ScreenUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import backend.BackendServer;
import backend.TestBackend;

import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.common.user.account.UserAccountBean;
import com.elverix.aajachat.core.config.FeatureFlags;
import com.elverix.aajachat.login.LoginCallback;
import com.elverix.aajachat.login.guest.GuestLogin;
import com.elverix.aajachat.notification.push.NotificationHelper;
import com.google.firebase.messaging.RemoteMessage;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * A friend-request push that arrives while the app is in the background becomes a notification;
 * a notification is shown even where its launcher badge count cannot be set.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AajaChatApplication.class)
public class FriendRequestPushTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // A fresh backend per test; tearDown stops it so no state carries over between tests.
        server = TestBackend.startOnFreePorts();
    }

    @After
    public void tearDown() {
        TestBackend.stopOnFreePorts(server);
    }

    @Test
    public void backgroundFriendRequestIsNotified() throws Exception {
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        // A one-element array is a flag the anonymous callback can set, since captured locals must
        // be effectively final.
        boolean[] in = {false};
        GuestLogin.loginAsGuestWithCallback(screen.get(), "test", new LoginCallback() {
            @Override
            public void onLoginSuccess(UserAccountBean account) {
                in[0] = true;
            }

            @Override
            public void onLoginError(String errorMsg) {
            }
        });
        // A login error never sets the flag, so a failed login shows up as this wait running to
        // its 20 s limit.
        waitFor(20_000, () -> in[0]);
        screen.pause().stop().destroy(); // the app goes to the background

        String body = "{\"bizType\":2,\"title\":\"Ann wants to be friends\",\"desc\":\"hi\"}";
        // The service is created by Robolectric and called directly, the way FCM would call it on
        // delivery; the payload is a JSON string under the "body" key.
        Robolectric.setupService(ChatFirebaseMessagingService.class)
                .onMessageReceived(new RemoteMessage.Builder("aajachat@fcm").addData("body", body).build());

        waitFor(20_000, () -> !notifications().isEmpty());
        Notification shown = notifications().get(0);
        assertEquals("Ann wants to be friends", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }

    @Test
    public void notificationIsShownWhenItsBadgeCountCannotBeSet() throws Exception {
        // badges are on, but this device's notifications carry no badge count to set
        Field badge = FeatureFlags.class.getDeclaredField("badgeEnabled");
        badge.setAccessible(true);
        badge.set(null, Boolean.TRUE);
        try {
            NotificationHelper.showNotificationAsync(7, "", "Ann wants to be friends", "hi", null);
            waitFor(20_000, () -> !notifications().isEmpty());
        } finally {
            // Resetting in finally leaves the flag unset for later tests even when the wait fails.
            badge.set(null, null);
        }
        assertEquals("Ann wants to be friends",
                notifications().get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }

    private static List<Notification> notifications() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The shadow returns every notification posted so far, so get(0) is the first one.
        return shadowOf(nm).getAllNotifications();
    }
}

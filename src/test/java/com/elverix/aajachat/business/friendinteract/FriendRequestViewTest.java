/*
 * A shadow replaces MobclickAgent.onEvent and adds each event id to a static list instead of
 * sending it. instrumentedPackages lets Robolectric instrument the umeng package so that this
 * shadow takes effect. The test builds a FriendRequestView on a bare activity and checks that
 * attaching it records nothing. It then clicks the ignore label and expects exactly one recorded
 * id.
 */
package com.elverix.aajachat.business.friendinteract;

import static com.elverix.aajachat.ScreenUi.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.aajachat.R;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.business.friendrequest.FriendRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The pending request screen: showing it counts no accept or ignore; a tap on ignore counts one ignore. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AajaChatApplication.class, shadows = FriendRequestViewTest.ShadowMobclickAgent.class,
        instrumentedPackages = "com.umeng.analytics")
public class FriendRequestViewTest {

    @Test
    public void ignoreIsCountedOnTheTapOnly() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FriendRequest request = new FriendRequest();
        request.otherAppUid = 42;
        request.otherAppUidNickname = "Bob";
        request.addText = "Hi, it's Bob";
        // The list is static, so it is cleared before the view is built; only events from this
        // view then count.
        ShadowMobclickAgent.events.clear();
        // Both callbacks are empty, so any recorded event has to come from the view itself and not
        // from the listener.
        FriendRequestView view = new FriendRequestView(activity, request, new FriendRequestView.FriendRequestListener() {
            public void onAccept() {
            }

            public void onIgnore() {
            }
        });
        activity.setContentView(view);
        // The list is passed as the failure message, so a failure prints which events were
        // recorded.
        assertTrue(ShadowMobclickAgent.events.toString(), ShadowMobclickAgent.events.isEmpty());

        find(view, activity.getString(R.string.ignore)).performClick();
        // Comparing the list's string form checks the count and the value together: exactly one
        // id, chatprofile_ignore.
        assertEquals("[chatprofile_ignore]", ShadowMobclickAgent.events.toString());
    }

    @Implements(MobclickAgent.class)
    public static class ShadowMobclickAgent {
        static final List<String> events = new ArrayList<>();

        @Implementation
        protected static void onEvent(Context context, String id) {
            events.add(id);
        }
    }
}

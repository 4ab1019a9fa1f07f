package com.elverix.aajachat.business.lockapp;

import static com.elverix.aajachat.ScreenUi.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.groupcard.GroupCardContainer;
import com.elverix.aajachat.navigation.ActivityNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The "joining…" screen shows the group's join progress, "Speed Up" answers, source 1 adds the card. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AajaChatApplication.class)
public class LockAppTest {

    @Test
    public void showsTheJoinProgressOfTheGroup() {
        GroupBean group = new GroupBean();
        group.mChatId = "100001";
        group.mGroupName = "Movies";
        group.mChatType = 2;
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.openLockApp(host, group, 1);
        LockAppActivity lock = Robolectric.buildActivity(LockAppActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        View root = lock.getWindow().getDecorView();

        TextView progress = endingWith(root, "% Complete");
        assertNotNull(progress);
        int percent = Integer.parseInt(progress.getText().toString().replace("% Complete", ""));
        assertTrue(percent >= 30 && percent < 80);
        find(root, "Speed Up").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Trying to add you in the group", ShadowToast.getTextOfLatestToast());
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), GroupCardContainer.class));
    }

    private static TextView endingWith(View v, String suffix) {
        if (v instanceof TextView && ((TextView) v).getText().toString().endsWith(suffix)) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = endingWith(((ViewGroup) v).getChildAt(i), suffix);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}

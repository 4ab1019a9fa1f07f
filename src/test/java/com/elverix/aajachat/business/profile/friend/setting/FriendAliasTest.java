/*
 * Makes two backend users friends, logs in as the first and opens MainActivity. It then walks
 * profile, friend settings and name editor, building each activity from the intent the previous
 * screen recorded. The saved alias is checked on the server, in ChatUserManager's cache and on the
 * settings screen. Sleeps of just over 400 ms separate the navigation calls and clicks so that
 * none is dropped as a fast repeat tap.
 */
package com.elverix.aajachat.business.profile.friend.setting;

import static com.elverix.aajachat.ScreenUi.waitFor;
import static com.elverix.aajachat.ScreenUi.find;
import static com.elverix.aajachat.ScreenUi.icon;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import backend.StandInRule;
import backend.TestBackend;

import com.aajachat.R;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.business.main.MainActivity;
import com.elverix.aajachat.business.profile.friend.FriendProfileActivity;
import com.elverix.aajachat.business.simpleinfo.edit.EditNameActivity;
import com.elverix.aajachat.chat.init.ChatManager;
import com.elverix.aajachat.chat.user.ChatUserManager;
import com.elverix.aajachat.common.user.account.UserAccountBean;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.navigation.ActivityNavigator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The friend profile's "more" icon opens the friend's settings, where "Edit alias" saves the alias on the
 * server and as the friend's remark name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AajaChatApplication.class)
public class FriendAliasTest {

    @Rule
    public final StandInRule standIn = new StandInRule(() -> ChatManager.getInstance().release());

    @Test
    public void aliasIsSavedOnServerAndLocally() throws Exception {
        int ann = TestBackend.newUser(standIn.server, "Ann");
        int bob = TestBackend.newUser(standIn.server, "Bob");
        // The friendship is made on the server first, so the profile opens in its friend form,
        // which shows the more icon.
        TestBackend.befriend(standIn.server, ann, bob);
        UserAccountBean account = new UserAccountBean();
        account.mAppUid = ann;
        account.mNickName = "Ann";
        // The account is logged in directly, with only a uid and nickname set.
        UserAccountManager.getInstance().login(account);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(TestBackend::chatReady);
        // Draining the recorded intents makes the next getNextStartedActivity return the profile
        // opened below.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // screens the start itself opened
        }
        Thread.sleep(410); // taps closer than 400 ms are ignored (ViewUtils.isFastClick)
        ActivityNavigator.openProfile(main, bob);
        Activity profile = Robolectric.buildActivity(FriendProfileActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The send-message label is taken as the sign that the profile has loaded.
        waitFor(() -> find(profile.getWindow().getDecorView(), profile.getString(R.string.send_msg)) != null);

        // the profile's "more" icon, shown for a friend, opens the friend's settings
        View more = icon(profile.getWindow().getDecorView(), R.drawable.more);
        waitFor(() -> more.isShown());
        // Keeps this click more than 400 ms after openProfile, for the same guard.
        Thread.sleep(410);
        more.performClick();
        Intent opened = shadowOf(profile).getNextStartedActivity();
        assertEquals(FriendSettingActivity.class.getName(), opened.getComponent().getClassName());
        Activity settings = Robolectric.buildActivity(FriendSettingActivity.class, opened).setup().get();
        click(find(settings.getWindow().getDecorView(), settings.getString(R.string.edit_alias)));
        Intent open = shadowOf(settings).getNextStartedActivity();
        assertEquals(EditNameActivity.class.getName(), open.getComponent().getClassName());
        Activity edit = Robolectric.buildActivity(EditNameActivity.class, open).setup().get();
        EditText input = find(edit.getWindow().getDecorView(), EditText.class);
        // With no alias set yet, the editor is prefilled with the friend's nickname.
        assertEquals("Bob", input.getText().toString());
        // The trailing space is deliberate: both checks below expect "Bobby", so the saved value
        // must come out trimmed.
        input.setText("Bobby ");
        click(find(edit.getWindow().getDecorView(), edit.getString(R.string.done)));

        // The editor finishing marks the end of the save before the results are read.
        waitFor(edit::isFinishing);
        assertEquals("Bobby", TestBackend.remark(standIn.server, ann, bob));
        // The local user cache must carry the alias as the remark name, not only the server.
        assertEquals("Bobby", ChatUserManager.getInstance().getUser(bob).getRemarkName());
        // the settings' alias row is told of the new remark name
        waitFor(() -> find(settings.getWindow().getDecorView(), "Bobby") != null);
    }

    /**
     * Climbs from the found view to the first ancestor that has a click listener, since find
     * returns the label and not the clickable row.
     */
    private static void click(View v) {
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

}

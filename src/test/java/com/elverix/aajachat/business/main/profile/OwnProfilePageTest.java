/*
 * Covers the own profile page opened from the Me tab and two edits made through it. openOwnProfile
 * logs in as guest, switches to tab 3, drains earlier intents and clicks UserAccountView, then
 * builds ProfileActivity from the intent it starts. pickMusic picks Music in
 * ProfileChooseSelectActivity and feeds its result back with receiveResult. The edit test logs in
 * an account created on this test's server, walks ProfileEditActivity and
 * ProfileSingleEditActivity, then reads the stored profile through ProfileBackend. tearDown logs
 * out and releases ChatManager before stopping the server.
 */
package com.elverix.aajachat.business.main.profile;

import static com.elverix.aajachat.ScreenUi.find;
import static com.elverix.aajachat.ScreenUi.idle;
import static com.elverix.aajachat.ScreenUi.pauseForDoubleTapGuard;
import static com.elverix.aajachat.ScreenUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import backend.BackendServer;
import backend.ProfileBackend;

import com.aajachat.R;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.business.main.MainActivity;
import backend.TestBackend;
import com.elverix.aajachat.business.profile.ProfileActivity;
import com.elverix.aajachat.business.profile.choose.ProfileChooseSelectActivity;
import com.elverix.aajachat.business.profile.edit.ProfileEditActivity;
import com.elverix.aajachat.business.profile.edit.single.ProfileSingleEditActivity;
import com.elverix.aajachat.chat.init.ChatManager;
import com.elverix.aajachat.common.ui.loading.DialogManager;
import com.elverix.aajachat.common.user.account.UserAccountBean;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.login.guest.GuestLogin;
import com.elverix.aajachat.navigation.ActivityNavigator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Me tab → own card: a logged-in user opens the own profile page, which shows the account's name and chat id.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AajaChatApplication.class)
public class OwnProfilePageTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.startOnFreePorts();
    }

    @After
    public void tearDown() {
        UserAccountManager.getInstance().logout(); // each test logs in an account of its own server
        ChatManager.getInstance().release();
        TestBackend.stopOnFreePorts(server);
    }

    @Test
    public void ownCardOpensProfileWithName() {
        ProfileActivity profile = openOwnProfile();

        String name = UserAccountManager.getInstance().getAccountRaw().mNickName;
        // A guest login must give the account a non-empty nickname, and that nickname must be
        // found on the page.
        assertTrue(name.length() > 0);
        assertNotNull(name, find(profile.getWindow().getDecorView(), name));
    }

    @Test
    public void hobbiesChosenOnProfileAreSavedAsHobbies() {
        ProfileActivity profile = openOwnProfile();
        // The profession is read before the pick, to check that saving hobbies does not overwrite
        // it.
        String profession = UserAccountManager.getInstance().getAccountRaw().mProfession;

        pickMusic(profile);

        // The pick is stored in mHobbit.
        assertEquals("Music", UserAccountManager.getInstance().getAccountRaw().mHobbit);
        assertEquals(profession, UserAccountManager.getInstance().getAccountRaw().mProfession);
    }

    private static void pickMusic(ProfileActivity profile) {
        ((View) find(profile.getWindow().getDecorView(), "Hobbies").getParent()).performClick();
        Intent chooseIntent = shadowOf(profile).getNextStartedActivity();
        assertEquals(ProfileChooseSelectActivity.class.getName(), chooseIntent.getComponent().getClassName());
        ProfileChooseSelectActivity choose = Robolectric.buildActivity(ProfileChooseSelectActivity.class, chooseIntent).setup().get();
        // Lets the choice list load before Music is looked up.
        idle(100);
        ((View) find(choose.getWindow().getDecorView(), "Music").getParent()).performClick();
        find(choose.getWindow().getDecorView(), "Save").performClick();
        // Hands the choose screen's result back to the profile page as onActivityResult would
        // receive it; the 100 ms idle lets the page process it.
        shadowOf(profile).receiveResult(chooseIntent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        idle(100);
    }

    private static ProfileActivity openOwnProfile() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GuestLogin.loginAsGuest(main, "login");
        waitFor(20_000, () -> UserAccountManager.getInstance().isStorageReady());
        main.selectTab(3);
        idle(1000);
        // Clears intents started during login and the tab switch, so the next intent read comes
        // from the card click.
        drainStarted(main);
        pauseForDoubleTapGuard();

        find(main.getWindow().getDecorView(), UserAccountView.class).performClick();
        idle(0);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), started.getComponent().getClassName());
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, started).setup().get();
        idle(1000);
        return profile;
    }

    /**
     * Edit profile saves a gender pick, a new name and e-mail, for an account whose label (signature) was never set;
     * a hobbies pick on the profile page afterwards keeps them on the server.
     */
    @Test
    public void editProfileSavesGenderNameAndEmail() throws Exception {
        // The account is created on this test's server with a known id and logged in directly, so
        // ProfileBackend can later read its profile by that mAppUid.
        UserAccountBean account = new UserAccountBean();
        account.mAppUid = TestBackend.newUser(server, "Ann");
        account.mNickName = "Ann";
        UserAccountManager.getInstance().login(account);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        pauseForDoubleTapGuard();
        ActivityNavigator.openProfile(host, account.mAppUid);
        ActivityController<ProfileActivity> page = Robolectric.buildActivity(ProfileActivity.class,
                shadowOf(host).getNextStartedActivity()).setup();
        ProfileActivity profile = page.get();
        tap(profile, profile.getString(R.string.edit_profile));
        // The profile page is paused and stopped while the edit screen is in front, so restart and
        // resume later run its return path.
        page.pause().stop();
        Activity edit = Robolectric.buildActivity(ProfileEditActivity.class,
                shadowOf(profile).getNextStartedActivity()).setup().get();

        // Tapping Gender opens a dialog; the latest dialog is taken and the male option is awaited
        // inside it.
        tap(edit, edit.getString(R.string.gender));
        Dialog genders = ShadowDialog.getLatestDialog();
        waitFor(() -> find(genders.getWindow().getDecorView(), edit.getString(R.string.male)) != null);
        click(find(genders.getWindow().getDecorView(), edit.getString(R.string.male)));
        // Picking a gender saves at once: a loading dialog must show and then close, and the
        // latest toast must not be the failure text.
        assertTrue(DialogManager.isLoadingShowing(edit));
        waitFor(() -> !DialogManager.isLoadingShowing(edit));
        assertNotEquals(edit.getString(R.string.join_action_fail), ShadowToast.getTextOfLatestToast());

        // Each field is edited on its own ProfileSingleEditActivity; the new name must appear on
        // the edit screen once its result is applied.
        editField(edit, R.string.name_hint, "Zoya");
        assertNotNull(find(edit.getWindow().getDecorView(), "Zoya"));
        editField(edit, R.string.email, "zoya@example.com");

        page.restart().resume(); // back on the profile page
        pickMusic(profile);
        // Waits for the hobbies save to finish, then reads the server's stored profile, which must
        // still hold the edited name and e-mail next to Music.
        waitFor(() -> !DialogManager.isLoadingShowing(profile));
        assertEquals("Zoya, zoya@example.com, 1, Music", ProfileBackend.profile(server, account.mAppUid));
    }

    /**
     * Opens the single-field editor for the labelled row, types the text, saves and waits for the
     * editor to finish, then returns its result to the edit screen by hand, because the built
     * activities do not pass results to each other on their own.
     */
    private static void editField(Activity edit, int label, String text) {
        tap(edit, edit.getString(label));
        ShadowActivity.IntentForResult opened = shadowOf(edit).getNextStartedActivityForResult();
        Activity field = Robolectric.buildActivity(ProfileSingleEditActivity.class, opened.intent).setup().get();
        find(field.getWindow().getDecorView(), EditText.class).setText(text);
        tap(field, field.getString(R.string.save));
        waitFor(field::isFinishing);
        shadowOf(edit).receiveResult(opened.intent, shadowOf(field).getResultCode(), shadowOf(field).getResultIntent());
    }

    private static void tap(Activity screen, String text) {
        click(find(screen.getWindow().getDecorView(), text));
    }

    /**
     * Walks up to the nearest ancestor with a click listener, because the view found may be a
     * label inside the row; idle(0) then runs the tasks the click posted.
     */
    private static void click(View v) {
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        idle(0);
    }

    /**
     * getNextStartedActivity removes each intent it returns, so the empty loop empties the queue.
     */
    private static void drainStarted(Activity activity) {
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // screens opened before the step under test
        }
    }
}

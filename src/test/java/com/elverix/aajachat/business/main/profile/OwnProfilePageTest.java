package com.elverix.aajachat.business.main.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendServer;

import com.aajachat.R;
import com.elverix.aajachat.ScreenUi;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.business.main.MainActivity;
import backend.TestBackend;
import com.elverix.aajachat.business.profile.ProfileActivity;
import com.elverix.aajachat.business.profile.edit.ProfileEditActivity;
import com.elverix.aajachat.business.profile.edit.single.ProfileSingleEditActivity;
import com.elverix.aajachat.chat.init.ChatManager;
import com.elverix.aajachat.common.ui.loading.DialogManager;
import com.elverix.aajachat.common.user.account.UserAccountBean;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.login.guest.GuestLogin;
import com.elverix.aajachat.navigation.ActivityNavigator;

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
        ChatManager.getInstance().release();
        TestBackend.stopOnFreePorts(server);
    }

    @Test
    public void ownCardOpensProfileWithName() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GuestLogin.loginAsGuest(main, "login");
        waitFor(() -> UserAccountManager.getInstance().isStorageReady());
        main.selectTab(3);
        idle(1000);
        drainStarted(main);
        pauseForDoubleTapGuard();

        find(main.getWindow().getDecorView(), UserAccountView.class, null).performClick();
        idle(0);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), started.getComponent().getClassName());
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, started).setup().get();
        idle(1000);

        String name = UserAccountManager.getInstance().getAccountRaw().mNickName;
        assertTrue(name.length() > 0);
        assertNotNull(name, find(profile.getWindow().getDecorView(), TextView.class, name));
    }

    /** Edit profile saves a gender pick and a new name, for an account whose label (signature) was never set. */
    @Test
    public void editProfileSavesGenderAndName() throws Exception {
        UserAccountBean account = new UserAccountBean();
        account.mAppUid = TestBackend.newUser(server, "Ann");
        account.mNickName = "Ann";
        UserAccountManager.getInstance().login(account);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        pauseForDoubleTapGuard();
        ActivityNavigator.openProfile(host, account.mAppUid);
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        tap(profile, profile.getString(R.string.edit_profile));
        Activity edit = Robolectric.buildActivity(ProfileEditActivity.class,
                shadowOf(profile).getNextStartedActivity()).setup().get();

        tap(edit, edit.getString(R.string.gender));
        Dialog genders = ShadowDialog.getLatestDialog();
        ScreenUi.waitFor(() -> ScreenUi.find(genders.getWindow().getDecorView(), edit.getString(R.string.male)) != null);
        click(ScreenUi.find(genders.getWindow().getDecorView(), edit.getString(R.string.male)));
        assertTrue(DialogManager.isLoadingShowing(edit));
        ScreenUi.waitFor(() -> !DialogManager.isLoadingShowing(edit));
        assertNotEquals(edit.getString(R.string.join_action_fail), ShadowToast.getTextOfLatestToast());

        tap(edit, edit.getString(R.string.name_hint));
        ShadowActivity.IntentForResult opened = shadowOf(edit).getNextStartedActivityForResult();
        Activity name = Robolectric.buildActivity(ProfileSingleEditActivity.class, opened.intent).setup().get();
        ((EditText) find(name.getWindow().getDecorView(), EditText.class, null)).setText("Zoya");
        tap(name, name.getString(R.string.save));
        ScreenUi.waitFor(name::isFinishing);
        shadowOf(edit).receiveResult(opened.intent, shadowOf(name).getResultCode(), shadowOf(name).getResultIntent());
        assertNotNull(ScreenUi.find(edit.getWindow().getDecorView(), "Zoya"));
    }

    private static void tap(Activity screen, String text) {
        click(ScreenUi.find(screen.getWindow().getDecorView(), text));
    }

    private static void click(View v) {
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        idle(0);
    }

    private static void drainStarted(Activity activity) {
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // screens opened before the step under test
        }
    }

    /** The first shown view of the type (with the text, when given), depth first. */
    private static View find(View v, Class<?> type, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (type.isInstance(v) && (text == null || !(v instanceof TextView) || text.contentEquals(((TextView) v).getText()))) {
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

    /** Taps closer than 400 ms to the previous one are ignored (ViewUtils2.isFastClick). */
    private static void pauseForDoubleTapGuard() {
        try {
            Thread.sleep(410);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            idle(50);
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

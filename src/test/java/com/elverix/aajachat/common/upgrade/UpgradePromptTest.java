package com.elverix.aajachat.common.upgrade;

import static com.elverix.aajachat.ScreenUi.find;
import static com.elverix.aajachat.ScreenUi.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import backend.BackendServer;
import backend.TestBackend;

import com.aajachat.R;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.business.main.MainActivity;
import com.elverix.aajachat.chat.init.ChatManager;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.config.AppSettings;
import com.elverix.aajachat.login.guest.GuestLogin;

import app.http.HttpClient;
import app.prefs.SpUtil;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Upgrade check and prompt: from the second start on, a version the server offers is prompted; "remind me
 * later" keeps it quiet on the next checks; with no newer version a later start prompts nothing; Me → Update → Upgrade downloads the server's package and hands it
 * to the installer (the side-loaded install itself cannot run here).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AajaChatApplication.class)
public class UpgradePromptTest {

    private BackendServer server;
    private Activity top;

    @Before
    public void setUp() throws Exception {
        // This is paired with stopOnFreePorts in tearDown.
        server = TestBackend.startOnFreePorts();
        // the app's preferences outlive a test in this process: start from a never-postponed prompt
        SpUtil.putLong(AajaChatApplication.getAppContext(), "upgrade_next_remind_time", 0L);
        top = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Releases any chat a test started through login.
        ChatManager.getInstance().release();
        TestBackend.stopOnFreePorts(server);
    }

    @Test
    public void secondStartPromptsTheOfferedVersion() throws Exception {
        TestBackend.offerVersion(server, "99.0.0");
        UpgradeManager.getInstance().autoCheckUpgrade(); // first start: no check
        UpgradeManager.getInstance().autoCheckUpgrade(); // next start
        // The check answers asynchronously, so the dialog is waited for for up to 20 s.
        waitFor(20_000, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "New version available"));
        // getVersion holds the version the server offered.
        assertEquals("99.0.0", UpgradeManager.getInstance().getVersion());
    }

    @Test
    public void remindLaterSilencesTheNextCheck() throws Exception {
        TestBackend.offerVersion(server, "99.0.0");
        UpgradeManager.getInstance().autoCheckUpgrade();
        UpgradeManager.getInstance().autoCheckUpgrade();
        waitFor(20_000, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog first = ShadowDialog.getLatestDialog();
        find(first.getWindow().getDecorView(), "Remind me later").performClick();
        // The tap closes the dialog at once.
        assertFalse(first.isShowing());

        // A newer version than the postponed one is offered. The check still runs but must show no
        // prompt.
        TestBackend.offerVersion(server, "99.0.1");
        UpgradeManager.getInstance().autoCheckUpgrade();
        // Waiting for the new version proves the check finished, and idling then runs any dialog
        // it posted.
        waitFor(20_000, () -> "99.0.1".equals(UpgradeManager.getInstance().getVersion()));
        shadowOf(Looper.getMainLooper()).idle();
        // The latest dialog is still the closed one, so no new prompt was shown.
        assertTrue(ShadowDialog.getLatestDialog() == first);
    }

    @Test
    public void laterStartIsOfferedNoVersionWhenNoneIsNewer() throws Exception {
        // a fresh install: the start-up asks for its device id before it has read its version from the package
        SpUtil.getPrefs(AajaChatApplication.getAppContext()).edit().clear().commit();
        // The steps run in the order a fresh start takes them: fetch, wait for the device id, then
        // init.
        AppSettings.fetchMissingUserInfo();
        waitFor(() -> !AppSettings.getDmpId().isEmpty());
        AppSettings.init();

        UpgradeManager.getInstance().autoCheckUpgrade(); // first start: no check
        UpgradeManager.getInstance().autoCheckUpgrade(); // next start
        waitFor(() -> HttpClient.getClient().dispatcher().runningCallsCount() == 0); // the answer is in
        shadowOf(Looper.getMainLooper()).idle();
        // An empty version means the server offered nothing newer.
        assertTrue(TextUtils.isEmpty(UpgradeManager.getInstance().getVersion()));
        // Either no dialog was ever made, or none is showing.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void upgradeFromTheMeTabDownloadsTheServersPackage() throws Exception {
        TestBackend.offerVersion(server, "99.1.0");
        UpgradePrefs.clearFirstStartup(); // a later start: the main screen checks for a version
        SpUtil.putLong(AajaChatApplication.getAppContext(), "upgrade_next_remind_time", System.currentTimeMillis());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A guest login gives the main screen an account to show the Me tab for.
        GuestLogin.loginAsGuest(main, "login");
        // The test moves on only when the account's storage is ready and the main screen's check
        // has brought in the version.
        waitFor(() -> UserAccountManager.getInstance().isStorageReady()
                && "99.1.0".equals(UpgradeManager.getInstance().getVersion()));

        // Index 3 is the Me tab.
        main.selectTab(3);
        waitFor(() -> find(main.getWindow().getDecorView(), main.getString(R.string.update)) != null);
        tap(find(main.getWindow().getDecorView(), main.getString(R.string.update)));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        tap(find(dialog.getWindow().getDecorView(), main.getString(R.string.upgrade)));

        // the package the server serves on its own origin is downloaded, then handed to the installer
        Application app = RuntimeEnvironment.getApplication();
        Intent[] install = new Intent[1];
        // Other started activities are skipped until the installer's VIEW intent appears.
        waitFor(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null
                && Intent.ACTION_VIEW.equals(install[0].getAction()));
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The package is saved in the app's external Downloads dir, under a name that carries the
        // offered version.
        File apk = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "aajachat-99.1.0.apk");
        // The saved file must match the server's package byte for byte.
        assertArrayEquals(TestBackend.offeredPackage(server, "99.1.0"), Files.readAllBytes(apk.toPath()));
    }

    /** Taps the view the way a finger does: the text's nearest clickable parent gets the click. */
    private static void tap(View text) {
        assertNotNull(text);
        View target = text;
        // The climb starts with the view itself and stops at the first clickable one.
        while (!target.isClickable()) {
            target = (View) target.getParent();
        }
        target.performClick();
        // Runs what the click posted to the main thread before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }
}

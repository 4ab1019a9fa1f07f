package com.elverix.aajachat.common.upgrade;

import static com.elverix.aajachat.ScreenUi.find;
import static com.elverix.aajachat.ScreenUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.text.TextUtils;

import backend.BackendServer;
import backend.TestBackend;

import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.config.AppSettings;

import app.http.HttpClient;
import app.prefs.SpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * App upgrade (check and prompt; the side-loaded install itself cannot run here): from the second start on,
 * a version the server offers is prompted; "remind me later" keeps it quiet on the next checks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AajaChatApplication.class)
public class UpgradePromptTest {

    private BackendServer server;
    private Activity top;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.startOnFreePorts();
        // the app's preferences outlive a test in this process: start from a never-postponed prompt
        SpUtil.putLong(AajaChatApplication.getAppContext(), "upgrade_next_remind_time", 0L);
        top = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        TestBackend.stopOnFreePorts(server);
    }

    @Test
    public void secondStartPromptsTheOfferedVersion() throws Exception {
        TestBackend.offerVersion(server, "99.0.0");
        UpgradeManager.getInstance().autoCheckUpgrade(); // first start: no check
        UpgradeManager.getInstance().autoCheckUpgrade(); // next start
        waitFor(20_000, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "New version available"));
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
        assertFalse(first.isShowing());

        TestBackend.offerVersion(server, "99.0.1");
        UpgradeManager.getInstance().autoCheckUpgrade();
        waitFor(20_000, () -> "99.0.1".equals(UpgradeManager.getInstance().getVersion()));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() == first);
    }

    @Test
    public void laterStartIsOfferedNoVersionWhenNoneIsNewer() throws Exception {
        // a fresh install: the start-up asks for its device id before it has read its version from the package
        SpUtil.getPrefs(AajaChatApplication.getAppContext()).edit().clear().commit();
        AppSettings.fetchMissingUserInfo();
        waitFor(() -> !AppSettings.getDmpId().isEmpty());
        AppSettings.init();

        UpgradeManager.getInstance().autoCheckUpgrade(); // first start: no check
        UpgradeManager.getInstance().autoCheckUpgrade(); // next start
        waitFor(() -> HttpClient.getClient().dispatcher().runningCallsCount() == 0); // the answer is in
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(TextUtils.isEmpty(UpgradeManager.getInstance().getVersion()));
    }
}

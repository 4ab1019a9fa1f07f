/*
 * Picks a language twice from the Me tab and checks that MainActivity applies it across screens.
 * pick drives the whole round trip: it taps the Language row, checks the request code and target,
 * builds LanguageSelectActivity from that intent, taps the named language and hands the picker's
 * result back through receiveResult, then idles the main looper. assertScreensIn compares string
 * ids between two Resources built for fixed locales, so the checks do not depend on the locale the
 * test starts in. A local broadcast receiver counts "com.elverix.aajachat.language.changed"
 * events.
 */
package com.elverix.aajachat.business.main.profile;

import static com.elverix.aajachat.ScreenUi.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.aajachat.R;
import com.elverix.aajachat.ScreenUi;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.business.language.LanguageSelectActivity;
import com.elverix.aajachat.business.main.MainActivity;
import com.elverix.aajachat.business.main.TabItemView;
import com.elverix.aajachat.business.setting.SettingActivity;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.config.AppSettings;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * Me tab → Language: the picker opens for result 6 with the current language, the tapped language
 * comes back under the key MainActivity reads, and MainActivity applies it app-wide: picking Hindi
 * turns the Me tab, the main tabs and Settings into Hindi, and picking English turns them back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AajaChatApplication.class)
public class MeTabLanguageTest {

    @Test
    public void languagePickedFromMeTabIsApplied() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.selectTab(3);
        // Idles the main looper so the Me tab's views exist before ProfileMenuView is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // Counts broadcasts received on the main looper and read back by the assertions below.
        AtomicInteger changed = new AtomicInteger();
        LocalBroadcastManager.getInstance(main).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                changed.incrementAndGet();
            }
        }, new IntentFilter("com.elverix.aajachat.language.changed"));
        // Reference strings for each locale, built once from copies of the configuration,
        // independent of the app's current locale.
        Resources english = resourcesIn(main, Locale.ENGLISH);
        Resources hindi = resourcesIn(main, new Locale("hi"));

        // The Hindi entry is found by its native name as shown in the picker.
        pick(main, "हिन्दी");
        assertEquals("Hindi", AppSettings.getLanguage());
        assertEquals("Hindi", UserAccountManager.getInstance().getAccountRaw().mSelectGroupLanguage);
        // The first change must send exactly one broadcast.
        assertEquals(1, changed.get());
        // Hindi strings must be shown and their English counterparts absent.
        assertScreensIn(main, hindi, english);

        // Switching back swaps the roles of the two Resources in the checks.
        pick(main, "English");
        assertEquals("English", AppSettings.getLanguage());
        assertScreensIn(main, english, hindi);
    }

    /** Me tab → Language → the language named, as MainActivity gets it back from the picker. */
    private static void pick(MainActivity main, String name) {
        // The text label sits inside the Language row, so the click goes to its parent.
        View menu = find(main.getWindow().getDecorView(), ProfileMenuView.class);
        ((View) find(menu, main.getString(R.string.language)).getParent()).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(6, started.requestCode);
        assertEquals(LanguageSelectActivity.class.getName(), started.intent.getComponent().getClassName());

        LanguageSelectActivity picker = Robolectric.buildActivity(LanguageSelectActivity.class, started.intent)
                .setup().get();
        ((View) find(picker.getWindow().getDecorView(), name).getParent()).performClick();
        // Tapping a language alone must finish the picker with RESULT_OK, with no separate confirm
        // step.
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());

        // Replays the picker's code and intent into MainActivity's onActivityResult by hand; the
        // looper idle afterwards lets the language change run before anything is checked.
        shadowOf(main).receiveResult(started.intent, shadowOf(picker).getResultCode(),
                shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The Me tab, the main tabs and a Settings screen opened now show the strings of the language. */
    private static void assertScreensIn(MainActivity main, Resources shown, Resources other) {
        View menu = find(main.getWindow().getDecorView(), ProfileMenuView.class);
        assertShown(menu, shown, other, R.string.language, R.string.my_files, R.string.setting);
        // The tab bar is taken as the parent of the first TabItemView, so all four tab labels are
        // searched in it.
        View tabBar = (View) find(main.getWindow().getDecorView(), TabItemView.class).getParent();
        assertShown(tabBar, shown, other, R.string.main_bottom_indicator_chat, R.string.main_bottom_indicator_explore,
                R.string.main_bottom_indicator_moments, R.string.main_bottom_indicator_me);
        // A fresh SettingActivity is built after the change, so its strings show what a newly
        // opened screen gets.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View settingsView = settings.getWindow().getDecorView();
        assertShown(settingsView, shown, other, R.string.setting, R.string.feedback);
        // The expected line is the localised version label followed directly by the version name,
        // with no separator between them.
        assertNotNull(find(settingsView, shown.getString(R.string.version) + "2.5.32.12"));
    }

    /**
     * For each id, the two locales must differ, or the absence check could never pass; the shown
     * text must be found in the view and the other text must not. Each string is passed as the
     * message, so a failure names it.
     */
    private static void assertShown(View view, Resources shown, Resources other, int... ids) {
        for (int id : ids) {
            assertNotEquals(other.getString(id), shown.getString(id));
            assertNotNull(shown.getString(id), find(view, shown.getString(id)));
            assertNull(other.getString(id), find(view, other.getString(id)));
        }
    }

    /**
     * Copies the context's configuration so only the locale changes, then reads Resources through
     * a configuration context, leaving the context itself unchanged.
     */
    private static Resources resourcesIn(Context context, Locale locale) {
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        return context.createConfigurationContext(config).getResources();
    }
}

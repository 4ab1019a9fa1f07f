package com.elverix.aajachat.business.main.profile;

import static com.elverix.aajachat.ScreenUi.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.aajachat.R;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.business.language.LanguageSelectActivity;
import com.elverix.aajachat.business.main.MainActivity;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.config.AppSettings;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * Me tab → Language: the picker opens for result 6 with the current language, the tapped language
 * comes back under the key MainActivity reads, and MainActivity applies it app-wide.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AajaChatApplication.class)
public class MeTabLanguageTest {

    @Test
    public void languagePickedFromMeTabIsApplied() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.selectTab(3);
        shadowOf(Looper.getMainLooper()).idle();
        AtomicInteger changed = new AtomicInteger();
        LocalBroadcastManager.getInstance(main).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                changed.incrementAndGet();
            }
        }, new IntentFilter("com.elverix.aajachat.language.changed"));

        View menu = find(main.getWindow().getDecorView(), ProfileMenuView.class);
        ((View) find(menu, main.getString(R.string.language)).getParent()).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(6, started.requestCode);
        assertEquals(LanguageSelectActivity.class.getName(), started.intent.getComponent().getClassName());

        LanguageSelectActivity picker = Robolectric.buildActivity(LanguageSelectActivity.class, started.intent)
                .setup().get();
        ((View) find(picker.getWindow().getDecorView(), "हिन्दी").getParent()).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());

        shadowOf(main).receiveResult(started.intent, shadowOf(picker).getResultCode(),
                shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Hindi", AppSettings.getLanguage());
        assertEquals("Hindi", UserAccountManager.getInstance().getAccountRaw().mSelectGroupLanguage);
        assertEquals(1, changed.get());
    }
}

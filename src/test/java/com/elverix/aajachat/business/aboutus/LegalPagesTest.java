/*
 * Follows a path from Settings to About us to Terms of service. Each screen is built from the
 * intent the previous screen started. The test then checks the address the web page's WebView last
 * loaded and that the terms title is shown.
 */
package com.elverix.aajachat.business.aboutus;

import static com.elverix.aajachat.ScreenUi.click;
import static com.elverix.aajachat.ScreenUi.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.aajachat.R;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.business.setting.SettingActivity;
import com.elverix.aajachat.business.setting.web.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Settings → About us → Terms of service: the in-app web page loads the terms under their title. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AajaChatApplication.class)
public class LegalPagesTest {

    @Test
    public void termsOpenInWebPage() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(settings, R.string.about_us);
        // Tapping About us only records the start intent in the shadow; the next screen is built
        // by hand from it.
        Intent about = shadowOf(settings).getNextStartedActivity();
        assertEquals(AboutUsActivity.class.getName(), about.getComponent().getClassName());

        // Building from the recorded intent passes on any extras the settings screen put in it.
        AboutUsActivity aboutPage = Robolectric.buildActivity(AboutUsActivity.class, about).setup().get();
        click(aboutPage, R.string.term_of_service);
        Intent web = shadowOf(aboutPage).getNextStartedActivity();
        WebActivity webPage = Robolectric.buildActivity(WebActivity.class, web).setup().get();
        // Runs what the web screen queued on the main looper, so the WebView has received its load
        // before it is checked.
        shadowOf(Looper.getMainLooper()).idle();

        WebView webView = (WebView) find(webPage.getWindow().getDecorView(), WebView.class);
        // The loaded address must be exactly the terms address that About us passed on.
        assertEquals("http://www.messenger.example/terms", shadowOf(webView).getLastLoadedUrl());
        // The terms title must be shown somewhere on the web screen.
        assertNotNull(find(webPage.getWindow().getDecorView(),
                webPage.getString(R.string.term_of_service)));
    }
}

package com.elverix.aajachat.business.aboutus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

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
        Intent about = shadowOf(settings).getNextStartedActivity();
        assertEquals(AboutUsActivity.class.getName(), about.getComponent().getClassName());

        AboutUsActivity aboutPage = Robolectric.buildActivity(AboutUsActivity.class, about).setup().get();
        click(aboutPage, R.string.term_of_service);
        Intent web = shadowOf(aboutPage).getNextStartedActivity();
        WebActivity webPage = Robolectric.buildActivity(WebActivity.class, web).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        WebView webView = (WebView) find(webPage.getWindow().getDecorView(), WebView.class, null);
        assertEquals("http://www.messenger.example/terms", shadowOf(webView).getLastLoadedUrl());
        assertNotNull(find(webPage.getWindow().getDecorView(), TextView.class,
                webPage.getString(R.string.term_of_service)));
    }

    private static void click(Activity activity, int textId) {
        View target = find(activity.getWindow().getDecorView(), TextView.class, activity.getString(textId));
        while (!target.isClickable()) {
            target = (View) target.getParent();
        }
        target.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first view of the type (with the text, when given), depth first. */
    private static View find(View v, Class<?> type, String text) {
        if (type.isInstance(v) && (text == null || text.contentEquals(((TextView) v).getText()))) {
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
}

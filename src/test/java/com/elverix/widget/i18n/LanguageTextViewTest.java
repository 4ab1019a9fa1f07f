package com.elverix.widget.i18n;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.Configuration;

import com.elverix.aajachat.business.language.LanguageRegistry;
import com.elverix.aajachat.config.AppSettings;

import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Choosing a language, as MainActivity does with the picker's result, saves it and re-reads the
 * text of a LanguageTextView shown by string id, with the languages the Application hands over.
 */
@RunWith(RobolectricTestRunner.class)
public class LanguageTextViewTest {

    @Test
    public void textFollowsLanguageChange() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LanguageTextView view = new LanguageTextView(activity);
        view.setTextById(android.R.string.cancel);

        Set<String> shown = new HashSet<>();
        for (Map.Entry<String, Locale> language : LanguageRegistry.LANGUAGES.entrySet()) {
            I18nManager.getInstance().changeLanguage(activity, language.getKey());
            assertEquals(language.getKey(), AppSettings.getLanguage());

            Configuration config = new Configuration(activity.getResources().getConfiguration());
            config.setLocale(language.getValue());
            String expected = activity.createConfigurationContext(config).getString(android.R.string.cancel);
            assertEquals(expected, view.getText().toString());
            shown.add(expected);
        }
        assertTrue(shown.size() > 1);
    }
}

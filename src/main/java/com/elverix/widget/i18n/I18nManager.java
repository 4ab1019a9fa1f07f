package com.elverix.widget.i18n;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import app.env.EnvironmentConfig;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Keeps the app's UI language. The environment stores it: isEnabled(key) saves a language key and
 * getBaseUrl() reads the saved one back (see AppInfoProvider). Only keys found in the languages
 * map are applied; with none saved the system locale stays.
 */
public class I18nManager {
    private EnvironmentConfig environment;
    private Map<String, Locale> languages = new LinkedHashMap<>();
    // Views that show a string resource and follow language changes; weak so they are not kept.
    private final Set<LanguageTextView> textViews = Collections.newSetFromMap(new WeakHashMap<>());
    private Locale cachedLocale;
    private Resources cachedResources;

    public static I18nManager getInstance() {
        return InstanceHolder.instance;
    }

    private I18nManager() {
    }

    public void setEnvironment(EnvironmentConfig environment) {
        this.environment = environment;
    }

    /**
     * Language key (as saved through the environment) to the locale its strings are read in.
     */
    public void setLanguages(Map<String, Locale> languages) {
        // Copied in insertion order, so later changes to the caller's map are not seen. A null map
        // throws.
        this.languages = new LinkedHashMap<>(languages);
    }

    public String getLanguage() {
        // Empty without an environment, which getLocale treats as the system locale.
        return environment == null ? "" : environment.getBaseUrl();
    }

    /**
     * Null while no known language is saved, which means the system locale.
     */
    Locale getLocale() {
        String language = getLanguage();
        // A saved key missing from the languages map also gives null.
        return TextUtils.isEmpty(language) ? null : languages.get(language);
    }

    /**
     * Puts the saved language into the resources of the context and of the application, so
     * getString calls made through them read it.
     */
    public void applyLanguage(Context context) {
        Locale locale = getLocale();
        // With no known language nothing changes, so a locale applied earlier stays in the
        // resources.
        if (locale == null) {
            return;
        }
        updateResources(context.getResources(), locale);
        updateResources(context.getApplicationContext().getResources(), locale);
    }

    /**
     * Saves the language, applies it to the context and re-reads the text of every LanguageTextView
     * that shows a string resource.
     */
    public void changeLanguage(Context context, String language) {
        // Without an environment nothing is saved. getLocale then gives null, so the views re-read
        // their text in the system locale.
        if (environment != null) {
            environment.isEnabled(language);
        }
        applyLanguage(context);
        // A copy is walked, because the weak set may drop entries and onLanguageChanged registers
        // each view again.
        for (LanguageTextView view : textViews.toArray(new LanguageTextView[0])) {
            view.onLanguageChanged();
        }
    }

    /**
     * The string in the saved language, whatever locale the context's own resources carry.
     */
    String getString(Context context, int resId) {
        Locale locale = getLocale();
        if (locale == null) {
            return context.getResources().getString(resId);
        }
        // Resources for one locale are built once and reused until the locale changes. The context
        // of the first call after a change gives the base configuration.
        if (!locale.equals(cachedLocale)) {
            Configuration config = new Configuration(context.getResources().getConfiguration());
            config.setLocale(locale);
            // Built on the application context, so the cached resources keep no activity alive.
            cachedResources = context.getApplicationContext().createConfigurationContext(config).getResources();
            cachedLocale = locale;
        }
        return cachedResources.getString(resId);
    }

    void register(LanguageTextView view) {
        textViews.add(view);
    }

    private static void updateResources(Resources resources, Locale locale) {
        Configuration config = resources.getConfiguration();
        // Skipped when the locale is already set, so repeated calls do not update the
        // configuration again.
        if (locale.equals(config.locale)) {
            return;
        }
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    /**
     * The instance is created on the first getInstance, and class loading makes that thread-safe.
     */
    private static class InstanceHolder {
        private static final I18nManager instance = new I18nManager();
    }
}

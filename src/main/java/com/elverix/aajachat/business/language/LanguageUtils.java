package com.elverix.aajachat.business.language;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.aajachat.R;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.widget.i18n.I18nManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Names of the language keys of LanguageRegistry, the language picked for a country, and the
 * first-run language dialog.
 */
public class LanguageUtils {

    static final String DEFAULT_LANGUAGE = "English";

    public interface OnLanguageChosenListener {
        void onChosen(Dialog dialog);
    }

    /**
     * The key as the server knows it; unknown or empty keys give the default language.
     */
    public static String getLanguageName(String key) {
        return LanguageRegistry.LANGUAGES.containsKey(key) ? key : DEFAULT_LANGUAGE;
    }

    /**
     * The language written in itself, e.g. "हिन्दी" for "Hindi"; an unknown key is shown as is.
     */
    public static String getDisplayName(String key) {
        Locale locale = TextUtils.isEmpty(key) ? null : LanguageRegistry.LANGUAGES.get(key);
        if (locale == null) {
            return key == null ? "" : key;
        }
        String name = locale.getDisplayLanguage(locale);
        return TextUtils.isEmpty(name) ? key
                : name.substring(0, 1).toUpperCase(locale) + name.substring(1);
    }

    /**
     * The language most users of a country (ISO code) read; the default elsewhere.
     */
    public static String getLanguageByCountry(String country) {
        if (country == null) {
            return DEFAULT_LANGUAGE;
        }
        switch (country.toUpperCase(Locale.ROOT)) {
            case "IN":
                return "Hindi";
            case "PK":
                return "Urdu";
            case "BD":
                return "Bengali";
            case "ID":
                return "Indonesian";
            case "SA":
            case "AE":
            case "EG":
            case "IQ":
            case "KW":
            case "QA":
            case "OM":
            case "JO":
                return "Arabic";
            default:
                return DEFAULT_LANGUAGE;
        }
    }

    /**
     * Tells the screens that show language-dependent content (explore, resident notification).
     */
    public static void sendLanguageChangedBroadcast() {
        LocalBroadcastManager.getInstance(AajaChatApplication.getAppContext())
                .sendBroadcast(new Intent("com.elverix.aajachat.language.changed"));
    }

    static List<String> getLanguageKeys() {
        return new ArrayList<>(LanguageRegistry.LANGUAGES.keySet());
    }

    /**
     * First-run dialog: choosing a language applies it, tells the app and then calls the
     * listener with the closed dialog.
     */
    public static void show(Activity activity, OnLanguageChosenListener listener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final List<String> keys = getLanguageKeys();
        String[] names = new String[keys.size()];
        String current = getLanguageName(I18nManager.getInstance().getLanguage());
        int checked = 0;
        for (int i = 0; i < keys.size(); i++) {
            names[i] = getDisplayName(keys.get(i));
            if (keys.get(i).equals(current)) {
                checked = i;
            }
        }
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.language)
                .setSingleChoiceItems(names, checked, (d, which) -> {
                    I18nManager.getInstance().changeLanguage(activity, keys.get(which));
                    sendLanguageChangedBroadcast();
                    d.dismiss();
                    if (listener != null) {
                        listener.onChosen((Dialog) d);
                    }
                })
                .setCancelable(false)
                .create();
        dialog.show();
    }
}

package com.elverix.aajachat.business.language;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The languages the app offers. Keys are the language keys saved in SP "language" (and used as a
 * group's language); values are the locales strings are read in. The order is the list order.
 */
public class LanguageRegistry {

    public static final Map<String, Locale> LANGUAGES;

    static {
        Map<String, Locale> languages = new LinkedHashMap<>();
        languages.put("English", Locale.ENGLISH);
        languages.put("Hindi", new Locale("hi"));
        languages.put("Urdu", new Locale("ur"));
        languages.put("Bengali", new Locale("bn"));
        languages.put("Arabic", new Locale("ar"));
        languages.put("Indonesian", new Locale("in"));
        LANGUAGES = Collections.unmodifiableMap(languages);
    }
}

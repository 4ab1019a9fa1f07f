/*
 * Reads and writes the chosen country's list index through SpUtil under the key
 * "selected_country". A missing value reads as 0, the first entry.
 */
package com.elverix.aajachat.business.country;

import com.elverix.aajachat.base.AajaChatApplication;

import app.prefs.SpUtil;

/**
 * 国家选择相关的偏好设置存取
 */
public class CountryPrefs {

    static int loadSelectedIndex() {
        return SpUtil.getInt(AajaChatApplication.getAppContext(), "selected_country", 0);
    }

    static void saveSelectedIndex(int selectedPos) {
        SpUtil.putInt(AajaChatApplication.getAppContext(), "selected_country", selectedPos);
    }
}

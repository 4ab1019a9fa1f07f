/*
 * Supplies the EnvironmentConfig that AajaChatApplication registers. It stores and returns the
 * language through AppSettings, builds a fresh map of app and device parameters on each getParams
 * call, and keeps a per-install id in preferences.
 */
package com.elverix.aajachat.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import app.env.EnvironmentConfig;
import app.util.ScreenUtils;

import com.elverix.aajachat.config.AppSettings;
import com.elverix.util.utils.network.NetworkUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 *
 * 环境配置接口实现
 */
public class AppInfoProvider implements EnvironmentConfig {


    /**
     * Any key is saved as the language, and the result is always true.
     */
    @Override
    public boolean isEnabled(String key) {
        // 保存语言
        AppSettings.setLanguage(key);
        return true;
    }

    @Override
    public String getBaseUrl() {
        return AppSettings.getLanguage();
    }

    @Override
    public Map<String, String> getParams() {
        // A new map is built on each call, and its uuid entry is random every time, unlike the
        // stored id from query.
        Map<String, String> map = new HashMap<>();
        map.put("uuid", String.valueOf(UUID.randomUUID()));
        map.put("appver", AppSettings.getAppVersion());
        map.put("appid", AppSettings.getAppId());
        map.put("network_type", String.valueOf(NetworkUtils.getNetworkType(AajaChatApplication.getAppContext())));
        map.put("osver", String.valueOf(Build.VERSION.SDK_INT));
        map.put("gid", AppSettings.getGaid());
        map.put("android_id", AppSettings.getAndroidId());
        map.put("ds", AppSettings.getUtdid());
        // Width and height are joined with an x, for example 1080x2340.
        map.put("ss", ScreenUtils.getScreenWidth() + "x" + ScreenUtils.getScreenHeight());
        map.put("mi", Build.MODEL);
        map.put("country", AppSettings.getCountry());
        map.put("language", AppSettings.getLanguage());

        return map;
    }

    /**
     * This install's device id: made once, kept in its own preferences file, the same on every later call.
     */
    public static String query(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("device_info", Context.MODE_PRIVATE);
        String id = prefs.getString("utdid", null);
        if (TextUtils.isEmpty(id)) {
            // A 36-character UUID with its four dashes removed leaves 32 hex characters, and an
            // empty stored value is replaced the same way as a missing one.
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("utdid", id).apply();
        }
        return id;
    }
}

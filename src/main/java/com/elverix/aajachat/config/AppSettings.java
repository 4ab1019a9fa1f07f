/*
 * Keeps app and device identifiers and settings in SharedPreferences through SpUtil, and each
 * getter returns a default while its key is unset. init fills them at startup: version info, the
 * app id from assets, the utdid, the Android ID, the advertising ID and a one-time random client
 * id. It also registers a network listener that requests the dmpid and country while they are
 * missing. setCountry and setDmpId ignore empty input.
 */
package com.elverix.aajachat.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.text.TextUtils;

import app.network.manager.NetworkHelper;
import app.files.AssetUtils;
import app.prefs.SpUtil;
import app.device.AppInfo;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.common.user.request.ConfigRequester;
import com.elverix.aajachat.common.user.request.DmpidRequester;

import java.util.Locale;
import java.util.UUID;

public class AppSettings {

    public static boolean initialized = false;

    /**
     * True in a debuggable build; read once, when the class is first used.
     */
    public static final boolean DEBUG = isDebuggable();

    /**
     * Returns false when the application context is not yet available, and DEBUG keeps that value
     * for the life of the process.
     */
    private static boolean isDebuggable() {
        Context context = AajaChatApplication.getAppContext();
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static String getAndroidId() {
        return SpUtil.getString(AajaChatApplication.getAppContext(), "android_id", "");
    }

    public static String getAppId() {
        // Returns the default until saveAppId has stored a non-empty asset value.
        return SpUtil.getString(AajaChatApplication.getAppContext(), "appid", "com.elverix.aajachat.apk");
    }

    public static String getAppVersion() {
        // Returns the default until saveVersionInfo has run successfully.
        return SpUtil.getString(AajaChatApplication.getAppContext(), "appver", "1.01");
    }

    public static String getVersionCode() {
        return SpUtil.getString(AajaChatApplication.getAppContext(), "version_code", "1");
    }

    public static String getClientId() {
        return SpUtil.getString(AajaChatApplication.getAppContext(), "client_id", "");
    }

    /**
     * A stored country wins over the device locale, and both are lowercased, so a stored "CN"
     * comes back as "cn".
     */
    public static String getCountry() {
        final String country = SpUtil.getString(AajaChatApplication.getAppContext(), "country", "");
        if (!TextUtils.isEmpty(country)) {
            return country.toLowerCase();
        }
        return Locale.getDefault().getCountry().toLowerCase();
    }

    public static String getDmpId() {
        return SpUtil.getString(AajaChatApplication.getAppContext(), "dmpid", "");
    }

    public static String getGaid() {
        return SpUtil.getString(AajaChatApplication.getAppContext(), "gaid", "");
    }

    public static String getLanguage() {
        return SpUtil.getString(AajaChatApplication.getAppContext(), "language", "");
    }

    /**
     * Prefers the dmpid, then the utdid, then an empty string.
     */
    public static String getPreferredId() {
        String dmpid = getDmpId();
        if (!TextUtils.isEmpty(dmpid)) {
            return dmpid;
        }
        String utdid = getUtdid();
        if (!TextUtils.isEmpty(utdid)) {
            return utdid;
        }
        return "";
    }

    public static int getNetworkConfig() {
        return SpUtil.getInt(AajaChatApplication.getAppContext(), "network_config", 2);
    }

    public static String getUtdid() {
        return SpUtil.getString(AajaChatApplication.getAppContext(), "utdid", "");
    }

    /**
     * saveVersionInfo, saveUtdid, saveAndroidId and saveGaid catch their own exceptions, so a
     * failure in one of them does not stop the later steps.
     */
    public static void init() {
        initListeners();
        saveVersionInfo();
        saveAppId();
        saveUtdid();
        saveAndroidId();
        saveGaid();
        saveClientId();
    }

    public static void saveAndroidId() {
        try {
            String androidId = Settings.Secure.getString(AajaChatApplication.getAppContext().getContentResolver(), "android_id");
            // An empty result leaves any previously stored value in place.
            if (!TextUtils.isEmpty(androidId)) {
                SpUtil.putString(AajaChatApplication.getAppContext(), "android_id", androidId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void saveAppId() {
        String assetsAppId = AssetUtils.readAssetText(AajaChatApplication.getAppContext(), "appid.txt");
        // An empty or missing asset leaves the stored appid unchanged, so getAppId may keep its
        // default.
        if(!TextUtils.isEmpty(assetsAppId)) {
            SpUtil.putString(AajaChatApplication.getAppContext(), "appid", assetsAppId);
        }
    }

    private static void saveVersionInfo() {
        try {
            PackageInfo packageInfo = AajaChatApplication.getAppContext().getPackageManager().getPackageInfo(
                    AajaChatApplication.getAppContext().getPackageName(), 0);
            String oldAppVersion = SpUtil.getString(AajaChatApplication.getAppContext(),
                    "appver", "");
            // When the installed versionName differs from the stored one, the old name is saved
            // first. For example, stored 1.2 and installed 1.3 gives last_version_name 1.2. On a
            // first run nothing is saved, because no old value exists.
            if (!TextUtils.isEmpty(oldAppVersion) && !TextUtils.equals(oldAppVersion, packageInfo.versionName)) {
                SpUtil.putString(AajaChatApplication.getAppContext(), "last_version_name", oldAppVersion);
            }
            SpUtil.putString(AajaChatApplication.getAppContext(), "appver", packageInfo.versionName);
            SpUtil.putString(AajaChatApplication.getAppContext(), "version_code", String.valueOf(packageInfo.versionCode));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void saveClientId() {
        // Generated only once; later calls keep the stored UUID.
        if(TextUtils.isEmpty(SpUtil.getString(AajaChatApplication.getAppContext(), "client_id", ""))) {
            SpUtil.putString(AajaChatApplication.getAppContext(), "client_id", UUID.randomUUID().toString());
        }
    }

    public static void saveGaid() {
        try {
            // getAdvertisingIdInfo blocks and throws when called on the main thread; the catch
            // then leaves gaid unchanged.
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(AajaChatApplication.getAppContext());
            if (!TextUtils.isEmpty(adInfo.getId())) {
                SpUtil.putString(AajaChatApplication.getAppContext(), "gaid", adInfo.getId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void saveUtdid() {
        try {
            String utdid = AppInfo.getAppInfo(AajaChatApplication.getAppContext());
            if (!TextUtils.isEmpty(utdid)) {
                SpUtil.putString(AajaChatApplication.getAppContext(), "utdid", utdid);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isChinaRegion() {
        // Compares case-insensitively, so it matches the lowercased value that getCountry returns.
        return "CN".equalsIgnoreCase(getCountry());
    }

    private static void initListeners() {
        // Every connection event reruns fetchMissingUserInfo, so the requests repeat on each
        // reconnect until the values are stored.
        NetworkHelper.getInstance().addConnectionListener(new NetworkHelper.NetworkCallback() {
            @Override
            public void onConnected() {
                super.onConnected();
                fetchMissingUserInfo();
            }
        });
    }

    public static void fetchMissingUserInfo() {
        if (TextUtils.isEmpty(getDmpId())) {
            new DmpidRequester().enqueue(new Object());
        }
        // getCountry falls back to the locale, so this request is made only when both the stored
        // country and the locale country are empty.
        if (TextUtils.isEmpty(getCountry())) {
            new ConfigRequester().enqueue(new Object());
        }
    }

    public static void setCountry(String country) {
        if (!TextUtils.isEmpty(country)) {
            SpUtil.putString(AajaChatApplication.getAppContext(), "country", country);
        }
    }

    public static void setDmpId(String dmpId) {
        if (!TextUtils.isEmpty(dmpId)) {
            SpUtil.putString(AajaChatApplication.getAppContext(), "dmpid", dmpId);
        }
    }

    public static void setLanguage(String language) {
        // Unlike setCountry and setDmpId, stores the value even when it is empty.
        SpUtil.putString(AajaChatApplication.getAppContext(), "language", language);
    }

    public static void setNetworkConfig(final int networkConfig) {
        SpUtil.putInt(AajaChatApplication.getAppContext(), "network_config", networkConfig);
    }
}

/*
 * Reports the device's network state from the Android connectivity and telephony services: whether
 * it is connected, wifi or mobile, the APN name, the cellular generation, proxy presence and the
 * carrier name. A static NetworkCache snapshot, installed through setCache, short-circuits
 * isConnected, isWifi, isMobileNetwork, getNetworkType and getNetworkKind, which return its fields
 * instead of querying the system. Reads test the cache once without a lock and again under the
 * class lock that setCache also holds. Private sync variants read only the cache and start a
 * background lookup when it is empty. A second, cache-free group of helpers classifies a given
 * NetworkInfo into the TYPE_ constants.
 */
package com.elverix.util.utils.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Build;
import android.telephony.TelephonyManager;

import app.thread.task.ThreadTask;

public class NetworkUtils {

    /**
     * Null means no snapshot, so every cached getter falls back to a live query.
     */
    private static NetworkCache cache;
    /**
     * Set while a background lookup started by resolveNetworkInfo is pending, so a sync request
     * made in that time does not start another.
     */
    private static boolean refreshing;

    public static class NetworkCache {
        public NetworkInfo networkInfo;// 网络信息
        public boolean connected;// 网络是否已经连接
        public int type;// 网络连接类型
        public boolean mobile;// 是否移动流量
        public boolean wifi;// 是否WIFI
        public String networkKind;// 网络类型
    }

    /**
     * 获取网络状态信息
     *
     * @param context context
     * @return 网络信息，没有则返回null
     */
    public static NetworkInfo getNetworkInfo(Context context) {
        // Always a live lookup through findActiveNetworkInfo; the cache is not consulted.
        return resolveNetworkInfo(context, false);
    }

    /**
     * 获取缓存的网络信息
     *
     * @param context context
     * @return 缓存的网络信息，缓存为空时启动后台查询并返回null
     */
    private static NetworkInfo requestNetworkInfo(Context context) {
        return resolveNetworkInfo(context, true);
    }

    /**
     * 检查的网络类型
     *
     * @param context context
     * @return 99为无网络或未知，2为WIFI，0为使用代理，1为其他网络
     */
    public static int getNetworkType(Context context) {
        // The unlocked test skips the lock when no snapshot exists, and the second test inside the
        // lock guards against setCache clearing the field in between.
        if (cache != null) {
            synchronized (NetworkUtils.class) {
                if (cache != null) {
                    return cache.type;
                }
            }
        }
        // Live path: wifi (in any letter case) gives 2 before the proxy is checked; an APN kind
        // such as cmnet gives 0 when a proxy host is set and 1 otherwise.
        String netType = getNetworkKind(context);
        if ("no_network".equals(netType) || "unknown".equals(netType)) {
            return 99;
        } else if ("wifi".equalsIgnoreCase(netType)) {
            return 2;
        } else if (hasProxy(context)) {
            return 0;
        }
        return 1;
    }

    /**
     * 缓存的检查wifi的方法
     *
     * @param context context
     * @param sync 为true时只使用缓存的网络信息
     * @return 是wifi返回true
     */
    private static boolean checkWifi(Context context, boolean sync) {
        if (cache != null) {
            synchronized (NetworkUtils.class) {
                if (cache != null) {
                    return cache.wifi;
                }
            }
        }
        // detectNetworkKind checks the cache again and then looks the network up live, or from the
        // cache only when sync is true; the nocache marker is not equal to wifi, so it reads as
        // false.
        String netType = detectNetworkKind(context, sync);
        return "wifi".equals(netType);
    }

    /**
     * 检查所有网络的可用性
     *
     * @param context context
     * @return 已连接的网络信息；没有已连接的网络时返回当前活动网络信息，可能为null
     */
    public static NetworkInfo findActiveNetworkInfo(Context context) {
        // Declared outside the try so that after an exception, or when nothing is connected, the
        // active network's info is returned even if it is disconnected or null.
        NetworkInfo networkInfo = null;
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getApplicationContext().getSystemService(
                    Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return null;
            }
            // Check if the device is online
            networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                return networkInfo;
            }
            // If we get here, active network is not available.
            // Check every network and see if one of them is connected.
            NetworkInfo[] netInfo = cm.getAllNetworkInfo();
            if (netInfo != null) {
                for (int i = 0; i < netInfo.length; i++) {
                    if ((netInfo[i] != null) && netInfo[i].isConnected()) {
                        return netInfo[i];
                    }
                }
            }
        } catch (Exception e) {
            // ignored
        }
        // No network connected, fall back to the active network info.
        return networkInfo;
    }

    /**
     * 运营商名称
     *
     * @param context context
     * @return 运营商名称
     */
    public static String getCarrierName(Context context) {
        TelephonyManager telManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // Returns an empty string when the telephony service is unavailable.
        if (telManager != null) {
            return telManager.getNetworkOperatorName();
        }
        return "";
    }

    // 3为wifi，1为2G，2为3G及以上，0为其他
    public static int getConnectionType(Context context) {
        // The checks run in order, so wifi wins, and each check queries the network again; 0
        // results only from an unknown subtype or no network.
        if (isWifi(context)) {
            return 3;
        }
        if (is2G(context)) {
            return 1;
        }
        if (is3GOrBetter(context)) {
            return 2;
        }
        return 0;
    }

    /**
     * 获取HTTP代理主机。API 11及以上从System属性读取，否则使用Proxy.getHost(context)
     *
     * @param context context
     * @return HTTP代理主机，没有则返回null
     */

    public static String getProxyHost(Context context) {
        String host;
        // From API 11 the JVM property http.proxyHost is read; on older versions the host comes
        // from android.net.Proxy and is replaced by an empty string when it contains 10.0.0 while
        // on wifi.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            host = System.getProperty("http.proxyHost");
        } else {
            if (context == null) {
                return null;
            }
            host = Proxy.getHost(context);
            if (isWifi(context) && (host != null && host.indexOf("10.0.0") != -1)) {
                host = "";
            }
        }
        return host;
    }

    /**
     * Any non-null host counts, including an empty string; an exception gives false.
     */
    public static boolean hasProxy(Context context) {
        if (context == null) {
            return false;
        }
        boolean result = false;
        try {
            String proxy = getProxyHost(context);
            if (proxy != null) {
                result = true;
            }
        } catch (Exception e) {
            // ignored
        }
        return result;
    }

    public static boolean is2G(Context context) {
        // The 2.5G and 2.75G labels also count as 2G.
        String netType = getCellGeneration(context);
        return "2G".equals(netType) || "2.5G".equals(netType) || "2.75G".equals(netType);
    }

    public static boolean is3GOrBetter(Context context) {
        // Anything except -1, 0 and the three 2G labels passes, so WIFI does too; the -2 marker
        // cannot appear because getCellGeneration never uses the cache.
        String netType = getCellGeneration(context);
        return !"-1".equals(netType) && !"0".equals(netType) && !"2G".equals(netType) && !"2.5G"
                .equals(netType) && !"2.75G".equals(netType);
    }

    /**
     * 网络是否是移动数据
     *
     * @param context context
     * @return 移动数据返回true
     */
    public static boolean isMobileNetwork(Context context) {
        if (cache != null) {
            synchronized (NetworkUtils.class) {
                if (cache != null) {
                    return cache.mobile;
                }
            }
        }
        // Any kind other than wifi, unknown and no_network counts as mobile, for example cmnet or
        // an APN string that matched no known name.
        String net = getNetworkKind(context);
        return !"wifi".equals(net) && !"unknown".equals(net) && !"no_network".equals(net);
    }

    /**
     * 网络状态是否是连接的
     *
     * @param context context
     * @return 返回true是连接的
     */
    public static boolean isConnected(Context context) {
        if (cache != null) {
            synchronized (NetworkUtils.class) {
                if (cache != null) {
                    return cache.connected;
                }
            }
        }
        NetworkInfo netinfo = getNetworkInfo(context);
        // A null info from the live lookup counts as not connected.
        return netinfo != null && netinfo.isConnected();
    }

    /**
     * 是否是wifi网络
     *
     * @param context context
     * @return 如果WIFI是连接的返回true
     */
    public static boolean isWifi(Context context) {
        return checkWifi(context, false);
    }

    /**
     * 获取WIFI或者APN类型
     *
     * @param context context
     * @param sync 为true时只使用缓存的网络信息
     * @return 返回wifi、APN类型、no_network、unknown，缓存为空时返回nocache
     */
    private static String detectNetworkKind(Context context, boolean sync) {
        if (cache != null) {
            synchronized (NetworkUtils.class) {
                if (cache != null) {
                    return cache.networkKind;
                }
            }
        }
        NetworkInfo netWorkinfo;
        // With sync true the lookup reads only the cache and may start a background refresh; null
        // then means no data yet, reported as nocache rather than no_network.
        if (sync) {
            netWorkinfo = requestNetworkInfo(context);
            if (netWorkinfo == null) {
                return "nocache";
            }
        } else {
            netWorkinfo = getNetworkInfo(context);
        }
        if (netWorkinfo == null) {
            return "no_network";
        }
        int type = netWorkinfo.getType();
        if (netWorkinfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        // Missing extra info stays unknown; otherwise it is lowercased, and on mobile networks the
        // first known APN name it contains replaces it, e.g. extra info cmnet:gprs becomes cmnet.
        String extraInfo = "unknown";
        if (netWorkinfo.getExtraInfo() != null) {
            extraInfo = netWorkinfo.getExtraInfo().toLowerCase();
        }
        if (type == ConnectivityManager.TYPE_MOBILE) {
            if (extraInfo.contains("cmwap")) {
                extraInfo = "cmwap";
            } else if (extraInfo.contains("cmnet")) {
                extraInfo = "cmnet";
            } else if (extraInfo.contains("uniwap")) {
                extraInfo = "uniwap";
            } else if (extraInfo.contains("uninet")) {
                extraInfo = "uninet";
            } else if (extraInfo.contains("3gwap")) {
                extraInfo = "3gwap";
            } else if (extraInfo.contains("3gnet")) {
                extraInfo = "3gnet";
            } else if (extraInfo.contains("ctwap")) {
                extraInfo = "ctwap";
            } else if (extraInfo.contains("ctnet")) {
                extraInfo = "ctnet";
            }
        } else {
            // Every other non-mobile, non-wifi type is also reported as wifi.
            extraInfo = "wifi";
        }
        return extraInfo;
    }

    /**
     * 解决网络
     *
     * @param context context
     * @param sync 为true时返回缓存的网络信息，缓存为空时启动后台查询并返回null；为false时直接查询
     * @return 返回网络
     */
    private static NetworkInfo resolveNetworkInfo(final Context context, boolean sync) {
        // The sync path never queries the system itself: it returns the cached info, or returns
        // null while a background task runs a live lookup, and that lookup does not change the
        // cache, which only setCache sets.
        if (!sync) {
            return findActiveNetworkInfo(context);
        }
        if (cache != null) {
            synchronized (NetworkUtils.class) {
                if (cache != null) {
                    return cache.networkInfo;
                }
            }
        }
        if (!refreshing) {
            refreshing = true;
            ThreadTask task = ThreadTask.fromRunnable(new Runnable() {
                @Override
                public void run() {
                    NetworkUtils.resolveNetworkInfo(context, false);
                    // Cleared after the lookup, so a later sync call that still finds no cache can
                    // start another.
                    refreshing = false;
                }
            });
            task.execute();
        }
        return null;
    }

    /**
     * Passing null drops the snapshot, so the getters query live state again.
     */
    public static void setCache(NetworkCache cache) {
        synchronized (NetworkUtils.class) {
            NetworkUtils.cache = cache;
        }
    }

    /**
     * 检测不同类型的网络描述
     *
     * @param context context
     * @return 非wifi网络返回以下：
     * cmwap cmnet uniwap uninet 3gwap 3gnet ctwap  ctnet
     * 没有网络返回"no_network" 返回
     * "unknown"
     */
    public static String getNetworkKind(Context context) {
        return detectNetworkKind(context, false);
    }

    /**
     * 检测网络类型
     *
     * @param context context
     * @return WIFI  2G,3G,4G
     */
    public static String getCellGeneration(Context context) {
        return detectCellGeneration(context, false);
    }

    /**
     * 检查蜂窝网络
     *
     * @param context context
     * @param sync 为true时只使用缓存的网络信息
     * @return WIFI, 2G, 2.5G, 2.75G, 3G, 4G；0网络未知，-1为没有网络，-2为缓存为空
     */
    private static String detectCellGeneration(Context context, boolean sync) {
        // The sync path mirrors detectNetworkKind, returning -2 when no cached info is available
        // yet.
        NetworkInfo nwInfo;
        if (sync) {
            nwInfo = requestNetworkInfo(context);
            if (nwInfo == null) {
                return "-2";
            }
        } else {
            nwInfo = getNetworkInfo(context);
        }
        if (nwInfo == null) {
            return "-1";
        }
        if (nwInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        // Maps the mobile subtype to a generation label; unlisted subtypes, including unknown,
        // give 0.
        switch (nwInfo.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
            case 19: // LTE_CA
                return "4G";
            case TelephonyManager.NETWORK_TYPE_GPRS:
                return "2.5G";
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return "2.75G";
            default:
                return "0";
        }
    }

    /**
     * Network types of {@link #getNetworkType(NetworkInfo)}: 1 is no connected network.
     */
    public static final int TYPE_NONE = 1;
    public static final int TYPE_WIFI = 2;
    public static final int TYPE_MOBILE = 3;
    public static final int TYPE_OTHER = 4;

    public static boolean isConnected(NetworkInfo info) {
        return info != null && info.isConnected();
    }

    /**
     * Null or disconnected info is TYPE_NONE before the type is examined, and types other than
     * wifi and mobile are TYPE_OTHER; these codes differ from the 99/2/0/1 codes of
     * getNetworkType(Context).
     */
    public static int getNetworkType(NetworkInfo info) {
        if (!isConnected(info)) {
            return TYPE_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return TYPE_WIFI;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return TYPE_MOBILE;
        }
        return TYPE_OTHER;
    }

    /**
     * Any number outside the four TYPE_ constants gives unknown.
     */
    public static String typeName(int type) {
        switch (type) {
            case TYPE_NONE:
                return "none";
            case TYPE_WIFI:
                return "wifi";
            case TYPE_MOBILE:
                return "mobile";
            case TYPE_OTHER:
                return "other";
            default:
                return "unknown";
        }
    }

    /**
     * Writes at debug level under the NetworkUtils tag.
     */
    public static void log(String message) {
        android.util.Log.d("NetworkUtils", message);
    }
}

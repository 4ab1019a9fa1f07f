/*
 * Public entry points that read the cached network state from the NetworkMgr singleton; each call
 * also schedules a background refresh for later calls.
 */
package elverix.network;

import app.network.manager.NetworkHelper;

/**
 * 网络工具类，外部接口
 * @see NetworkMgr
 */
public class NetworkUtils {

    public static String getNetworkName() {
        int type = getNetworkType();
        return NetworkHelper.getNetworkName(type);
    }

    public static int getNetworkType() {
        return NetworkMgr.getInstance().getType();
    }

    public static boolean isConnected() {
        return NetworkMgr.getInstance().isConnectedFlag();
    }

}

/*
 * Picks the server addresses for HTTP API calls, the chat socket and log uploads. When the
 * aajachat.server system property is set, every method builds on it instead. Otherwise apiUrl and
 * wsUrl use the monkey-user switch and the network config, and logUrl uses only the config.
 */
package com.elverix.aajachat.chat.network;

import com.elverix.aajachat.business.debug.DebugSwitches;
import com.elverix.aajachat.config.AppSettings;

public class UrlProvider {
    public static String apiUrl(String url) {
        // The aajachat.server setting (a server on this machine, e.g. http://127.0.0.1:8080) wins.
        String local = System.getProperty("aajachat.server");
        if (local != null) {
            return local + url;
        }
        // This path ignores the debug switch and config and always uses the host that config 2
        // selects.
        if (url.equals("/v1/admin/getprovincecity")) {
            return "https://talkroom.statushub.example" + url;
        }
        String realUrl;
        if (DebugSwitches.isMonkeyUser()) {
            realUrl = "http://talkroom2.test.region-2.devnet.example";
        } else {
            // Config 0 uses the same host as the monkey-user switch. Config 2 and any unknown
            // value share one host.
            switch (AppSettings.getNetworkConfig()) {
                case 0:
                    realUrl =  "http://talkroom2.test.region-2.devnet.example";
                    break;
                case 1:
                    realUrl =  "http://pre.talkroom.statushub.example";
                    break;
                case 2:
                    realUrl =  "https://talkroom.statushub.example";
                    break;
                default:
                    realUrl =  "https://talkroom.statushub.example";
                    break;
            }
        }

        return realUrl + url;
    }

    public static String wsUrl() {
        // With the aajachat.server setting the socket is on this machine too (aajachat.socket).
        if (System.getProperty("aajachat.server") != null) {
            // aajachat.socket wins when set. Otherwise the leading http of the server value
            // becomes ws, so https turns into wss.
            return System.getProperty("aajachat.socket", System.getProperty("aajachat.server").replaceFirst("^http", "ws"));
        }
        String realUrl;
        if (DebugSwitches.isMonkeyUser()) {
            realUrl = "ws://203.0.113.10:8888";
        } else {
            switch (AppSettings.getNetworkConfig()) {
                case 0:
                    realUrl = "ws://203.0.113.10:8888";
                    break;
                case 1:
                    realUrl =  "wss://preim.statushub.example";
                    break;
                case 2:
                    realUrl =  "wss://im.statushub.example";
                    break;
                default:
                    realUrl =  "wss://im.statushub.example";
                    break;
            }
        }
        return realUrl;
    }

    /** A gateway URL named in the code, moved onto the aajachat.server origin when that is set. */
    public static String gatewayUrl(String url) {
        String local = System.getProperty("aajachat.server");
        // Keeps url from the first slash after the host onward and appends it to the server value.
        // url needs a path after its host; otherwise indexOf gives -1 and substring throws.
        return local == null ? url : local + url.substring(url.indexOf('/', url.indexOf("//") + 2));
    }

    public static String logUrl() {
        if (System.getProperty("aajachat.server") != null) {
            return gatewayUrl("http://vapi.gw.log.streamhub.example/gateway/v1/wuji/app/log");
        }
        // Unlike apiUrl and wsUrl, this ignores the monkey-user switch. Only config 0 picks the
        // other host.
        int config = AppSettings.getNetworkConfig();
        if (config == 0) {
            return "http://api.streamhub.test.region-2.devnet.example/gateway/v1/wuji/app/log";
        } else {
            return "http://vapi.gw.log.streamhub.example/gateway/v1/wuji/app/log";
        }
    }
}

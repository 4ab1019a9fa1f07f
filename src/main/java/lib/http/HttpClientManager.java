package lib.http;

import android.content.Context;

import app.http.HttpClient;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Holds the OkHttp client that requests sent through the lib.* request builders use. It is
 * derived from HttpClient's client, so both share one connection pool and dispatcher, and takes
 * its timeouts and retry setting from the HttpConfig given at init. Before init, HttpClient's
 * client is handed out as it is.
 */
public class HttpClientManager {

    /**
     * volatile so a client built by init on one thread is seen by getClient on every other.
     */
    private static volatile OkHttpClient client;

    public static void init(Context context, HttpConfig config) {
        // newBuilder keeps the base client's pool and dispatcher; only the settings below differ.
        OkHttpClient.Builder builder = HttpClient.getClient().newBuilder();
        // 0 or a negative value keeps the base client's timeout.
        if (config.readTimeout > 0) {
            builder.readTimeout(config.readTimeout, TimeUnit.MILLISECONDS);
        }
        if (config.connectTimeout > 0) {
            builder.connectTimeout(config.connectTimeout, TimeUnit.MILLISECONDS);
        }
        builder.retryOnConnectionFailure(config.retryOnFailure);
        client = builder.build();
    }

    public static OkHttpClient getClient() {
        OkHttpClient c = client;
        return c != null ? c : HttpClient.getClient();
    }
}

/*
 * Fetches a GlideUrl's bytes with OkHttp for Glide. loadData sends the request asynchronously and
 * reports either the body stream or an error through the DataCallback. The response body and
 * stream are kept in fields so that cleanup, which Glide calls after the data is consumed, can
 * close them.
 */
package com.elverix.aajachat.common.imageloader;

import android.util.Log;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.HttpException;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.util.ContentLengthInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 自定义Fetcher，使用Okhttp加载网络图片；
 */
public class OkHttpStreamFetcher implements DataFetcher<InputStream> {
    private final OkHttpClient client;

    /**
     * Set on OkHttp's callback thread in onResponse and read in cleanup. Both stay null if the
     * request fails before a response arrives.
     */
    InputStream stream;
    ResponseBody responseBody;

    private final GlideUrl url;

    public OkHttpStreamFetcher(OkHttpClient client, GlideUrl url) {
        this.client = client;
        this.url = url;
    }

    @Override
    public void loadData(Priority priority, final DataFetcher.DataCallback<? super InputStream> callback) {
        // The request uses url.toStringUrl() and copies every header from the GlideUrl.
        Request.Builder requestBuilder = new Request.Builder().url(url.toStringUrl());
        for (Map.Entry<String, String> headerEntry : url.getHeaders().entrySet()) {
            requestBuilder.addHeader(headerEntry.getKey(), headerEntry.getValue());
        }
        Request request = requestBuilder.build();
        // enqueue returns at once and the callback runs later on an OkHttp thread, so loadData
        // itself does not block on the network.
        client.newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Logging happens only when debug logging is enabled for the OkHttpFetcher
                        // tag.
                        if (Log.isLoggable("OkHttpFetcher", Log.DEBUG)) {
                            Log.d("OkHttpFetcher", "OkHttp failed to obtain result", e);
                        }
                        callback.onLoadFailed(e);
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        // The body is stored before the status check, so cleanup closes it for
                        // failed responses too, such as a 404.
                        responseBody = response.body();
                        if (response.isSuccessful()) {
                            long contentLength = responseBody.contentLength();
                            // Wrapping with the reported length lets Glide raise an IOException
                            // when the stream ends before that many bytes arrive.
                            stream = ContentLengthInputStream.obtain(responseBody.byteStream(), contentLength);
                            callback.onDataReady(stream);
                        } else {
                            // A status outside 200 to 299 becomes an HttpException carrying the
                            // status message and code, for example code 500.
                            callback.onLoadFailed(new HttpException(response.message(), response.code()));
                        }
                    }
                });
    }

    @Override
    public void cleanup() {
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (IOException e) {
            // Ignored
        }
        if (responseBody != null) {
            try {
                responseBody.close();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void cancel() {
    }

    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @Override
    public DataSource getDataSource() {
        return DataSource.REMOTE;
    }
}

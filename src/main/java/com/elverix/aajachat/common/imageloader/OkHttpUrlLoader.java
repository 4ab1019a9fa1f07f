/*
 * Connects Glide's model loading to OkHttpStreamFetcher. The factory registered in AajaGlideModule
 * builds a loader around one OkHttpClient, and each load gets a fresh fetcher for its GlideUrl.
 */
package com.elverix.aajachat.common.imageloader;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

import okhttp3.OkHttpClient;

/**
 * 自定义Okhttp加载网络图片的逻辑类；
 */
public class OkHttpUrlLoader implements ModelLoader<GlideUrl, InputStream> {

    private final OkHttpClient client;

    public static class OkHttpUrlLoaderFactory implements ModelLoaderFactory<GlideUrl, InputStream> {
        private final OkHttpClient client;

        public OkHttpUrlLoaderFactory(OkHttpClient client) {
            this.client = client;
        }

        @Override
        public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory multiFactory) {
            // Each build call creates a new loader, but all of them share the client given to the
            // factory.
            return new OkHttpUrlLoader(client);
        }

        @Override
        public void teardown() {
        }
    }

    public OkHttpUrlLoader(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public LoadData<InputStream> buildLoadData(GlideUrl model, int width, int height, Options options) {
        // The GlideUrl itself is the cache key. The width, height and options are not used.
        return new LoadData<>(model, new OkHttpStreamFetcher(client, model));
    }

    @Override
    public boolean handles(GlideUrl model) {
        // No URL is rejected, so this loader takes every GlideUrl it is offered.
        return true;
    }
}

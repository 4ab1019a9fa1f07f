/*
 * Replaces Glide's loader for GlideUrl models with OkHttpUrlLoader, so GlideUrl image loads get
 * their InputStream through the OkHttp client from HttpClient.getClient().
 */
package com.elverix.aajachat.common.imageloader;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;

import java.io.InputStream;

import app.http.HttpClient;

/**
 * 自定义Module，注册自定义的Okhttp加载网络图片的逻辑类；
 */
public class AajaGlideModule extends AppGlideModule{
    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // replace drops the GlideUrl-to-InputStream loaders registered before it instead of
        // keeping them as a fallback.
        registry.replace(GlideUrl.class,InputStream.class
                ,new OkHttpUrlLoader.OkHttpUrlLoaderFactory(HttpClient.getClient()));
    }
}

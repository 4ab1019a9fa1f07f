package com.elverix.aajachat.common.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

/**
 * Each override only narrows the return type to AajaRequestBuilder, so a chain started from
 * AajaRequestManager keeps this type. The casts hold only because AajaRequestManager.as creates
 * every builder as this class.
 */
public class AajaRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType>
        implements Cloneable {
    /**
     * Package-private, so builders are made only through AajaRequestManager.as.
     */
    AajaRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager,transcodeClass,context);
    }

    @Override
    public AajaRequestBuilder<TranscodeType> F() {
        return (AajaRequestBuilder) super.F();
    }

    @Override
    public AajaRequestBuilder<TranscodeType> G() {
        return (AajaRequestBuilder) super.G();
    }

    @Override
    public AajaRequestBuilder<TranscodeType> H() {
        return (AajaRequestBuilder) super.H();
    }

    @Override
    public AajaRequestBuilder<TranscodeType> d() {
        return (AajaRequestBuilder) super.d();
    }

    @Override
    public AajaRequestBuilder<TranscodeType> c(int resourceId) {
        return (AajaRequestBuilder) super.c(resourceId);
    }

    @Override
    public AajaRequestBuilder<TranscodeType> c() {
        return (AajaRequestBuilder) super.c();
    }

    @Override
    public AajaRequestBuilder<TranscodeType> clone() {
        // The cast holds because clone keeps the runtime class of the receiver.
        return (AajaRequestBuilder) super.clone();
    }

    @Override
    public AajaRequestBuilder<TranscodeType> b(boolean skip) {
        return (AajaRequestBuilder) super.b(skip);
    }

    @Override
    public AajaRequestBuilder<TranscodeType> b(int size) {
        return (AajaRequestBuilder) super.b(size);
    }

    @Override
    public AajaRequestBuilder<TranscodeType> b() {
        return (AajaRequestBuilder) super.b();
    }

    @Override
    public AajaRequestBuilder<TranscodeType> b(RequestListener<TranscodeType> requestListener) {
        return (AajaRequestBuilder) super.b(requestListener);
    }

    @Override
    public AajaRequestBuilder<TranscodeType> sizeMultiplier(
            float sizeMultiplier) {
        return (AajaRequestBuilder) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    public AajaRequestBuilder<TranscodeType> diskCacheStrategy(
            DiskCacheStrategy diskCacheStrategy) {
        return (AajaRequestBuilder) super.diskCacheStrategy(diskCacheStrategy);
    }

    @Override
    public AajaRequestBuilder<TranscodeType> priority(
            Priority priority) {
        return (AajaRequestBuilder) super.priority(priority);
    }

    @Override
    public AajaRequestBuilder<TranscodeType> a(Drawable drawable) {
        return (AajaRequestBuilder) super.a(drawable);
    }

    @Override
    public AajaRequestBuilder<TranscodeType> a(int resourceId) {
        return (AajaRequestBuilder) super.a(resourceId);
    }

    @Override
    public AajaRequestBuilder<TranscodeType> a(boolean onlyRetrieveFromCache) {
        return (AajaRequestBuilder) super.a(onlyRetrieveFromCache);
    }

    @Override
    public AajaRequestBuilder<TranscodeType> override(int width, int height) {
        return (AajaRequestBuilder) super.override(width, height);
    }

    @Override
    public AajaRequestBuilder<TranscodeType> signature(Key key) {
        return (AajaRequestBuilder) super.signature(key);
    }

    @Override
    public <Y> AajaRequestBuilder<TranscodeType> set(
            Option<Y> option, Y value) {
        return (AajaRequestBuilder) super.set(option, value);
    }

    @Override
    public AajaRequestBuilder<TranscodeType> decode(Class<?> clazz) {
        return (AajaRequestBuilder) super.decode(clazz);
    }

    @Override
    public AajaRequestBuilder<TranscodeType> downsample(
            DownsampleStrategy strategy) {
        return (AajaRequestBuilder) super.downsample(strategy);
    }

    @Override
    public AajaRequestBuilder<TranscodeType> a(
            Transformation<Bitmap> transformation) {
        return (AajaRequestBuilder) super.a(transformation);
    }

    @Override
    public AajaRequestBuilder<TranscodeType> apply(BaseRequestOptions<?> requestOptions) {
        return (AajaRequestBuilder) super.apply(requestOptions);
    }

    @Override
    public AajaRequestBuilder<TranscodeType> a(RequestListener<TranscodeType> listener) {
        // Returns this instead of casting the superclass result, which gives the same instance for
        // chaining.
        super.a(listener);
        return this;
    }

    @Override
    public AajaRequestBuilder<TranscodeType> load(Object obj) {
        // Returns this so the chain stays typed as AajaRequestBuilder after the model is set.
        super.load(obj);
        return this;
    }

    @Override
    public AajaRequestBuilder<TranscodeType> load(String string) {
        super.load(string);
        return this;
    }

    @Override
    public AajaRequestBuilder<TranscodeType> load(Uri uri) {
        super.load(uri);
        return this;
    }

    @Override
    public AajaRequestBuilder<TranscodeType> load(Integer resourceId) {
        return (AajaRequestBuilder) super.load(resourceId);
    }
}

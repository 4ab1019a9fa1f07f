/*
 * Subclasses Glide's RequestBuilder only to narrow return types. Each override calls the
 * superclass method and hands back the builder typed as AajaRequestBuilder, so option calls can be
 * chained without losing the subtype. Instances come from AajaRequestManager.as(), since the
 * constructor is package-private. No state of its own is added: all options, models and listeners
 * live in the superclass. Most overrides cast the superclass result, while listener and three of
 * the load overloads return this instead.
 */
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

public class AajaRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType>
        implements Cloneable {
    /**
     * Package-private, so code outside this package cannot call this constructor directly.
     */
    AajaRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager,transcodeClass,context);
    }

    @Override
    public AajaRequestBuilder<TranscodeType> centerCrop() {
        // Each cast like this one needs the superclass result to be an AajaRequestBuilder at
        // runtime. If a plain RequestBuilder came back, the call would throw ClassCastException.
        return (AajaRequestBuilder) super.centerCrop();
    }

    @Override
    public AajaRequestBuilder<TranscodeType> centerInside() {
        return (AajaRequestBuilder) super.centerInside();
    }

    @Override
    public AajaRequestBuilder<TranscodeType> circleCrop() {
        return (AajaRequestBuilder) super.circleCrop();
    }

    @Override
    public AajaRequestBuilder<TranscodeType> fitCenter() {
        return (AajaRequestBuilder) super.fitCenter();
    }

    @Override
    public AajaRequestBuilder<TranscodeType> placeholder(int resourceId) {
        return (AajaRequestBuilder) super.placeholder(resourceId);
    }

    @Override
    public AajaRequestBuilder<TranscodeType> dontAnimate() {
        return (AajaRequestBuilder) super.dontAnimate();
    }

    @Override
    public AajaRequestBuilder<TranscodeType> clone() {
        // Whether this cast succeeds depends on the runtime class of the copy made by
        // super.clone(). The options, model and listeners it carries are whatever that copy holds.
        return (AajaRequestBuilder) super.clone();
    }

    @Override
    public AajaRequestBuilder<TranscodeType> onlyRetrieveFromCache(boolean flag) {
        return (AajaRequestBuilder) super.onlyRetrieveFromCache(flag);
    }

    @Override
    public AajaRequestBuilder<TranscodeType> override(int size) {
        // Single-argument form: override(100) requests a 100x100 target, the same as override(100,
        // 100).
        return (AajaRequestBuilder) super.override(size);
    }

    @Override
    public AajaRequestBuilder<TranscodeType> dontTransform() {
        return (AajaRequestBuilder) super.dontTransform();
    }

    @Override
    public AajaRequestBuilder<TranscodeType> addListener(RequestListener<TranscodeType> requestListener) {
        return (AajaRequestBuilder) super.addListener(requestListener);
    }

    @Override
    public AajaRequestBuilder<TranscodeType> sizeMultiplier(
            float sizeMultiplier) {
        // The multiplier scales the target size. For example, 0.5f with a 200x100 target decodes
        // for 100x50. Glide accepts values from 0 to 1.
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
    public AajaRequestBuilder<TranscodeType> error(Drawable drawable) {
        return (AajaRequestBuilder) super.error(drawable);
    }

    @Override
    public AajaRequestBuilder<TranscodeType> error(int resourceId) {
        return (AajaRequestBuilder) super.error(resourceId);
    }

    @Override
    public AajaRequestBuilder<TranscodeType> skipMemoryCache(boolean skip) {
        return (AajaRequestBuilder) super.skipMemoryCache(skip);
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
        // Generic setter for any Glide Option. The value type Y must match the option's declared
        // type at compile time.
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
    public AajaRequestBuilder<TranscodeType> transform(Transformation<Bitmap> transformation) {
        return (AajaRequestBuilder) super.transform(transformation);
    }

    @Override
    public AajaRequestBuilder<TranscodeType> apply(BaseRequestOptions<?> requestOptions) {
        return (AajaRequestBuilder) super.apply(requestOptions);
    }

    @Override
    public AajaRequestBuilder<TranscodeType> listener(RequestListener<TranscodeType> listener) {
        // listener replaces any listeners set earlier, whereas addListener appends. The superclass
        // result is kept only for its effect, and this same builder is returned.
        super.listener(listener);
        return this;
    }

    @Override
    public AajaRequestBuilder<TranscodeType> load(Object obj) {
        // Returns this builder itself rather than the superclass return value, so further chained
        // calls act on this instance.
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
        // This overload casts the superclass result instead of returning this, unlike the other
        // load overloads.
        return (AajaRequestBuilder) super.load(resourceId);
    }
}

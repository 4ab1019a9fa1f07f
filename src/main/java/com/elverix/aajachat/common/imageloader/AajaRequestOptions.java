/*
 * Subclasses Glide's RequestOptions to narrow return types, so chained option calls keep the
 * AajaRequestOptions type. AajaRequestManager converts options into this class before storing
 * them. Each override delegates to the superclass and casts its result, except lock, which returns
 * this after locking.
 */
package com.elverix.aajachat.common.imageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Being final, no subclass can narrow these return types further.
 */
public final class AajaRequestOptions extends RequestOptions implements Cloneable {

    @Override
    public AajaRequestOptions lock() {
        // After lock, Glide rejects further changes to these options. If autoClone is set, the
        // changes go to a copy instead.
        super.lock();
        return this;
    }

    @Override
    public AajaRequestOptions centerCrop() {
        return  (AajaRequestOptions) super.centerCrop();
    }

    @Override
    public AajaRequestOptions centerInside() {
        return (AajaRequestOptions) super.centerInside();
    }

    @Override
    public AajaRequestOptions circleCrop() {
        return (AajaRequestOptions) super.circleCrop();
    }

    @Override
    public AajaRequestOptions onlyRetrieveFromCache(boolean flag) {
        return (AajaRequestOptions) super.onlyRetrieveFromCache(flag);
    }

    @Override
    public AajaRequestOptions placeholder(int resourceId) {
        return (AajaRequestOptions) super.placeholder(resourceId);
    }

    @Override
    public AajaRequestOptions clone() {
        // The copy must also be an AajaRequestOptions for this cast to succeed; otherwise
        // ClassCastException is thrown.
        return (AajaRequestOptions) super.clone();
    }

    @Override
    public AajaRequestOptions sizeMultiplier(float sizeMultiplier) {
        return (AajaRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    public AajaRequestOptions diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return (AajaRequestOptions) super.diskCacheStrategy(diskCacheStrategy);
    }

    @Override
    public AajaRequestOptions priority(Priority priority) {
        return (AajaRequestOptions) super.priority(priority);
    }

    @Override
    public AajaRequestOptions error(Drawable drawable) {
        return (AajaRequestOptions) super.error(drawable);
    }

    @Override
    public AajaRequestOptions error(int resourceId) {
        return (AajaRequestOptions) super.error(resourceId);
    }

    @Override
    public AajaRequestOptions skipMemoryCache(boolean skip) {
        return (AajaRequestOptions) super.skipMemoryCache(skip);
    }

    @Override
    public AajaRequestOptions override(int width, int height) {
        // Fixes the target size in pixels. For example, override(200, 100) asks for a result 200
        // wide and 100 high, whatever the view's size.
        return (AajaRequestOptions) super.override(width, height);
    }

    @Override
    public AajaRequestOptions signature(Key signature) {
        return (AajaRequestOptions) super.signature(signature);
    }

    @Override
    public <Y> AajaRequestOptions set(Option<Y> option, Y value) {
        return (AajaRequestOptions) super.set(option, value);
    }

    @Override
    public AajaRequestOptions decode(Class<?> clazz) {
        // clazz sets the resource class Glide decodes to, such as Bitmap.
        return (AajaRequestOptions) super.decode(clazz);
    }

    @Override
    public AajaRequestOptions downsample(DownsampleStrategy strategy) {
        return (AajaRequestOptions) super.downsample(strategy);
    }

    @Override
    public AajaRequestOptions transform(Transformation<Bitmap> transformation) {
        return (AajaRequestOptions) super.transform(transformation);
    }

    @Override
    public AajaRequestOptions apply(BaseRequestOptions<?> o) {
        // Options from o are layered on top of these ones. This is how AajaRequestManager turns a
        // plain RequestOptions into this class.
        return (AajaRequestOptions) super.apply(o);
    }

    @Override
    public AajaRequestOptions autoClone() {
        // With auto-clone on, changes made after locking go to a copy instead of failing.
        return (AajaRequestOptions) super.autoClone();
    }
}

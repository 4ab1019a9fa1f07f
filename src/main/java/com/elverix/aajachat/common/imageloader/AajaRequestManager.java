/*
 * Makes Glide hand out AajaRequestBuilder instances. as() constructs them directly, and the other
 * builder-producing methods cast what the superclass returns. setRequestOptions makes sure the
 * default options stored by the manager are AajaRequestOptions.
 */
package com.elverix.aajachat.common.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public class AajaRequestManager extends RequestManager {

    public AajaRequestManager(Glide glide
            , Lifecycle lifecycle, RequestManagerTreeNode targetTracker, Context context) {
        super(glide, lifecycle, targetTracker, context);
    }
    @Override
    public AajaRequestBuilder<Bitmap> asBitmap() {
        // The casts here and in the load overloads rely on the superclass creating its builder
        // through as(). This class overrides as() to always return an AajaRequestBuilder.
        return (AajaRequestBuilder<Bitmap>) super.asBitmap();
    }
    @Override
    public AajaRequestBuilder<Drawable> asDrawable() {
        return (AajaRequestBuilder<Drawable>) super.asDrawable();
    }
    @Override
    public AajaRequestBuilder<GifDrawable> asGif() {
        return (AajaRequestBuilder) super.asGif();
    }

    @Override
    public <ResourceType> AajaRequestBuilder<ResourceType> as(
            Class<ResourceType> resourceClass) {
        // glide and context are the manager's inherited fields. Passing this ties the new builder
        // to this manager.
        return new AajaRequestBuilder<>(glide, this, resourceClass, context);
    }

    @Override
    public AajaRequestBuilder<Drawable> load(String string) {
        return (AajaRequestBuilder<Drawable>) super.load(string);
    }

    @Override
    public AajaRequestBuilder<Drawable> load(Uri uri) {
        return (AajaRequestBuilder<Drawable>) super.load(uri);
    }

    @Override
    public AajaRequestBuilder<Drawable> load(Integer resourceId) {
        return (AajaRequestBuilder<Drawable>) super.load(resourceId);
    }

    @Override
    public AajaRequestBuilder<Drawable> load(Object model) {
        return (AajaRequestBuilder<Drawable>) super.load(model);
    }

    @Override
    protected void setRequestOptions(RequestOptions toSet) {
        // Options that are not AajaRequestOptions are copied into a fresh one. For example, a
        // plain RequestOptions with centerCrop becomes an AajaRequestOptions with centerCrop.
        if (toSet instanceof AajaRequestOptions) {
            super.setRequestOptions(toSet);
        } else {
            super.setRequestOptions(new AajaRequestOptions().apply(toSet));
        }
    }
}

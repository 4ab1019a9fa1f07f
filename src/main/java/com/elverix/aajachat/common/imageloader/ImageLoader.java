package com.elverix.aajachat.common.imageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.aajachat.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.elverix.aajachat.base.AajaChatApplication;

import app.device.info.SystemInfo;
import app.network.url.UrlModelFactory;

/**
 * Glide based image loading helpers.
 */
public class ImageLoader {
    /**
     * Load normal image.
     * @param img target image view
     * @param url image url
     */
    public static void load(ImageView img, String url) {
        // Starting a load on a context that is already destroyed is skipped, so nothing is
        // requested for a screen that is gone.
        if (SystemInfo.isContextDestroyed(img.getContext())) {
            return ;
        }
        Glide.with(img.getContext()).load(UrlModelFactory.toModel(url)).into(img).clearOnDetach();
    }

    /**
     * Load avatar.
     * @param img avatar image view
     * @param url avatar url
     */
    public static void loadAvatar(ImageView img, String url) {
        if (SystemInfo.isContextDestroyed(img.getContext())) {
            return ;
        }
        // The default avatar is passed to both placeholder and error, so the same drawable shows
        // while loading and after a failed load.
        Glide.with(img.getContext()).load(UrlModelFactory.toModel(url)).placeholder(R.drawable.default_avatar)
                .error(R.drawable.default_avatar).into(img).clearOnDetach();
    }

    /**
     * Load image with an extra builder option.
     * @param img target image view
     * @param url image url
     */
    public static void loadWithoutAnimation(ImageView img, String url) {
        if (SystemInfo.isContextDestroyed(img.getContext())) {
            return ;
        }
        // Same as load except for the dontAnimate() call on the builder.
        Glide.with(img.getContext()).load(UrlModelFactory.toModel(url)).dontAnimate().into(img).clearOnDetach();
    }

    /**
     * Load with specified size.
     * @param img target image view
     * @param url image url
     * @param w target image width
     * @param h target image height
     */
    public static void loadResized(ImageView img, String url, int w, int h) {
        if (SystemInfo.isContextDestroyed(img.getContext())) {
            return ;
        }
        // The decoded image is sized to w by h instead of the view's own size.
        Glide.with(img.getContext()).load(UrlModelFactory.toModel(url)).override(w, h).into(img).clearOnDetach();
    }

    /**
     * Load image as bitmap.
     * @param img target image view
     * @param url image url
     * @param icon default icon
     */
    public static void loadAsBitmap(final ImageView img, String url, int icon) {
        if (SystemInfo.isContextDestroyed(img.getContext())) {
            return ;
        }
        // The SimpleTarget sets the bitmap when it is ready, and the default icon while loading
        // or after a failed load.
        Glide.with(img.getContext()).asBitmap().load(UrlModelFactory.toModel(url)).placeholder(icon)
                .error(icon).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                img.setImageBitmap(resource);
            }

            @Override
            public void onLoadStarted(Drawable placeholder) {
                img.setImageDrawable(placeholder);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                img.setImageDrawable(errorDrawable);
            }
        });
    }

    /**
     * Load with the given drawable resource.
     * @param img target image view
     * @param url image url
     * @param icon drawable resource
     */
    public static void loadWithPlaceholder(ImageView img, String url, int icon) {
        if (SystemInfo.isContextDestroyed(img.getContext())) {
            return ;
        }
        Glide.with(img.getContext()).load(UrlModelFactory.toModel(url)).placeholder(icon).into(img).clearOnDetach();
    }

    /**
     * Blocks until the bitmap is loaded; returns null on failure.
     */
    public static Bitmap fetchBitmap(String iconUrl, int w, int h) {
        // Blocks the calling thread until the load finishes, so this must not run on the main
        // thread. Any exception, including interruption, is printed and turned into null.
        try {
            // Uses the application context, so the request is not tied to any screen's lifecycle.
            return Glide.with(AajaChatApplication.getAppContext())
                    .asBitmap().dontTransform().load(UrlModelFactory.toModel(iconUrl)).submit(w, h).get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}

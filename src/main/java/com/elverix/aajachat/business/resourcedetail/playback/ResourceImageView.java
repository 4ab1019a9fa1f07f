/*
 * Shows a still-image resource in two stages. setData clears the old images, works out a target
 * decode size, and loads data.title into thumbnailView. If the thumbnail fails, or its address
 * differs from data.path, data.path is loaded into the CoverImageView 300 ms later. The
 * ResourceControlsView overlay gets show() when each load starts and hide() when the final image
 * succeeds or fails, so its delayed spinner appears only for slow loads. Every request goes
 * through loadImage, which applies the target size and ties the request to its view.
 */
package com.elverix.aajachat.business.resourcedetail.playback;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.log2.LogFacade;
import app.network.url.UrlModelFactory;

import elverix.file.FileUtils;
import app.util.ScreenUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.elverix.aajachat.business.preview.model.PreviewItem;
import com.elverix.aajachat.business.preview.overlay.CoverImageView;
import com.elverix.aajachat.business.resourcedetail.viewer.ResourceActions;
import com.elverix.widget.widget.ClickImageView;

public class ResourceImageView extends BaseResourceView {
    private ResourceControlsView controls;
    private CoverImageView coverView;
    private ClickImageView thumbnailView;
    private ResourceActions listener;
    private PreviewItem data;

    /**
     * Computed by resolveSize from the current item and passed to Glide's override() for every
     * load.
     */
    private int targetWidth;
    private int targetHeight;

    public ResourceImageView(Context context, ResourceActions listener) {
        super(context);
        this.listener = listener;
        initViews();
    }

    private void loadFullImage() {
        // The delayed calls from loadThumbnail may arrive after the screen is closing, so the load
        // is skipped for a finishing Activity. The cast requires the view's context to be an
        // Activity.
        if (getContext() == null || ((Activity) getContext()).isFinishing()) {
            return;
        }

        controls.show();
        loadImage(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                LogFacade.logInfo("ResourceImageView", "loadImage onLoadFailed error = " + (e != null ? e.getMessage() : "") + ", url = " + data.path);
                controls.hide();
                // Returning false lets Glide carry on with its normal failure handling for the
                // target.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                           DataSource dataSource, boolean isFirstResource) {
                // Hides the thumbnail once the full image is ready, so the cover underneath
                // becomes visible.
                thumbnailView.setVisibility(View.GONE);
                controls.hide();
                return false;
            }
        }, data.path, coverView);
    }

    /**
     * 加载缩略图
     */
    private void loadThumbnail() {
        controls.show();
        thumbnailView.setVisibility(VISIBLE);

        loadImage(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // Logs data.title, the address the thumbnail was loaded from.
                LogFacade.logInfo("ResourceImageView", "loadThumbnail onLoadFailed error = " + (e != null ? e.getMessage() : "") + ", url = " + data.title);
                // 加载出错的时候，也显示高清图
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadFullImage();
                    }
                }, 300);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                           DataSource dataSource, boolean isFirstResource) {
                // When the thumbnail address is the full image address, no second load is made.
                // The drawable is copied to the cover only if FileUtils.exists finds the path;
                // otherwise the thumbnail stays visible. The spinner is hidden in both cases.
                if (TextUtils.equals(data.path, data.title)) {
                    if (FileUtils.exists(data.path)) {
                        coverView.setImageDrawable(resource);
                        thumbnailView.setVisibility(View.GONE);
                    }
                    controls.hide();
                } else {
                    // 缩略图与高清图地址不同，再加载高清图
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadFullImage();
                        }
                    }, 300);
                }
                return false;
            }
        }, data.title, thumbnailView);
    }

    /**
     * Both image setters are nulled so the previous item's picture is not shown while the new one
     * loads.
     */
    private void clearImages() {
        coverView.setImageDrawable(null);
        coverView.setImageBitmap(null);
        coverView.reset();

        thumbnailView.setImageDrawable(null);
        thumbnailView.setImageBitmap(null);
    }

    /**
     * resolveSize must run before loadThumbnail, because loadImage reads targetWidth and
     * targetHeight.
     */
    public void setData(PreviewItem item) {
        this.data = item;

        clearImages();
        resolveSize();

        loadThumbnail();
    }

    public void setNextButtonClickable(boolean clickable) {
        controls.setNextButtonClickable(clickable);
    }

    public void setPreButtonClickable(boolean clickable) {
        controls.setPreButtonClickable(clickable);
    }

    private void addThumbnailView() {
        thumbnailView = new ClickImageView(getContext());
        addView(thumbnailView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    private void addControls() {
        controls = new ResourceControlsView(getContext(), listener);
        addView(controls, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    private void addImageView() {
        coverView = new CoverImageView(getContext());
        coverView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Index 0 puts the cover beneath the thumbnail, which was added first. The thumbnail
        // therefore covers it until hidden, and the controls, added later, stay on top.
        addView(coverView, 0, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void resolveSize() {
        // Reads data.index as the width and data.mediaType as the height, falling back to the
        // defaults when a value is zero or negative.
        targetWidth = data.index <= 0 ? DEFAULT_WIDTH : data.index;
        targetHeight = data.mediaType <= 0 ? DEFAULT_HEIGHT : data.mediaType;

        // Clamps to the screen. For example, index 0 and mediaType 5000 on a 1080 by 2340 screen
        // give a width of 1080 and a height of 2340.
        targetWidth = Math.min(targetWidth, ScreenUtils.getScreenWidth());
        targetHeight = Math.min(targetHeight, ScreenUtils.getScreenHeight());
    }

    private void initViews() {
        addThumbnailView();
        addImageView();

        addControls();
    }

    private void loadImage(final RequestListener listener, String model, ImageView target) {
        // Items with taskId 2 and GIF files skip the extra fitCenter() step that the other branch applies.
        if (data.taskId == 2 || app.util.FileUtils.isGifFile(model)) {
            RequestBuilder<Drawable> request = Glide.with(target.getContext()).load(UrlModelFactory.toModel(model))
                    .override(targetWidth, targetHeight);
            // clearOnDetach has Glide clear the request when the target view detaches from the
            // window, so a late result is not delivered to a removed view.
            request.listener(listener).into(target).clearOnDetach();
            return;
        }

        RequestBuilder<Drawable> builder = Glide.with(target.getContext()).load(UrlModelFactory.toModel(model))
                .override(targetWidth, targetHeight);
        // Non-GIF images are additionally scaled with fitCenter() within the override size.
        builder.fitCenter().listener(listener).into(target).clearOnDetach();
    }
}

/*
 * Displays one preview image full screen. Binding an item sets the decode size. loadImage clears
 * both image views, loads resource.title into a thumbnail view drawn above the zoomable image,
 * then loads resource.path into the zoomable view and hides the thumbnail once it arrives. A tap
 * on the image toggles the controls inherited from PreviewControlsView. The zoom view reports its
 * touch events here, and a single-pointer, unzoomed downward swipe slides the container off screen
 * and finishes the hosting Activity.
 */
package com.elverix.aajachat.business.preview.overlay;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.device.info.SystemInfo;
import elverix.file.FileUtils;
import app.util.ScreenUtils;
import app.util.ViewUtils;
import app.log2.LogFacade;
import app.network.url.UrlModelFactory;

import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.elverix.aajachat.business.preview.PreviewMessageListener;
import com.elverix.aajachat.business.preview.model.PreviewItem;
import com.elverix.aajachat.business.preview.util.SwipeDetector;
import com.elverix.widget.widget.ClickImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;

public class ImagePreviewContainer extends PreviewControlsView implements ZoomImageView.TouchHandler {

    private static final String TAG = "ImagePreviewContainer";

    /**
     * Decode size that override() uses for both the thumbnail and the full-image loads;
     * initRightArrow sets it each time an item is bound.
     */
    private int targetHeight;

    private int targetWidth;

    private ZoomImageView imageView;

    /**
     * Gesture origin recorded on ACTION_DOWN and compared with the lift point to detect a vertical
     * swipe.
     */
    private int downX;

    private int downY;

    private ClickImageView thumbView;

    /**
     * Set when a second pointer goes down and cleared on the next ACTION_DOWN; while it is set,
     * the gesture cannot dismiss the preview.
     */
    private boolean multiTouch = false;

    public ImagePreviewContainer(Context context, PreviewMessageListener listener) {
        super(context, listener);
        this.listener = listener;
        initViews();
    }

    public void initActionBar() {
    }

    private void initRightArrow() {
        // Uses the item's index and mediaType as width and height when they are positive, falls
        // back to topInset and touchExpand otherwise, then caps each at the screen size; e.g.
        // index 4000 on a 1080-pixel-wide screen gives targetWidth 1080.
        targetWidth = resource.index > 0 ? resource.index : PreviewControlsView.topInset;
        targetHeight = resource.mediaType > 0 ? resource.mediaType : touchExpand;
        targetWidth = Math.min(targetWidth, ScreenUtils.getScreenWidth());
        targetHeight = Math.min(targetHeight, ScreenUtils.getScreenHeight());
    }

    private void initLeftArrow() {
        this.imageView = new ZoomImageView(getContext());
        this.imageView.setTouchHandler(this);
        this.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        this.imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isControlsVisible()){
                    hideControls();
                }else{
                    showControls();
                }
            }
        });
        // Adding at index 0 after the thumbnail puts the zoom view below thumbView, so it only
        // shows once the thumbnail is hidden; both stay beneath any children added earlier.
        this.addView(imageView, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    private void initLoadingAnimation() {
        this.thumbView = new ClickImageView(getContext());
        this.thumbView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        this.addView(thumbView, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    private void initViews() {
        this.setBackgroundColor(Color.BLACK);
        this.initLoadingAnimation();
        this.initLeftArrow();
    }

    /**
     * True only when no second pointer touched down during the gesture and the display matrix
     * scale is exactly 1.0 on both axes, so a swipe is ignored while the image is zoomed or being
     * pinched.
     */
    private boolean initContainer() {
        if (multiTouch) {
            return false;
        }

        final Matrix matrix = imageView.getDisplayMatrix(null);
        final float[] values = new float[9];
        matrix.getValues(values);
        return ViewUtils.isFloatEqual(values[Matrix.MSCALE_X], 1.0f) && ViewUtils.isFloatEqual(values[Matrix.MSCALE_Y], 1.0f);
    }


    private void initLoadingView() {
        if(getContext() == null || SystemInfo.isContextDestroyed(getContext())) {
            return;
        }

        final RequestListener<Drawable> listener = new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, final Object model, Target<Drawable> target, boolean isFirstResource) {
                LogFacade.logInfo(TAG, "loadImage onLoadFailed error = " + (e == null ? "" : e.getMessage()) + ", url = " + resource.path);
                cancelLoading();
                // Returning false lets Glide still deliver the failure to the target.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // The full image is ready, so the thumbnail drawn above it is hidden to reveal it.
                thumbView.setVisibility(GONE);

                cancelLoading();
                showControls();
                // From here on, a tap on the container itself only shows the controls; a tap on
                // the image still toggles them.
                setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showControls();
                    }
                });
                return false;
            }
        };

        if(SystemInfo.isContextDestroyed(getContext())) {
            return;
        }
        // Starts the delayed loading indicator; both listener callbacks cancel it.
        scheduleShowLoading();

        // Items with taskId 2 or a local path skip the extra fitCenter() call used for remote loads.
        if(resource.taskId == 2 || FileUtils.isLocalFile(resource.path)) {
            // override() caps the decoded size at the bound target size, and clearOnDetach()
            // clears the request if the view detaches before the load completes.
            Glide.with(imageView.getContext()).load(UrlModelFactory.toModel(resource.path)).override(targetWidth, targetHeight).listener(listener).into(imageView).clearOnDetach();
        } else {
            Glide.with(imageView.getContext())
            .load(UrlModelFactory.toModel(resource.path)).override(targetWidth, targetHeight)
            .fitCenter()
            .listener(listener)
            .into(imageView)
            .clearOnDetach();
        }
    }

    private void layoutActionBar() {
        // Clears loading state left by a previous item and makes the thumbnail visible again,
        // because initLoadingView hides it on success.
        cancelLoading();
        thumbView.setVisibility(VISIBLE);
        // When the thumbnail is the image itself show it directly, otherwise load the full image afterwards
        RequestListener<Drawable> listener = new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, final Object model, Target<Drawable> target, boolean isFirstResource) {
                LogFacade.logInfo(TAG, "loadThumbnail onLoadFailed error = " + (e == null ? "" : e.getMessage()) + ", url = " +  resource.title);
                // A failed thumbnail still falls through to the full-image load after 300 ms.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initLoadingView();
                    }
                }, 300);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // The callback parameter named resource hides the field, hence the qualified
                // access. When thumbnail and full image share a path, an existing file is shown
                // directly in the zoom view and no second load runs; if the file is missing, the
                // thumbnail stays visible.
                if (TextUtils.equals(ImagePreviewContainer.this.resource.path, ImagePreviewContainer.this.resource.title)) {
                    if (FileUtils.exists(ImagePreviewContainer.this.resource.path)) {
                        imageView.setImageDrawable(resource);
                        thumbView.setVisibility(GONE);
                    }

                    cancelLoading();
                } else {
                    // Otherwise the full image loads 300 ms later, covered by the thumbnail until
                    // it arrives.
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            initLoadingView();
                        }
                    }, 300);
                }

                return false;
            }
        };

        if(SystemInfo.isContextDestroyed(getContext())) {
            return;
        }

        if(resource.taskId == 2 || FileUtils.isLocalFile(resource.title)) {
            Glide.with(thumbView.getContext())
            .load(UrlModelFactory.toModel(resource.title)).override(targetWidth, targetHeight)
            .listener(listener)
            .into(thumbView)
            .clearOnDetach();
        } else {
            Glide.with(thumbView.getContext())
            .load(UrlModelFactory.toModel(resource.title)).override(targetWidth, targetHeight)
            .fitCenter()
            .listener(listener)
            .into(thumbView)
            .clearOnDetach();
        }
    }


    private void initMoreButton() {

        // Clears both views and resets zoom so the previous item's picture and scale do not show
        // while the new loads run.
        imageView.setImageDrawable(null);
        imageView.setImageBitmap(null);
        imageView.resetZoom();

        thumbView.setImageDrawable(null);
        thumbView.setImageBitmap(null);
    }

    @Override
    public void onRightArrowClick() {
        if (listener == null) {
            return;
        }
        listener.onRefreshComplete();
    }

    @Override
    public void onLeftArrowClick() {
        if (listener == null) {
            return;
        }
        listener.onDataChanged();
    }

    public void loadImage() {
        if (resource == null) {
            return;
        }

        // Clear first, then start the thumbnail load, which chains the full-image load from its
        // listener.
        this.initMoreButton();
        this.layoutActionBar();
        this.refreshButtons();
    }

    @Override
    public void bind(PreviewItem item, int type, int pos) {
        super.bind(item, type, pos);
        // Runs after super.bind, so the target size is computed from resource as that call leaves
        // it.
        this.initRightArrow();
    }

    @Override
    public void onTouch(MotionEvent event) {
        // Masking the action lets ACTION_POINTER_DOWN from a second finger be recognised.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
            downX = (int) event.getX();
            downY = (int) event.getY();
            multiTouch = false;
            break;
        case MotionEvent.ACTION_MOVE:
            if (isControlsVisible() ) {
                scheduleShowControls();
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // ACTION_CANCEL is treated like a lift. Example: on a 2000-pixel-high screen, down at
            // y=500 and up at y=800 with 40 px sideways gives dy 300 > 200, so the view dismisses.
            if(!initContainer()) {
                return;
            }

            if (SwipeDetector.isVerticalSwipe(event, downX, downY)) {
                animateDismiss(3);
            }
            break;
        case MotionEvent.ACTION_POINTER_DOWN:
            multiTouch = true;
            break;
        }
    }

    private void animateDismiss(final int dismissType) {
        ValueAnimator animator = null;
        switch (dismissType) {
            case 3:
                // Only dismissType 3 builds an animator; it slides the container down by its own
                // height, and any other value does nothing.
                animator = ObjectAnimator.ofFloat(this, "translationY", 0.0f, (float) this.getHeight());
                break;
        default:
                break;
        }
        if (animator != null) {
            animator.setDuration(300L);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(final Animator animation) {
                    super.onAnimationEnd(animation);
                    // After the 300 ms decelerating slide ends, finishing the Activity is posted
                    // to the view's queue rather than run inside the animator callback.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            ((Activity) getContext()).finish();
                        }
                    });
                }

            });
            animator.start();
        }
    }
}

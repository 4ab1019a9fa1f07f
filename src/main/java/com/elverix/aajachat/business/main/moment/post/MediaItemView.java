/*
 * Builds one grid cell: a center-cropped image filling the cell, with a small close button in the
 * top-right corner that reports a delete through the listener the grid sets. The image is added
 * first, so the close button is drawn above it.
 */
package com.elverix.aajachat.business.main.moment.post;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.aajachat.R;
import app.util.ViewUtils;
import com.elverix.aajachat.common.imageloader.ImageLoader;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;

class MediaItemView extends FrameLayout {

    private ImageView imageView;
    private MediaDeleteListener deleteListener;

    /**
     * Order matters: FrameLayout draws later children on top, so the close button must come after
     * the image.
     */
    MediaItemView(Context context) {
        super(context);
        this.init();
    }

    private void initImage() {
        this.imageView = new ImageView(this.getContext());
        this.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The image fills the cell.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        this.addView(this.imageView, params);
    }

    private void init() {
        this.initImage();
        this.initCloseButton();
    }

    /**
     * Hands the path to ImageLoader, which fills the cell's image view.
     */
    void loadImage(String path) {
        ImageLoader.load(this.imageView, path);
    }

    private void initCloseButton() {
        ImageView closeButton = new ImageView(this.getContext());
        closeButton.setImageResource(R.drawable.round_close);
        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(ThemeTokens.dimen24dp, ThemeTokens.dimen24dp);
        // Pins the close button to the top-right corner.
        params.gravity = Gravity.RIGHT;
        this.addView(closeButton, params);
        closeButton.setOnClickListener(view -> {
            if(this.deleteListener != null) {
                this.deleteListener.onDelete();
            }
        });
        // Widens the touch area of the 24dp button by commonPadding on every side.
        ViewUtils.expandClickAreaAll(closeButton, ThemeTokens.commonPadding);
    }

    /**
     * Until a listener is set, taps on the close button do nothing.
     */
    void setDeleteListener(MediaDeleteListener listener) {
        this.deleteListener = listener;
    }

    interface MediaDeleteListener {
        void onDelete();
    }
}

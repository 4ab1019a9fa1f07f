/*
 * Builds a circular avatar with a camera badge in its bottom-end corner and reports taps on the
 * whole view to an OnEditClickListener. The constructor stores the listener and badge size, stacks
 * the three children, then installs one debounced click handler on the frame itself. Callers load
 * pictures through loadAvatar or loadImage. Web URLs go to ImageLoader and every other value goes
 * straight to Glide without caching. The badge can be hidden and a border added afterwards.
 */
package com.elverix.aajachat.avatar;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.device.info.SystemInfo;
import app.util.ViewUtils;

import com.aajachat.R;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.elverix.aajachat.common.imageloader.ImageLoader;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.roundimg.RoundedImageView;
import com.bumptech.glide.Glide;

public class AvatarView extends FrameLayout {
    private RoundedImageView avatarImage;
    private View editBackground;
    private ImageView editIcon;
    private OnEditClickListener listener;
    /**
     * Edge length in pixels of the white badge circle; the camera icon is SMALL_SPACING smaller,
     * and the avatar image fills the frame whatever this value is.
     */
    private int size;

    public AvatarView(Context context, int size, OnEditClickListener listener) {
        super(context);
        this.listener = listener;
        this.size = size;
        initChildViews();
        setClickListener();
    }

    private void addEditIcon() {
        editIcon = new ImageView(getContext());
        // The radius is half the icon's side, so the filled square is drawn as a circle in
        // ICON_BACKGROUND_COLOR.
        editIcon.setBackground(TagStyles.leftRightGradient(new int[]{ThemeTokens.ICON_BACKGROUND_COLOR, ThemeTokens.ICON_BACKGROUND_COLOR}, (size - ThemeTokens.SMALL_SPACING) / 2));
        editIcon.setImageResource(R.drawable.ic_avatar_camera);
        FrameLayout.LayoutParams iconLp = new FrameLayout.LayoutParams(size - ThemeTokens.SMALL_SPACING, size - ThemeTokens.SMALL_SPACING);
        iconLp.gravity = Gravity.END | Gravity.BOTTOM;
        // ICON_MARGIN on the bottom and right insets the smaller icon from the corner where the
        // white circle sits beneath it.
        iconLp.bottomMargin = iconLp.rightMargin = ThemeTokens.ICON_MARGIN;
        addView(editIcon, iconLp);
        ViewUtils.expandClickAreaAll(editIcon, ThemeTokens.CONTENT_PADDING);
    }

    private void addEditBackground() {
        editBackground = new View(getContext());
        // Half of size as radius makes this a white circle; for a size of 24 it is 24 square with
        // radius 12.
        editBackground.setBackground(TagStyles.leftRightGradient(new int[]{Color.WHITE, Color.WHITE}, size / 2));
        FrameLayout.LayoutParams bgLp = new FrameLayout.LayoutParams(size, size);
        bgLp.gravity = Gravity.END | Gravity.BOTTOM;
        addView(editBackground, bgLp);
    }

    private void setClickListener() {
        this.setOnClickListener(v -> {
            // Taps that ViewUtils.isFastClick flags are dropped, and a null listener turns a tap
            // into a no-op.
            if (!ViewUtils.isFastClick()) {
                if (listener != null) {
                    listener.onEditClick();
                }
            }
        });
    }

    private void initChildViews() {
        // The add order is the drawing order: the image at the bottom, the white circle over it,
        // the camera icon on top.
        addAvatarImage();
        addEditBackground();
        addEditIcon();
    }

    public void loadImage(String imageUrl, int errorHolder) {
        // Glide.with throws for a destroyed Activity, so the load is skipped entirely once the
        // context is gone.
        if (SystemInfo.isContextDestroyed(getContext())) {
            return;
        }
        // Both http and https URLs take this branch, while null, empty, local paths and any other
        // string fall to the Glide branch, which skips the memory and disk caches so a file
        // rewritten at the same path shows its new content, and clears the request when the view
        // detaches.
        if (!TextUtils.isEmpty(imageUrl) && imageUrl.startsWith("http")) {
            ImageLoader.loadWithPlaceholder(avatarImage, imageUrl, errorHolder);
        } else {
            ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.with(getContext())
                    .load(imageUrl)
                    .placeholder(errorHolder))
                    .skipMemoryCache(true))
                    .diskCacheStrategy(DiskCacheStrategy.NONE))
                    .into(avatarImage)
                    .clearOnDetach();
        }
    }

    public void setDefaultImageResource(int resId) {
        avatarImage.setImageResource(resId);
    }

    public void setEditIconVisibility(int visibility) {
        // Both badge layers toggle together so the white circle never shows without its icon.
        editBackground.setVisibility(visibility);
        editIcon.setVisibility(visibility);
    }

    public void loadAvatar(String imageUrl) {
        // Uses the same default_avatar drawable that addAvatarImage shows before any load, so the
        // placeholder matches the initial state.
        loadImage(imageUrl, R.drawable.default_avatar);
    }

    private void addAvatarImage() {
        avatarImage = new RoundedImageView(getContext());
        avatarImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        avatarImage.setOval(true);
        // Stays visible until a load replaces it.
        avatarImage.setImageResource(R.drawable.default_avatar);
        this.addView(avatarImage, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    }

    public void setBorder(int borderColor, int borderWidth) {
        // The border applies to the oval image only, not to the badge.
        avatarImage.setBorderColor(borderColor);
        avatarImage.setBorderWidth(borderWidth);
    }

    public interface OnEditClickListener {
        void onEditClick();
    }
}

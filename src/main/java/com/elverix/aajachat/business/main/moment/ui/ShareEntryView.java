/*
 * Builds the white header row of a moment feed in code: a round avatar, a pill-shaped prompt
 * stretched across the middle and a camera icon, laid out left to right and centred vertically.
 * Each of the three views passes its click to one method of the ShareEntryListener given to the
 * constructor, so the row has no behaviour of its own. The avatar starts on the default picture
 * and changes only through setAvatarUrl, which the owner calls once the user's picture is known.
 */
package com.elverix.aajachat.business.main.moment.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.aajachat.R;
import com.elverix.aajachat.common.imageloader.ImageLoader;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.i18n.LanguageTextView;
import com.elverix.widget.roundimg.RoundedImageView;

import app.util.DrawableUtils;

/**
 * Header row of the moment feed: the user's avatar, a "new post" prompt and a camera button.
 */
public class ShareEntryView extends LinearLayout {

    public interface ShareEntryListener {
        void onAvatarClick();

        void onCameraClick();

        void onShareClick();
    }

    private RoundedImageView avatarView;

    /**
     * All three click lambdas call the listener without a null check, so it must be non-null or
     * the first click throws.
     */
    public ShareEntryView(Context context, ShareEntryListener listener) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);
        setPadding(ThemeTokens.edgeMargin, 0, ThemeTokens.edgeMargin, 0);

        avatarView = new RoundedImageView(context);
        avatarView.setOval(true);
        avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        avatarView.setImageResource(R.drawable.default_avatar);
        avatarView.setOnClickListener(v -> listener.onAvatarClick());
        addView(avatarView, new LayoutParams(ThemeTokens.dimen36dp, ThemeTokens.dimen36dp));

        LanguageTextView promptView = new LanguageTextView(context);
        promptView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        promptView.setTextColor(ThemeTokens.colorTextHint);
        promptView.setGravity(Gravity.CENTER_VERTICAL);
        promptView.setPadding(ThemeTokens.dimen12dp, 0, ThemeTokens.dimen12dp, 0);
        promptView.setBackground(DrawableUtils.roundedRectBackground(ThemeTokens.dimen18dp, ThemeTokens.colorF6F6F6));
        promptView.setTextWithString(getResources().getString(R.string.add_new_post));
        promptView.setOnClickListener(v -> listener.onShareClick());
        // Width 0 with weight 1 gives the prompt all the space left after the fixed 36dp avatar,
        // the 32dp camera, the row padding and its own margins.
        LayoutParams promptParams = new LayoutParams(0, ThemeTokens.dimen36dp, 1);
        promptParams.leftMargin = ThemeTokens.dimen12dp;
        promptParams.rightMargin = ThemeTokens.dimen12dp;
        addView(promptView, promptParams);

        ImageView cameraView = new ImageView(context);
        cameraView.setImageResource(R.drawable.camera);
        cameraView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        cameraView.setOnClickListener(v -> listener.onCameraClick());
        addView(cameraView, new LayoutParams(ThemeTokens.dimen32dp, ThemeTokens.dimen32dp));
    }

    /**
     * The avatar of the signed-in user; null or empty shows the default avatar.
     */
    public void setAvatarUrl(String url) {
        // Empty or null sets the default resource again instead of doing nothing, so an image
        // loaded by an earlier call does not stay on screen.
        if (TextUtils.isEmpty(url)) {
            avatarView.setImageResource(R.drawable.default_avatar);
        } else {
            ImageLoader.loadAvatar(avatarView, url);
        }
    }
}

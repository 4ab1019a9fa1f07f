/*
 * Builds a mock chat screen so the user can judge a wallpaper before committing to it. Children
 * are layered in a FrameLayout: a title bar, an avatar, the full-size wallpaper image, a sample
 * incoming message and a sample sent message, then a translucent bottom bar holding Cancel and
 * Done. applyWallpaper fills the image from a hex colour or an image path and restyles the
 * incoming message for custom wallpapers. Done finishes with RESULT_OK and Cancel finishes without
 * setting a result, which is how the calling activity tells them apart.
 */
package com.elverix.aajachat.business.chat.group.wallpaper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.network.url.UrlModelFactory;
import app.util.DrawableUtils;
import app.util.ViewUtils;

import com.aajachat.R;
import com.bumptech.glide.Glide;
import com.elverix.aajachat.common.ui.TitleBar;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.i18n.LanguageTextView;
import com.elverix.widget.roundimg.RoundedImageView;

class WallpaperPreviewView extends FrameLayout implements View.OnClickListener {
    private FrameLayout bottomBar;
    private TextView msgTv;
    private TitleBar titleBar;
    private ImageView wallpaperImage;

    public WallpaperPreviewView(Context context) {
        super(context);
        initViews();
    }

    private void addAvatarPreview() {
        RoundedImageView roundedImageView = new RoundedImageView(getContext());
        roundedImageView.setOval(true);
        roundedImageView.setImageResource(R.drawable.user_avatar_rani);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ThemeTokens.dimen32dp, ThemeTokens.dimen32dp);
        layoutParams.gravity = Gravity.RIGHT;
        layoutParams.topMargin = ThemeTokens.contentMargin;
        layoutParams.rightMargin = ThemeTokens.edgeMargin;
        addView(roundedImageView, layoutParams);
    }

    private void addBottomBar() {
        this.bottomBar = new FrameLayout(getContext());
        // The 0.85 alpha lets the wallpaper show faintly through the white bar.
        this.bottomBar.setAlpha(0.85f);
        this.bottomBar.setBackgroundColor(Color.WHITE);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ThemeTokens.dimenTall);
        // The translucent bar overlays the wallpaper instead of shrinking
        // it.
        layoutParams.gravity = Gravity.BOTTOM;
        addView(this.bottomBar, layoutParams);
    }

    private void addCancelButton() {
        LanguageTextView languageTextView = new LanguageTextView(getContext());
        languageTextView.setTextColor(ThemeTokens.color25252FAlt);
        languageTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
        languageTextView.setTextById(R.string.cancel);
        Drawable drawable = getResources().getDrawable(R.drawable.icon_close);
        drawable.setColorFilter(ThemeTokens.color7F000000, PorterDuff.Mode.SRC_ATOP);
        drawable.setBounds(0, 0, ThemeTokens.dimen18dp, ThemeTokens.dimen18dp);
        languageTextView.setCompoundDrawables(drawable, null, null, null);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        layoutParams.leftMargin = ThemeTokens.dimen60dp;
        this.bottomBar.addView(languageTextView, layoutParams);
        ViewUtils.expandClickAreaAll(languageTextView, ThemeTokens.edgeMargin);
        // No setResult call is made, so the activity finishes with its default RESULT_CANCELED and
        // WallpaperSettingActivity keeps its current selection.
        languageTextView.setOnClickListener(view -> ((Activity) getContext()).finish());
    }

    private void addDoneButton() {
        LanguageTextView languageTextView = new LanguageTextView(getContext());
        languageTextView.setTextColor(ThemeTokens.colorBlueAlias);
        languageTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
        languageTextView.setTextById(R.string.done);
        Drawable drawable = getResources().getDrawable(R.drawable.selected);
        drawable.setColorFilter(ThemeTokens.colorBlueAlias, PorterDuff.Mode.SRC_ATOP);
        drawable.setBounds(0, 0, ThemeTokens.dimen18dp, ThemeTokens.dimen18dp);
        languageTextView.setCompoundDrawables(drawable, null, null, null);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        layoutParams.rightMargin = ThemeTokens.dimen60dp;
        this.bottomBar.addView(languageTextView, layoutParams);
        ViewUtils.expandClickAreaAll(languageTextView, ThemeTokens.edgeMargin);
        // RESULT_OK is the only result WallpaperSettingActivity.onActivityResult acts on.
        languageTextView.setOnClickListener(view -> {
            WallpaperAnalytics.trackDone();
            ((Activity) getContext()).setResult(Activity.RESULT_OK);
            ((Activity) getContext()).finish();
        });
    }

    private void addFriendMessage() {
        this.msgTv = new TextView(getContext());
        this.msgTv.setPadding(ThemeTokens.messagePaddingHorizontal, ThemeTokens.messagePaddingVertical, ThemeTokens.messagePaddingHorizontal, ThemeTokens.messagePaddingVertical);
        this.msgTv.setTextColor(ThemeTokens.messageTextColor);
        this.msgTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
        // The resource string is a format string that takes one argument, a name wrapped in an
        // HTML font tag. Html.fromHtml turns that tag into a coloured span.
        this.msgTv.setText(Html.fromHtml(String.format(getResources().getString(R.string.wallpaper_friend_msg), new Object[]{"<font color='#0F95FA'>Alice</font>"})));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = ThemeTokens.friendMessageTopMargin;
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        addView(this.msgTv, layoutParams);
        // The sent-message sample reuses the real chat item layout. Its avatar is loaded from the
        // current account, with a placeholder shown until it arrives.
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.chat_default_content_send_itemview, (ViewGroup) null);
        ((LanguageTextView) inflate.findViewById(R.id.tv_chat_content)).setTextById(R.string.wallpaper_msg);
        RoundedImageView roundedImageView = (RoundedImageView) inflate.findViewById(R.id.iv_author_icon);
        Glide.with(roundedImageView.getContext()).load(UrlModelFactory.toModel(UserAccountManager.getInstance().getAccountRaw().mAvatar)).placeholder(R.drawable.default_avatar).into(roundedImageView).clearOnDetach();
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams2.topMargin = ThemeTokens.sentMessageTopMargin;
        layoutParams2.rightMargin = ThemeTokens.contentMargin;
        addView(inflate, layoutParams2);
    }

    private void addTitleBar() {
        this.titleBar = new TitleBar(getContext());
        this.titleBar.setTitleText(R.string.button_preview);
        addView(this.titleBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ThemeTokens.titleBarHeight));
    }

    private void addWallpaperImage() {
        this.wallpaperImage = new ImageView(getContext());
        this.wallpaperImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.topMargin = ThemeTokens.titleBarHeight;
        addView(this.wallpaperImage, layoutParams);
    }

    /**
     * The call order sets the drawing order, since later FrameLayout children draw on top. The
     * wallpaper image is added before the messages and the bottom bar so they overlay it. The
     * bottom bar must exist before the two buttons are added to it.
     */
    private void initViews() {
        addTitleBar();
        addAvatarPreview();
        addWallpaperImage();
        addFriendMessage();
        addBottomBar();
        addCancelButton();
        addDoneButton();
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    void applyWallpaper(String str) {
        if (!TextUtils.isEmpty(str)) {
            // Color values are drawn as a plain background, anything else is loaded as an image
            if (str.startsWith("#")) {
                // Clears any image drawn by an earlier Glide load so the colour background can
                // show.
                this.wallpaperImage.setImageBitmap(null);
                // Color.parseColor throws on a string that starts with "#" but is not a valid
                // colour.
                this.wallpaperImage.setBackgroundColor(Color.parseColor(str));
            } else {
                Glide.with(this.wallpaperImage.getContext()).load(str).into(this.wallpaperImage).clearOnDetach();
            }
            // Only custom wallpapers give the incoming message black text on a rounded background.
            // Empty, default or plain white values keep the initial text colour without a
            // background.
            if (WallpaperPrefs.isCustomWallpaper(str)) {
                this.msgTv.setTextColor(Color.BLACK);
                this.msgTv.setBackground(DrawableUtils.createRoundRectDrawable(ThemeTokens.messagePaddingVertical, ThemeTokens.messageBackgroundColor));
            }
        }
    }
}

/*
 * Builds a fixed-height avatar row in code: a white strip, a round bordered avatar, a one-line
 * nickname and a small edit badge, all stacked in one FrameLayout. Callers set the name with
 * setNickName() and the picture with loadAvatar(), which loads through Glide with different
 * caching for remote URLs and other paths.
 */
package com.elverix.aajachat.business.wishingtree;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.network.url.UrlModelFactory;

import com.aajachat.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.i18n.LanguageTextView;
import com.elverix.widget.roundimg.RoundedImageView;

/**
 * All children are created once in the constructor, and only the nickname text and avatar image
 * change afterwards.
 */
public class WishAvatarView extends FrameLayout {

    private LanguageTextView nickNameView;
    private RoundedImageView avatarImage;


    public WishAvatarView(Context context) {
        super(context);
        initViews();
    }

    private void initAvatarImage() {
        avatarImage = new RoundedImageView(getContext());
        avatarImage.setBorderColor(Color.WHITE);
        avatarImage.setBorderWidth(ThemeTokens.dimen2dp);
        avatarImage.setOval(true);
        avatarImage.setImageResource(R.drawable.default_avatar);
        // Avatar width and height are both dimen44dpAlt, which is also the strip height, so the
        // circle fills the row vertically.
        LayoutParams params2 = new FrameLayout.LayoutParams(ThemeTokens.dimen44dpAlt, ThemeTokens.dimen44dpAlt);
        addView(avatarImage, params2);
    }


    private void initBackground() {
        FrameLayout background = new FrameLayout(getContext());
        background.setBackgroundColor(Color.WHITE);
        LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, ThemeTokens.dimen44dpAlt);
        // The strip starts dimen22dp in, which is half the avatar width, so it begins behind the
        // avatar's center and the avatar's right half overlaps it.
        params.leftMargin = ThemeTokens.dimen22dp;
        addView(background, params);
    }

    private void initEditIcon() {
        View sideCell = new View(getContext());
        // The edit badge is built from two layers: this white cell sits underneath, and the
        // colored icon above it is smaller.
        sideCell.setBackground(TagStyles.leftRightGradient(new int[]{Color.WHITE, Color.WHITE}, ThemeTokens.dimen20dp / 2));
        LayoutParams params1 = new FrameLayout.LayoutParams(ThemeTokens.dimen20dp, ThemeTokens.dimen20dp);
        params1.gravity = Gravity.BOTTOM | Gravity.LEFT;
        params1.leftMargin = ThemeTokens.dimen28dp;
        addView(sideCell, params1);

        ImageView editIcon = new ImageView(getContext());
        editIcon.setBackground(TagStyles.leftRightGradient(new int[]{ThemeTokens.color71C2FF, ThemeTokens.color71C2FF}, ThemeTokens.dimen20dp / 2));
        editIcon.setImageResource(R.drawable.edit_avatar);
        // The icon is dimen2dp smaller than the white cell and shifted dimen1dp from its left and
        // bottom edges, so the white cell shows as a rim around it.
        LayoutParams params2 = new FrameLayout.LayoutParams(ThemeTokens.dimen20dp - ThemeTokens.dimen2dp, ThemeTokens.dimen20dp - ThemeTokens.dimen2dp);
        params2.gravity = Gravity.BOTTOM | Gravity.LEFT;
        params2.leftMargin = ThemeTokens.dimen29dp;
        params2.bottomMargin = ThemeTokens.dimen1dp;
        addView(editIcon, params2);
    }

    private void initNickName() {
        nickNameView = new LanguageTextView(getContext());
        // The text is single-line with an end ellipsis, so a long nickname is cut off inside the
        // row instead of wrapping out of its fixed height.
        nickNameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        nickNameView.getPaint().setFakeBoldText(true);
        nickNameView.setTextColor(ThemeTokens.color25252FAlt);
        nickNameView.setMaxLines(1);
        nickNameView.setEllipsize(TextUtils.TruncateAt.END);

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        // The left margin clears the avatar, which is drawn from the left edge at dimen44dpAlt
        // wide.
        params.leftMargin = ThemeTokens.dimen48dp;
        params.rightMargin = ThemeTokens.dimen4dp;
        addView(nickNameView, params);
    }

    /**
     * Call order sets the drawing order. The strip goes first so the avatar covers its left end,
     * and the edit badge goes last so it sits above the avatar's lower edge.
     */
    private void initViews() {
        initBackground();
        initAvatarImage();
        initNickName();
        initEditIcon();
    }

    public void setNickName(String nickName) {
        nickNameView.setText(nickName);
    }

    public void loadAvatar(String avatar) {
        // A null or empty value returns early and leaves whatever image is already shown, which is
        // the default avatar on a fresh view.
        if (TextUtils.isEmpty(avatar)) {
            return;
        }
        // Any string starting with "http" is loaded with Glide's normal caching. clearOnDetach()
        // lets Glide clear the request when the view is detached.
        if (avatar.startsWith("http")) {
            Glide.with(avatarImage.getContext())
                    .load(UrlModelFactory.toModel(avatar))
                    .placeholder(R.drawable.default_avatar)
                    .into(avatarImage)
                    .clearOnDetach();
        } else {
            // Anything else, such as a local file path, skips both memory and disk caches, so a
            // file rewritten at the same path is read again instead of being served stale.
            Glide.with(avatarImage.getContext())
                    .load(UrlModelFactory.toModel(avatar))
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .placeholder(R.drawable.default_avatar)
                    .into(avatarImage)
                    .clearOnDetach();
        }
    }
}

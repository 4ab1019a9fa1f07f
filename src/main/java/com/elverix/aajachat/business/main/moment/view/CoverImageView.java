/*
 * Cover block with a poster image across the top and a circular thumbnail card centered over it.
 * The constructor builds both views once. bind loads the user's profile poster, or the default
 * poster drawable. When the post has media, it also loads the first item's thumbnail into the
 * circle and makes the whole view pass that post id and thumbnail to the listener's bindText.
 */
package com.elverix.aajachat.business.main.moment.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import app.util.ScreenUtils;

import com.aajachat.R;
import com.elverix.aajachat.business.main.moment.bean.MomentBean;
import com.elverix.aajachat.common.imageloader.ImageLoader;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.roundimg.RoundedImageView;

class CoverImageView extends FrameLayout  {
    /**
     * Read once when the class loads, so later changes to the screen width are not picked up.
     */
    private static final int screenWidth = ScreenUtils.getScreenWidth();
    private MomentItemListener clickListener;
    private RoundedImageView avatarView;
    private ImageView posterView;

    CoverImageView(Context context, MomentItemListener listener) {
        super(context);
        this.clickListener = listener;
        setupLayout();
    }

    private void initPoster() {
        posterView = new ImageView(getContext());
        posterView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        final LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ThemeTokens.posterHeight);
        addView(posterView, params);
    }

    private void initAvatar() {
        int imageWidth = ScreenUtils.dpToPx(198);

        final CardView cardView = new CardView(getContext());
        // The radius is half the card's side (image plus spacing), which makes the card a circle
        // around the oval image.
        cardView.setRadius((ThemeTokens.spacingSmall + imageWidth) / 2);
        avatarView = new RoundedImageView(getContext());
        avatarView.setOval(true);
        avatarView.setBackgroundColor(ThemeTokens.placeholderColor);

        final LayoutParams imageParams = new LayoutParams(imageWidth, imageWidth);
        imageParams.gravity = Gravity.CENTER;
        cardView.addView(avatarView, imageParams);

        // The card is spacingSmall larger than the 198dp image, leaving a ring of card visible
        // around it.
        int radiusWidth = imageWidth + ThemeTokens.spacingSmall;
        final LayoutParams params = new LayoutParams(radiusWidth, radiusWidth);
        params.gravity = Gravity.CENTER;
        addView(cardView, params);
    }

    private void setupLayout() {
        // The minimum height is the screen width less the page padding on both sides.
        setMinimumHeight(screenWidth - ThemeTokens.pagePadding * 2);
        initPoster();
        initAvatar();
    }

    void bind(final MomentBean bean) {
        // The bundled poster drawable is used when the user or the poster URL is missing, and also
        // serves as the load placeholder.
        if (bean.mUser != null && !TextUtils.isEmpty(bean.mUser.mProfilePoster)) {
            ImageLoader.loadAsBitmap(posterView, bean.mUser.mProfilePoster, R.drawable.profile_poster_bg);
        } else {
            posterView.setImageResource(R.drawable.profile_poster_bg);
        }
        // Without media, nothing is loaded into the circle and the click handler is left as it
        // was.
        if (bean.mPostFeed.mMediaList != null && !bean.mPostFeed.mMediaList.isEmpty()) {
            ImageLoader.loadWithPlaceholder(avatarView, bean.mPostFeed.mMediaList.get(0).mThumbnail, R.drawable.default_avatar);
            setOnClickListener(v -> {
                if (clickListener != null) {
                    // Only the first media item is reported, even when the post has several.
                    clickListener.bindText(
                            bean.mPostFeed.mPostId,
                            bean.mPostFeed.mMediaList.get(0).mThumbnail);
                }
            });
        }
    }
}

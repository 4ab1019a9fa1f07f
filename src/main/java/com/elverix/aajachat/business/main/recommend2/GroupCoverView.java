/*
 * Stacks a group's circular avatar, its bold name and a heart image in a centered vertical column.
 * The column serves as the group section of the recommendation card. Images load through Glide,
 * and their requests end when the views detach.
 */
package com.elverix.aajachat.business.main.recommend2;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.aajachat.R;
import com.bumptech.glide.Glide;
import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.i18n.LanguageTextView;
import com.elverix.widget.roundimg.RoundedImageView;

import app.network.url.UrlModelFactory;

public class GroupCoverView extends LinearLayout {

    public GroupCoverView(Context context, GroupBean group) {
        super(context);
        buildLayout(group);
    }

    /**
     * The avatar is a fixed-size circle with a thin white border, center-cropped so any cover
     * aspect ratio fills it.
     */
    private void addAvatar(GroupBean group) {
        final RoundedImageView image = new RoundedImageView(getContext());
        image.setOval(true);
        final float borderWidth = ThemeTokens.dimen2dp;
        image.setBorderWidth(borderWidth);
        final int borderColor = Color.WHITE;
        image.setBorderColor(borderColor);
        final ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;
        image.setScaleType(scaleType);
        final int imageSize = ThemeTokens.dimen72dp;
        final LayoutParams imageParams = new LayoutParams(imageSize, imageSize);
        // The same gravity as the heart icon uses.
        imageParams.gravity = Gravity.CENTER_HORIZONTAL;
        addView(image, imageParams);
        // Loading starts only after the view is added, and clearOnDetach ends the request if the
        // card is removed first.
        Glide.with(getContext())
                .load(UrlModelFactory.toModel(group.mGroupCover))
                .into(image)
                .clearOnDetach();
    }

    /**
     * Full width with centered gravity, so the name is centered whatever its length; fake bold
     * works without a bold font file.
     */
    private void addTitle(GroupBean group) {
        final LanguageTextView title = new LanguageTextView(getContext());
        title.setText(group.mGroupName);
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        title.setTextColor(Color.BLACK);
        title.setGravity(Gravity.CENTER);
        title.getPaint().setFakeBoldText(true);
        final LayoutParams titleParams =
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = ThemeTokens.dimen4dp;
        addView(title, titleParams);
    }

    /**
     * The order of the add calls sets the top-to-bottom order.
     */
    private void buildLayout(GroupBean group) {
        setOrientation(VERTICAL);
        addAvatar(group);
        addTitle(group);
        addHeartIcon();
    }

    /**
     * The bottom margin adds the space beneath the column inside the card.
     */
    private void addHeartIcon() {
        final ImageView icon = new ImageView(getContext());
        final int iconSize = ThemeTokens.dimen70dp;
        final LayoutParams iconParams = new LayoutParams(iconSize, iconSize);
        iconParams.topMargin = ThemeTokens.dimen4dp;
        iconParams.gravity = Gravity.CENTER_HORIZONTAL;
        iconParams.bottomMargin = ThemeTokens.dimen32dp;
        addView(icon, iconParams);
        Glide.with(icon.getContext())
                .load(R.drawable.recommend_heart_img)
                .into(icon)
                .clearOnDetach();
    }
}

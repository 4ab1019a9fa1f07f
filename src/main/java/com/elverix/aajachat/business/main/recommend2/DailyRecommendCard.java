/*
 * Builds the content of the daily group recommendation dialog. A centered, fixed-width white card
 * stacks a header image and a GroupCoverView for the group. The whole view acts as one button
 * through setGoChatListener.
 */
package com.elverix.aajachat.business.main.recommend2;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.aajachat.R;
import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;

public class DailyRecommendCard extends FrameLayout {

    public DailyRecommendCard(Context context, GroupBean group) {
        super(context);
        setupContent(group);
    }

    private void setupContent(GroupBean group) {
        final FrameLayout card = createContainer();
        addCoverImage(card);
        addGroupInfo(card, group);
    }

    /**
     * The listener goes on the outer view, so a tap anywhere on the card triggers it.
     */
    public void setGoChatListener(View.OnClickListener listener) {
        setOnClickListener(listener);
    }

    /**
     * Both gradient stops are white, which yields a plain white background with rounded corners.
     * The card is centered at a fixed width, and its height follows its content.
     */
    private FrameLayout createContainer() {
        final FrameLayout container = new FrameLayout(getContext());
        final int radius = ThemeTokens.dimen6dp;
        container.setBackground(TagStyles.leftRightGradient(new int[]{
                Color.WHITE, Color.WHITE}, radius));
        final int width = ThemeTokens.dimen280dp;
        final LayoutParams layoutParams = new LayoutParams(width, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(container, layoutParams);
        return container;
    }

    /**
     * Fills the card width, is cropped to a fixed height, and is the first child, so it sits at
     * the top.
     */
    private void addCoverImage(FrameLayout container) {
        final ImageView bgImage = new ImageView(getContext());
        bgImage.setImageResource(R.drawable.daily_recommend_group_head_img);
        bgImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        final int imageHeight = ThemeTokens.dimen138dp;
        container.addView(bgImage, LayoutParams.MATCH_PARENT, imageHeight);
    }

    /**
     * It is added after the header image in the same FrameLayout, so it is drawn over the image
     * and pushed down by the top margin.
     */
    private void addGroupInfo(FrameLayout container, GroupBean group) {
        final GroupCoverView groupView = new GroupCoverView(getContext(), group);
        final LayoutParams groupParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        groupParams.topMargin = ThemeTokens.dimen100dp;
        container.addView(groupView, groupParams);
    }
}

/*
 * Draws the header of the group chat popup as a white bar with rounded top corners. It layers
 * three children in a FrameLayout: a close icon at the left, the group name with its member count
 * in the middle, and the round group cover at the right, loaded with Glide. The field avatarView
 * holds the close icon, so setCloseListener can attach the same listener both to it and to the
 * whole header.
 */
package com.elverix.aajachat.common.user.groupchat;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.aajachat.R;
import com.bumptech.glide.RequestBuilder;
import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.i18n.LanguageTextView;
import com.elverix.widget.roundimg.RoundedImageView;
import com.bumptech.glide.Glide;

public class GroupInfoView extends FrameLayout {

    private ImageView avatarView;

    public GroupInfoView(Context context, GroupBean groupDetail) {
        super(context);
        initBackground(groupDetail);
    }

    private void addAvatar() {
        avatarView = new ImageView(getContext());
        // Shows the close icon drawable, 20dp square, 16dp in from the left and centred
        // vertically.
        avatarView.setImageResource(R.drawable.icon_close);
        LayoutParams lp3 = new LayoutParams(ThemeTokens.dimen20dp, ThemeTokens.dimen20dp);
        lp3.leftMargin = ThemeTokens.dimen16dp;
        lp3.gravity = Gravity.CENTER_VERTICAL;
        addView(avatarView, lp3);
    }

    private void addTitle(GroupBean groupDetail) {
        LanguageTextView titleView = new LanguageTextView(getContext());
        // Name, then the count in parentheses with no space: a group named Friends with 25 people
        // reads Friends(25).
        titleView.setTextWithString(groupDetail.mGroupName + "(" + groupDetail.mPeople + ")");
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        titleView.setTextColor(ThemeTokens.color25252FAlt);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.FILL_PARENT
                , ViewGroup.LayoutParams.FILL_PARENT);
        // 48dp margins on both sides keep the text clear of the close icon on the left (16dp +
        // 20dp = 36dp) and the cover on the right (24dp + 16dp = 40dp). Longer titles stay on one
        // line and end in an ellipsis.
        lp.leftMargin = ThemeTokens.dimen48dp;
        lp.rightMargin = ThemeTokens.dimen48dp;
        addView(titleView, lp);
    }

    private void initBackground(GroupBean groupDetail) {
        int[] colors = {Color.WHITE, Color.WHITE};
        // Only the top corners are rounded
        float[] radii = {ThemeTokens.dimen6dp, ThemeTokens.dimen6dp, ThemeTokens.dimen6dp, ThemeTokens.dimen6dp, 0, 0, 0, 0};
        setBackground(TagStyles.leftRightRoundGradient(colors, radii));
        // Children are added in this order, so later ones draw above earlier ones in the
        // FrameLayout; the margins keep them from overlapping.
        addAvatar();
        addTitle(groupDetail);
        addCover(groupDetail);
    }

    public void setCloseListener(View.OnClickListener listener) {
        avatarView.setOnClickListener(listener);
        // The listener goes on both the icon and the header itself, so taps on either run it.
        // avatarView is set in the constructor, so this works any time after construction.
        setOnClickListener(listener);
    }

    private void addCover(GroupBean groupDetail) {
        RoundedImageView coverimg = new RoundedImageView(getContext());
        coverimg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        coverimg.setOval(true);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ThemeTokens.dimen24dp, ThemeTokens.dimen24dp);
        // END with CENTER_VERTICAL puts the 24dp oval cover at the far edge, 16dp in, vertically
        // centred.
        layoutParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        layoutParams.rightMargin = ThemeTokens.dimen16dp;
        addView(coverimg, layoutParams);
        ((RequestBuilder) Glide.with(getContext()).load(groupDetail.mGroupCover)
                .placeholder(R.drawable.default_group_cover))
                .into(coverimg)
                .clearOnDetach();
    }

}

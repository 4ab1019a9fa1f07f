/*
 * A vertical grid cell showing a group's rounded cover image above its name. bind fills it from a
 * GroupBean and sets a click action that records an analytics event, then joins the group or sends
 * an invite.
 */
package com.elverix.aajachat.business.main.grouplist;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import app.network.url.UrlModelFactory;
import app.util.DrawableUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.common.ui.GroupActions;
import com.elverix.aajachat.analytics.EventTracker;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.i18n.LanguageTextView;
import com.elverix.widget.roundimg.RoundedImageView;

public class GroupItemView extends LinearLayout {

    private RoundedImageView coverImage;

    private LanguageTextView nameText;

    public GroupItemView(Context context) {
        super(context);
        initView();
    }

    /**
     * The height is fixed and capped at two lines with an end ellipsis, so long names don't change
     * the cell height.
     */
    private void initNameText() {
        nameText = new LanguageTextView(getContext());
        nameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        nameText.setTextColor(ThemeTokens.color5F5F5F);
        nameText.setMaxLines(2);
        nameText.setEllipsize(TextUtils.TruncateAt.END);
        final LayoutParams nameTextParams =
                new LayoutParams(LayoutParams.MATCH_PARENT, ThemeTokens.dimen32dp);
        nameTextParams.topMargin = ThemeTokens.dimen6dp;
        nameTextParams.bottomMargin = ThemeTokens.dimen13dp;
        addView(nameText, nameTextParams);
    }

    /**
     * Children stack in the order they are added, which puts the cover above the name; the default
     * selector gives press feedback.
     */
    private void initView() {
        setOrientation(VERTICAL);
        setBackgroundDrawable(DrawableUtils.createDefaultSelector());
        initCoverImage();
        initNameText();
    }

    public void bind(final GroupBean group) {
        // A failed load shows a flat grey color instead, and clearOnDetach ends the request when
        // the view leaves the window, which matters for recycled cells.
        Glide.with(getContext())
                .load(UrlModelFactory.toModel(group.mGroupCover))
                .error(new ColorDrawable(ThemeTokens.colorA8A8A8))
                .priority(Priority.HIGH)
                .into(coverImage)
                .clearOnDetach();
        nameText.setTextWithString(group.mGroupName);

        // Replaced on every bind, so a recycled cell always acts on the group it currently shows.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.exploreWhatsappClick(group.mCategory);
                GroupActions.joinOrInvite(getContext(), group);
            }
        });
    }

    /**
     * A square cover with lightly rounded corners rather than a circle.
     */
    private void initCoverImage() {
        coverImage = new RoundedImageView(getContext());
        coverImage.setOval(false);
        coverImage.setCornerRadius(ThemeTokens.dimen3dp);
        final int imageWidth = ThemeTokens.dimen120dp;
        final LayoutParams imageParams = new LayoutParams(imageWidth, imageWidth);
        addView(coverImage, imageParams);
    }
}

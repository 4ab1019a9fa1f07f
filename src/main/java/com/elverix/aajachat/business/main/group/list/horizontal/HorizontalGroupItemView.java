/*
 * Renders one group as a wide card: a cover image across the top, then the group name, a join
 * label at the end and a row of status tags under the name. The constructor builds every child
 * once in initViews, and bind refreshes the cover, name and tags and installs a click handler, so
 * the view can be reused for any group. A tap logs an analytics event with the group's category
 * and then opens the group.
 */
package com.elverix.aajachat.business.main.group.list.horizontal;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.util.DrawableUtils;

import com.aajachat.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.elverix.aajachat.analytics.EventTracker;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.common.ui.GroupActions;
import com.elverix.aajachat.common.ui.TagStyles;
import app.network.url.UrlModelFactory;
import com.elverix.widget.i18n.LanguageTextView;
import com.elverix.widget.roundimg.RoundedImageView;

public class HorizontalGroupItemView extends FrameLayout {
    private RoundedImageView coverImage;
    private LanguageTextView nameText;
    private LanguageTextView peopleCountText;
    private LanguageTextView hotBadge;
    private LanguageTextView newBadge;
    private LanguageTextView fullBadge;
    private LanguageTextView activeBadge;

    public HorizontalGroupItemView(Context context) {
        super(context);
        initViews();
    }

    /**
     * Every tag's visibility is set on each call, both on and off, so a reused view drops the tags
     * of the group it showed before. The full tag and the member count never show together: a full
     * group shows the full tag in place of the count, though the count text is still updated.
     */
    private void updateBadges(GroupBean group) {
        fullBadge.setVisibility(group.isFull() ? View.VISIBLE : View.GONE);
        peopleCountText.setVisibility(group.isFull() ? View.GONE : View.VISIBLE);
        peopleCountText.setTextWithString(String.valueOf(group.mPeople));
        hotBadge.setVisibility(group.isHot() ? View.VISIBLE : View.GONE);
        newBadge.setVisibility(group.isNew() ? View.VISIBLE : View.GONE);
        activeBadge.setVisibility(group.isActive() ? View.VISIBLE : View.GONE);
    }

    private void createNameView() {
        nameText = new LanguageTextView(getContext());
        nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F);
        nameText.setTextColor(ThemeTokens.color5F5F5F);
        nameText.setSingleLine();
        nameText.setEllipsize(TextUtils.TruncateAt.END);

        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = ThemeTokens.dimen8dp;
        // The right margin keeps the name clear of the end of the card, where the join button
        // sits.
        params.rightMargin = ThemeTokens.dimen72dp;
        // Places the name dimen8dp below the cover, whose height is dimen135dp.
        params.topMargin = ThemeTokens.dimen135dp + ThemeTokens.dimen8dp;
        addView(nameText, params);
    }

    private void createJoinButton() {
        LanguageTextView button = new LanguageTextView(getContext());
        button.setBackground(DrawableUtils.createRoundRectDrawable(ThemeTokens.dimen3dp, ThemeTokens.colorBlueAlias));
        button.setTextById(R.string.join);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F);
        button.setTextColor(Color.WHITE);

        // A fixed dimen64dp by dimen24dp block aligned to the card's end; no click listener is set
        // on it here.
        LayoutParams params = new LayoutParams(ThemeTokens.dimen64dp, ThemeTokens.dimen24dp);
        params.gravity = Gravity.END;
        params.rightMargin = ThemeTokens.dimen4dp;
        params.topMargin = ThemeTokens.dimen135dp + ThemeTokens.dimen22dp;
        addView(button, params);
    }

    /**
     * A horizontal LinearLayout lines its children up in add order: full, count, hot, active, new.
     * After a bind exactly one of full and count is visible, so that one takes the first slot, and
     * GONE tags take no space.
     */
    private void createInfoRow() {
        LinearLayout infoLayout = createInfoLayout();
        addFullBadge(infoLayout);
        addPeopleCount(infoLayout);
        addHotBadge(infoLayout);
        addActiveBadge(infoLayout);
        addNewBadge(infoLayout);
    }

    private LinearLayout createInfoLayout() {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = ThemeTokens.dimen8dp;
        params.rightMargin = ThemeTokens.dimen68dp;
        // Puts the tag row dimen30dp below the cover, under the name; the dimen68dp right margin
        // keeps it out of the join button's area.
        params.topMargin = ThemeTokens.dimen135dp + ThemeTokens.dimen30dp;
        params.bottomMargin = ThemeTokens.dimen8dp;
        addView(layout, params);
        return layout;
    }

    private void initViews() {
        initBackground();
        createCover();
        createNameView();
        createJoinButton();
        createInfoRow();
    }

    public void bind(final GroupBean group) {
        // The large cover is loaded at IMMEDIATE priority, and a failed load shows a flat
        // colorA8A8A8 fill.
        Glide.with(getContext())
                .load(UrlModelFactory.toModel(group.mLargeGroupCover))
                .error(new ColorDrawable(ThemeTokens.colorA8A8A8))
                .priority(Priority.IMMEDIATE)
                .into(coverImage)
                .clearOnDetach();
        nameText.setTextWithString(group.mGroupName);
        updateBadges(group);
        // Replaced on every bind and capturing the group itself, so a reused view logs and opens
        // the group it currently shows; the event is recorded before the group is opened.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.exploreRecChatClick(group.mCategory);
                GroupActions.openGuestGroup(getContext(), group);
            }
        });
    }

    private void createCover() {
        coverImage = new RoundedImageView(getContext());
        coverImage.setOval(false);
        coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        coverImage.setCornerRadius(ThemeTokens.dimen3dp);
        addView(coverImage, ThemeTokens.dimen240dp, ThemeTokens.dimen135dp);
    }

    private void addPeopleCount(LinearLayout infoLayout) {
        peopleCountText = TagStyles.blankTag(getContext());
        // Each tag starts GONE, so a view that has never been bound shows no tags; updateBadges
        // sets their visibility from then on.
        peopleCountText.setVisibility(View.GONE);
        infoLayout.addView(peopleCountText, TagStyles.rightMarginParams());
    }

    private void addHotBadge(LinearLayout infoLayout) {
        hotBadge = TagStyles.hotTagWhite(getContext());
        hotBadge.setVisibility(View.GONE);
        infoLayout.addView(hotBadge, TagStyles.rightMarginParams());
    }

    private void addNewBadge(LinearLayout infoLayout) {
        newBadge = TagStyles.newTagWhite(getContext());
        newBadge.setVisibility(View.GONE);
        infoLayout.addView(newBadge, TagStyles.rightMarginParams());
    }

    private void addFullBadge(LinearLayout infoLayout) {
        fullBadge = TagStyles.fullTagWhite(getContext());
        fullBadge.setVisibility(View.GONE);
        infoLayout.addView(fullBadge, TagStyles.rightMarginParams());
    }

    private void addActiveBadge(LinearLayout infoLayout) {
        activeBadge = TagStyles.activeTagWhite(getContext());
        activeBadge.setVisibility(View.GONE);
        infoLayout.addView(activeBadge, TagStyles.rightMarginParams());
    }

    private void initBackground() {
        // A solid white background, built as a two-stop gradient of one color, rounded by
        // dimen3dp, the same radius as the cover's corners.
        setBackground(TagStyles.leftRightGradient(new int[] { Color.WHITE, Color.WHITE }, ThemeTokens.dimen3dp));
        // setElevation exists only from Lollipop on, so older devices skip the shadow instead of
        // calling a method they lack.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setElevation(ThemeTokens.dimen1dp);
        }
    }
}

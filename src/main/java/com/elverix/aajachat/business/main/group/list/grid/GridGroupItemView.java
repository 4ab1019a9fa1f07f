/*
 * Renders one group as a grid card: a cover image, a category tag over its top-left corner, a
 * shaded strip along its bottom edge holding the member count, and a one-line name below it. The
 * constructor builds every child once, and bind only refreshes their content, so the view can be
 * reused for any group. After each bind a guide check is posted against the card, and the guide is
 * dismissed whenever the card's window stops being visible.
 */
package com.elverix.aajachat.business.main.group.list.grid;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.aajachat.R;
import com.bumptech.glide.Glide;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.business.category.CategoryData;
import com.elverix.aajachat.business.main.group.view.GroupGuideHelper;
import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.common.ui.GroupActions;
import com.elverix.aajachat.common.ui.TagStyles;
import app.device.info.SystemInfo;
import app.network.url.UrlModelFactory;
import com.elverix.widget.i18n.LanguageTextView;
import com.elverix.widget.roundimg.RoundedImageView;

public class GridGroupItemView extends FrameLayout {
    private RoundedImageView coverImage;
    private TextView categoryTag;
    private LanguageTextView nameText;
    private TextView peopleCountTag;

    public GridGroupItemView(Context context) {
        super(context);
        initViews();
    }

    /**
     * initViews adds this after the cover, and a FrameLayout draws children in add order, so the
     * tag is painted over the cover's top-left corner; its height is fixed at dimen14dp and its
     * width follows the text.
     */
    private void createCategoryTag() {
        categoryTag = new TextView(getContext());
        final int tagColor = ThemeTokens.color0F95FA;
        categoryTag.setBackground(
                TagStyles.leftRightRoundGradient(new int[] { tagColor, tagColor },
                        new float[] { ThemeTokens.dimen4dp, ThemeTokens.dimen4dp, 0, 0,
                                ThemeTokens.dimen4dp, ThemeTokens.dimen4dp, 0, 0 }));
        categoryTag.setTextSize(10F);
        categoryTag.setTextColor(Color.WHITE);
        categoryTag.setGravity(Gravity.CENTER);
        categoryTag.setPadding(ThemeTokens.dimen6dp, 0, ThemeTokens.dimen6dp, 0);
        addView(categoryTag, LayoutParams.WRAP_CONTENT, ThemeTokens.dimen14dp);
    }

    private void createCoverImage() {
        coverImage = new RoundedImageView(getContext());
        coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        coverImage.setOval(false);
        coverImage.setCornerRadius(ThemeTokens.dimen4dp);
        addView(coverImage, ThemeTokens.dimen100dp, ThemeTokens.dimen100dp);
    }

    private void createNameText() {
        nameText = new LanguageTextView(getContext());
        nameText.setSingleLine();
        nameText.setTextSize(14F);
        nameText.setTextColor(ThemeTokens.color25252FAlt);
        nameText.setEllipsize(TextUtils.TruncateAt.END);

        LayoutParams nameLayoutParams = new LayoutParams(ThemeTokens.dimen100dp, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Starts the name below the cover: the cover's height, dimen100dp, plus a dimen6dp gap.
        nameLayoutParams.topMargin = ThemeTokens.dimen100dp + ThemeTokens.dimen6dp;
        nameLayoutParams.bottomMargin = ThemeTokens.dimen20dp;
        nameLayoutParams.rightMargin = ThemeTokens.dimen16dp;
        addView(nameText, nameLayoutParams);
    }

    private void createPeopleRow() {
        FrameLayout peopleRow = new FrameLayout(getContext());
        // The gradient colors run from 0, a fully transparent color, to colorCoverShade, so the
        // strip darkens the cover toward its edge behind the white count text.
        peopleRow.setBackground(TagStyles.topBottomRoundGradient(new int[] { 0, ThemeTokens.colorCoverShade }, new float[] {
                0, 0, 0, 0,
                ThemeTokens.dimen4dp, ThemeTokens.dimen4dp, ThemeTokens.dimen4dp,
                ThemeTokens.dimen4dp}));
        LayoutParams peopleRowLayoutParams = new LayoutParams(ThemeTokens.dimen100dp, ThemeTokens.dimen24dp);
        // If the tokens match their names, a top margin of 76 plus the row height of 24 ends the
        // strip at 100, the cover's bottom edge, so the strip lies over the cover's lower part.
        peopleRowLayoutParams.topMargin = ThemeTokens.dimen76dp;
        addView(peopleRow, peopleRowLayoutParams);

        peopleCountTag = new TextView(getContext());
        peopleCountTag.setTextSize(10F);
        peopleCountTag.setTextColor(Color.WHITE);
        peopleCountTag.setPadding(0, 0, ThemeTokens.dimen2dp, 0);
        Drawable drawable = getResources().getDrawable(R.drawable.tag_people_icon_white_stroke);
        // setCompoundDrawables draws the drawable with the bounds it already has, unlike
        // setCompoundDrawablesWithIntrinsicBounds, so the bounds must be set here to a dimen12dp
        // square or the icon would not show at that size.
        drawable.setBounds(0, 0, ThemeTokens.dimen12dp, ThemeTokens.dimen12dp);
        peopleCountTag.setCompoundDrawables(drawable, null, null, null);
        LayoutParams peopleLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        peopleLayoutParams.gravity = Gravity.BOTTOM | Gravity.END;
        peopleRow.addView(peopleCountTag, peopleLayoutParams);
    }

    private void initViews() {
        createCoverImage();
        createCategoryTag();
        createPeopleRow();
        createNameText();
    }

    public void bind(final GroupBean info) {
        // When the context reports destroyed, the whole bind is skipped before Glide is asked to
        // load, and the view keeps whatever it showed last.
        if (SystemInfo.isContextDestroyed(getContext())) {
            return;
        }
        // clearOnDetach has Glide clear the request when the view leaves its window and restart it
        // if the view is attached again.
        Glide.with(getContext())
                .load(UrlModelFactory.toModel(info.mGroupCover))
                .into(coverImage)
                .clearOnDetach();
        categoryTag.setText(CategoryData.getDisplayName(info.mCategory));

        peopleCountTag.setText(String.valueOf(info.mPeople));
        nameText.setTextWithString(info.mGroupName);
        // The listener is replaced on every bind and captures info itself rather than a position,
        // so a reused view opens the group it currently shows.
        setOnClickListener(v -> GroupActions.openGuestGroup(getContext(), info));

        postRefresh();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Any state other than VISIBLE, whether INVISIBLE or GONE, dismisses the guide.
        if (visibility != View.VISIBLE) {
            GroupGuideHelper.dismiss();
        }
    }

    /**
     * View.post queues the call on the UI thread, so the guide check runs after bind has returned
     * rather than inside the adapter's bind pass; this view is passed as both arguments.
     */
    private void postRefresh() {
        this.post(new Runnable() {
            @Override
            public void run() {
                GroupGuideHelper.showIfNeeded(GridGroupItemView.this, GridGroupItemView.this);
            }
        });
    }
}
